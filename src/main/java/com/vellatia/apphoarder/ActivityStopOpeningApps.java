/*
 * Turns a shared Google Play link, or a package name passed as an extra, into one of three
 * outcomes before the screen closes. A shared plain-text link is handled on a background task: the
 * app id is pulled from the link, added to the hoarder and verified, and if the app is still found
 * after both lookups a full verification pass is run and awaited before finish(). A package-name
 * extra opens that app's market page, and the screen closes when that page returns. With neither,
 * donations are switched off, a preference is stored and the main screen is started.
 */
package com.vellatia.apphoarder;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class ActivityStopOpeningApps extends androidx.appcompat.app.AppCompatActivity {

    DonationHelper settings;

    AppHoarder hoarder;

    String packageName;

    /**
     * Every message goes out at error level under one tag, after LogFormatter has shaped the text.
     */
    public static void log(String text) {
        Log.e("Hoarder", LogFormatter.format(text));
    }

    public void handleLink(String url) {
        // A null link returns without calling finish(), so the screen stays open.
        if (url == null) {
            return;
        }
        if (!url.contains("play.google.com")) {
            log("not a Google play link");
            finish();
            return;
        }
        // Stored in the field, which stopHoarding() later logs; the local of the same name in
        // onCreate is a separate variable.
        packageName = AppFormatUtils.extractAppId(url);
        hoarder = new AppHoarder(getApplicationContext());
        hoarder.addAppId(packageName);
        if (hoarder.findApp(packageName) == null) {
            log("no package name found on link: " + packageName);
            finish();
            return;
        }
        try {
            // Any exception from verification is only logged, and the method goes on to the second
            // lookup, which decides whether the app was kept.
            hoarder.verifyApp(new AppInfo(packageName));
        } catch (Exception e) {
            log("error IOException: " + packageName);
            e.printStackTrace();
        }
        if (hoarder.findApp(packageName) == null) {
            log("not a paid add: " + packageName);
            finish();
            return;
        }
        // The listener is attached only after both lookups found the app; onFinish() then
        // checks again, waits for that check and closes.
        hoarder.listener = new AppHoarder.StatusListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                stopHoarding();
            }

            @Override
            public void onListLoaded() {

            }
        };
        // the check above has ended
        hoarder.listener.onFinish();
    }

    public void openMarketPage(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pkg));
        // Whatever result code the market page returns, onActivityResult ends this screen.
        startActivityForResult(intent, 3215);
    }

    public void stopHoarding() {
        hoarder.startVerifying();
        // startVerifying's own run waits behind this task on the serial executor: run the check here
        hoarder.verifyLoop();
        // Blocks the calling thread, which on the shared-link path is the background task, until
        // verification ends, so finish() comes only after it.
        hoarder.waitForVerifyToFinish();
        log("finish : " + packageName);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationGlobals apg = (ApplicationGlobals) getApplication();
        // Fills settings and the other injected members; this must run before the no-package
        // branch below writes to settings.
        apg.getAppComponent().injectMembers(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String packageName = null;
        try {
            // getExtras() returns null when the intent has no extras; the empty catch then leaves
            // packageName null, which leads to the no-package branch.
            packageName = intent.getExtras().getString("packageName");
        } catch (Exception e) {
        }
        // A SEND intent of any other type matches no branch, so nothing is started and the screen
        // stays open.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                // shared link is resolved off the main thread
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        String sharedText =
                          intent.getStringExtra(Intent.EXTRA_TEXT);
                        handleLink(sharedText);
                    }
                });
            }
        } else if (packageName == null) {
            settings.donationsEnabled = false;
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
              .edit()
              .putBoolean("stopOpeningApps", true)
              .apply();
            Intent intent0 = new Intent(ActivityStopOpeningApps.this, MainActivity.class);
            startActivity(intent0);
            finish();
        } else {
            prepare();
            openMarketPage(packageName);
        }
    }

    public void prepare() {

    }
}
