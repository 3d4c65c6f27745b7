/*
 * Background check that runs after the login page reaches order history. When fetchOrderHistory
 * returns true, it stores isLoggedIn as true and hands the UI updates to LoginSuccess.
 */
package com.vellatia.apphoarder;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

class MainActivity$LoginWebViewClient$AuthCheck
implements Runnable {
    final MainActivity$LoginWebViewClient owner;

    MainActivity$LoginWebViewClient$AuthCheck(MainActivity$LoginWebViewClient client) {
        this.owner = client;
    }

    @Override
    public void run() {
        try {
            if (this.owner.activity.fetchOrderHistory()) {
                MainActivity.log("authenticated");
                this.owner.activity.prefs.putBoolean2("isLoggedIn", true);
                // The UI changes in LoginSuccess must run on the main thread, so they are posted
                // to its looper.
                new Handler(Looper.getMainLooper()).post(new MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess(this));
            }
        }
        catch (IOException e) {
            // A false result or an IOException stores nothing and posts nothing.
            e.printStackTrace();
        }
    }
}
