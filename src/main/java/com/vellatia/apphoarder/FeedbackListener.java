/*
 * Shows a non-cancelable dialog with a message box. Send posts the text with version and device
 * details to a fixed web hook through RedditApiClient's customUrlService, and Cancel just closes
 * the dialog. After 300 ms a synthetic tap on the input brings up the keyboard, and a tap on the
 * surrounding layout moves focus back to the input.
 */
package com.vellatia.apphoarder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FeedbackListener implements Preference.OnPreferenceClickListener {

    final ActivitySettings activity;

    FeedbackListener(ActivitySettings settings) {
        activity = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle("Anonymous Feedback");

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20);

        final EditText input = new EditText(activity);
        input.setMaxLines(6);
        input.setMinLines(3);
        input.setHint("Message");
        layout.addView(input, params);

        alert.setView(layout);

        /*
         * Provide a positive button and a behavior when the positive button is pressed.
         * The text of the inputField is sent, together with version and device info,
         * to the feedback web hook.
         */
        alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString().trim();
                // Text of 3 characters or fewer after trimming, such as "ok!", is dropped with no
                // message to the user.
                if (!value.trim().isEmpty() && value.length() > 3)
                {
                    // Newlines become lineBreak so the message keeps its breaks as HTML on the
                    // receiving end.
                    value = value.replace(System.getProperty("line.separator"),activity.lineBreak);
                    RedditApiClient client = new RedditApiClient();
                    // Only the message goes through Uri.encode. The version, device and subject
                    // text are concatenated as they are, and value2 carries a subject built from
                    // the version text with its breaks removed.
                    String url = "https://maker.ifttt.com/trigger/AppAnonFeedback/with/key/YOUR_IFTTT_KEY?value1=" + Uri.encode(value) + activity.getVersionInfo() + activity.getDeviceInfo() + "&value2=" + "Anonymous Feedback - " + activity.getVersionInfo().replace(activity.lineBreak,"");
                    Call<Object> responseCall = client.customUrlService.sendToUrl(url);
                    // A successful response shows nothing. On failure, an error whose text names
                    // EOFException or MalformedJsonException is reported as sent, and any other
                    // failure as a connection error.
                    responseCall.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response1) {
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            t.printStackTrace();
                            String error = t.toString();
                            if (error.contains("EOFException") || error.contains("MalformedJsonException"))
                                activity.state.showToast("Anonymous feedback sent");
                            else
                            activity.state.showToast("Error sending feedback please check internet connection");
                        }
                    });
                }
            }
        });

        /* 
         * Negative case will just dismiss the dialog.
         */
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.cancel();
            }
        });

        // The dialog cannot be dismissed with back or an outside touch, only with its buttons.
        alert.setCancelable(false);
        alert.show();
        input.requestFocus();
        // The Handler is bound to the calling thread's looper. That is the main thread inside a
        // click callback.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The delay lets the dialog lay out so the width and height are non-zero. The down
                // and up events at the centre then act as a tap on the input.
                input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, input.getWidth() / 2, input.getHeight() / 2, 0));
                input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, input.getWidth() / 2, input.getHeight() / 2, 0));
            }
        }, 300);

        ((View) input.getParent()).setOnClickListener(new View.OnClickListener() {
            // Tapping the margin area around the input gives the input focus again.
            @Override
            public void onClick(View v) {
                input.requestFocus();
            }
        });
        return false;
    }
}
