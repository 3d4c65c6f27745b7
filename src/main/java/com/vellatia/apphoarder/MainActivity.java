package com.vellatia.apphoarder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The main screen: the app list with its totals, pull to refresh, search, and the options menu.
 */
public class MainActivity extends AppCompatActivity {

    static final String ORDER_HISTORY = "https://play.google.com/store/account/orderhistory";

    AppSettings prefs;
    c.b.a.a.a.c_2 billing;
    DonationHelper proState;
    AppHoarder hoarder;
    Menu optionsMenu;
    // index of the app last opened on start, -1 when not opening
    int openIndex = -1;

    public static void log(String text) {
        Log.d("MainActivity", LogFormatter.format(text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ApplicationGlobals) getApplication()).getAppComponent().inject(this);
        prefs.putBoolean2("stopOpeningApps", false);

        hoarder = new AppHoarder(getApplicationContext());
        hoarder.setContext(this);
        hoarder.emptyView = (TextView) findViewById(R.id.totals);
        hoarder.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        hoarder.recyclerView = (RecyclerView) findViewById(R.id.list);
        hoarder.resetAdapter();
        hoarder.listener = new AppHoarder.StatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (prefs.openLinksStartup) {
                            openNextUnpurchased();
                        }
                    }
                });
            }

            @Override
            public void onFailure2() {
            }
        };
        hoarder.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hoarder.resetAdapter();
                hoarder.skipCacheOnce = true;
                hoarder.getAppLinks();
            }
        });
        hoarder.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, hoarder.recyclerView, new RecyclerItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemTouch(View view, int position, MotionEvent event) {
                AppInfo app = hoarder.getAppAt(position);
                if (app != null) {
                    openStorePage(app.getAppPackageName());
                }
            }
        }));
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hoarder.applyFilter(s.toString());
            }
        });

        if (!prefs.getBoolean("FirstOpenPolicy", false)) {
            MainActivity$PolicyDialogListener policy = new MainActivity$PolicyDialogListener(this);
            new AlertDialog.Builder(this).setTitle("Privacy policy")
                    .setMessage("This app reads the store pages of the listed apps and keeps its data on this device.")
                    .setPositiveButton("OK", policy).setNegativeButton("Close", policy)
                    .setCancelable(false).show();
        }
        hoarder.getAppLinks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openIndex >= 0) {
            openNextUnpurchased();
        }
    }

    void openStorePage(String packageName) {
        Intent intent = new Intent(this, ActivityStopOpeningApps.class);
        intent.putExtra("packageName", packageName);
        startActivity(intent);
    }

    // opens the store page of the next unpurchased app, until "stopOpeningApps" is recorded
    void openNextUnpurchased() {
        while (!prefs.getBoolean("stopOpeningApps", false) && ++openIndex < hoarder.apps.size()) {
            AppInfo app = hoarder.apps.get(openIndex);
            if (app.isNotPurchased()) {
                openStorePage(app.getAppPackageName());
                return;
            }
        }
        openIndex = -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        menu.add(Menu.NONE, 456, Menu.NONE, "Login").setVisible(!prefs.getBoolean("isLoggedIn", false));
        menu.add(Menu.NONE, 1, Menu.NONE, "Sort");
        menu.add(Menu.NONE, 2, Menu.NONE, "Filter");
        menu.add(Menu.NONE, 3, Menu.NONE, "Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 456) {
            WebView webView = new WebView(this);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(webView).create();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new MainActivity$LoginWebViewClient(this, webView, dialog, null));
            dialog.show();
            webView.loadUrl(ORDER_HISTORY);
        } else if (item.getItemId() == 1) {
            new AlertDialog.Builder(this).setTitle("Sort")
                    .setItems(hoarder.sortOptions.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.putString2("sort", String.valueOf(which));
                            hoarder.sortApps();
                            hoarder.updateListAdapter("sort");
                        }
                    }).show();
        } else if (item.getItemId() == 3) {
            startActivity(new Intent(this, ActivitySettings.class));
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void destroyWebView(WebView webView) {
        webView.stopLoading();
        webView.destroy();
    }

    /**
     * Fetches the order history with the WebView's cookies; a page that names the order history
     * without a sign-in link belongs to a signed-in account.
     */
    public boolean fetchOrderHistory() throws IOException {
        HttpClientBuilder builder = HttpClientBuilder.create();
        builder.setDefaultCookieStore(hoarder.getCookies(Uri.parse(ORDER_HISTORY)));
        HttpResponse response = builder.build().execute(new HttpGet(ORDER_HISTORY));
        if (response.getStatusLine().getStatusCode() != 200) {
            return false;
        }
        String html = EntityUtils.toString(response.getEntity());
        return html.contains("orderhistory") && !html.contains("ServiceLogin");
    }

    /**
     * Steps one end of a range by step ("1" or "-1"): the start with flag false, the end with flag
     * true. With items, the value moves to the neighbouring item, else by one. An empty field starts
     * from its default text. output shows the label with the range.
     */
    public boolean adjustValue(String step, String code, String label, Boolean flag, EditText startInput, EditText endInput,
                               String startText, String endText, EditText startField, EditText endField, List items, TextView output) {
        EditText input = flag ? endInput : startInput;
        String value = input.getText().toString().trim();
        if (value.isEmpty()) {
            value = flag ? endText : startText;
        }
        int direction = Integer.parseInt(step);
        if (items != null) {
            int index = items.indexOf(value) + direction;
            if (index < 0 || index >= items.size()) {
                return false;
            }
            value = String.valueOf(items.get(index));
        } else {
            value = new DecimalFormat("0.#").format(AppFormatUtils.parseDouble(value) + direction);
        }
        (flag ? endField : startField).setText(value);
        output.setText(label + ": " + startField.getText() + " - " + endField.getText());
        log("adjust " + code + " " + value);
        return true;
    }

    public static class LinearLayoutManagerWrapper extends LinearLayoutManager {
        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }

    interface RecyclerItemListener {
        void onItemClick(View view, int position);

        void onItemTouch(View view, int position, MotionEvent event);
    }
}
