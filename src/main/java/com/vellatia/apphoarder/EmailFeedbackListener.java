/*
 * Opens a mail chooser prefilled with a fixed recipient. The subject carries the version text, and
 * the body carries an empty message line plus version and device details, with lineBreak turned
 * into the system line separator. If no activity can take the chooser, it toasts through the
 * activity's `state` instead.
 */
package com.vellatia.apphoarder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;

class EmailFeedbackListener implements Preference.OnPreferenceClickListener {

    final ActivitySettings activity;

    EmailFeedbackListener(ActivitySettings settings) {
        activity = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // The "message/rfc822" type narrows the chooser to mail-capable apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        // The subject is "Feedback - " followed by two line separators and the package name with
        // the version text.
        String subjectMessage = "Feedback - " + activity.getVersionInfo().replace(activity.lineBreak,System.getProperty("line.separator"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectMessage);
        emailIntent.putExtra(Intent.EXTRA_TEXT, ("Message: " + activity.lineBreak + activity.lineBreak + activity.getVersionInfo() + activity.getDeviceInfo()).replace(activity.lineBreak, System.getProperty("line.separator")));
        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            activity.state.showToast("There are no email clients installed");
        }
        // Returns false so the click is not marked as handled.
        return false;
    }
}
