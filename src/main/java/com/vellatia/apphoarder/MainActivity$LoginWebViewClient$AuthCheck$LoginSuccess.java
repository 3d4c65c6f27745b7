/*
 * Main-thread follow-up to a confirmed login. It schedules Refresh, hides options-menu item 456,
 * shows a toast, destroys the login WebView and dismisses its dialog.
 */
package com.vellatia.apphoarder;

import android.os.Handler;

class MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess
implements Runnable {
    final MainActivity$LoginWebViewClient$AuthCheck owner;

    MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess(MainActivity$LoginWebViewClient$AuthCheck check) {
        this.owner = check;
    }

    @Override
    public void run() {
        // new Handler() binds to the calling thread's looper, which is the main looper here
        // because AuthCheck posts this runnable there.
        new Handler().postDelayed(new MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess$Refresh(this), 1000L);
        this.owner.owner.activity.optionsMenu.findItem(456).setVisible(false);
        this.owner.owner.activity.showToast("Logged in successfully");
        MainActivity$LoginWebViewClient client = this.owner.owner;
        client.activity.destroyWebView(client.webView);
        this.owner.owner.dialog.dismiss();
    }
}
