/*
 * Runnable posted one second after a confirmed login. It calls startVerifying on the activity's
 * hoarder, which it reaches through the LoginSuccess, AuthCheck and client chain.
 */
package com.vellatia.apphoarder;

class MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess$Refresh
implements Runnable {
    final MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess owner;

    MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess$Refresh(MainActivity$LoginWebViewClient$AuthCheck$LoginSuccess success) {
        this.owner = success;
    }

    @Override
    public void run() {
        this.owner.owner.owner.activity.hoarder.startVerifying();
    }
}
