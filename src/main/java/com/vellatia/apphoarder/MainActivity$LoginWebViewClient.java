/*
 * WebViewClient for the login dialog that keeps navigation inside the WebView and watches for the
 * order history page. Each finished load whose URL contains ORDER_HISTORY starts an AuthCheck in
 * the background, and any other page is only logged. The progress bar, when one is given, is
 * hidden after every finished load.
 */
package com.vellatia.apphoarder;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class MainActivity$LoginWebViewClient
extends WebViewClient {
    final MainActivity activity;
    final WebView webView;
    final androidx.appcompat.app.AlertDialog dialog;
    final ProgressBar progressBar;

    MainActivity$LoginWebViewClient(MainActivity mainActivity, WebView webView, androidx.appcompat.app.AlertDialog dialog, ProgressBar progressBar) {
        this.activity = mainActivity;
        this.webView = webView;
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // Returning true tells the WebView that this client has handled the load itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Reaching the order history page means the login went through.
        if (url.contains(MainActivity.ORDER_HISTORY)) {
            AsyncTask.execute(new MainActivity$LoginWebViewClient$AuthCheck(this));
        } else {
            MainActivity.log("not logged in yet");
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
