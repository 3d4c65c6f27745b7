package com.vellatia.apphoarder;

import android.content.DialogInterface;

class MainActivity$PolicyDialogListener
implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivity$PolicyDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is BUTTON_POSITIVE. Any other button closes the activity, and the positive one
        // records FirstOpenPolicy as true.
        if (which != -1) {
            this.activity.finish();
        } else {
            this.activity.prefs.putBoolean2("FirstOpenPolicy", true);
        }
    }
}
