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
        // Any button but the positive one closes the activity, and the positive one
        // records FirstOpenPolicy as true.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            this.activity.finish();
        } else {
            this.activity.prefs.putBoolean2("FirstOpenPolicy", true);
        }
    }
}
