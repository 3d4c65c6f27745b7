/*
 * Runs the main screen. onCreate injects the settings, wires an AppHoarder to the totals view, the
 * refresh layout and the list, and then starts loading the app links. When that load finishes,
 * onFinish starts verification and may begin opening the store pages of unpurchased apps one at a
 * time. The openIndex cursor and the "stopOpeningApps" preference carry that walk across each
 * return through onResume. The options menu leads to a sign-in WebView, the sort choices,
 * settings, and a filter dialog built in code; its controls are keyed by preference name so
 * saveFilter can store each one with the type AppFilterSettings reads.
 */
package com.vellatia.apphoarder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.job.JobManager;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the app list with its totals, pull to refresh, search, and the options menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The same address is loaded in the sign-in WebView and fetched by fetchOrderHistory, whose
     * request carries the cookies hoarder.getCookies returns for it.
     */
    static final String ORDER_HISTORY = "https://play.google.com/store/account/orderhistory";

    /**
     * prefs, billing and proState are set by the inject call in onCreate and are null before it.
     * The sort and filter choices and several flags are read from and written to prefs.
     */
    AppSettings prefs;
    c.b.a.a.a.c_2 billing;
    DonationHelper proState;
    AppHoarder hoarder;
    /**
     * Kept from onCreateOptionsMenu so the menu can be read later; it is null until the menu is
     * first created.
     */
    Menu optionsMenu;
    // index of the app last opened on start, -1 when not opening
    int openIndex = -1;

    /**
     * Must call LogFormatter.format directly: format names the frame two calls up, which is then
     * this method's caller.
     */
    public static void log(String text) {
        Log.d("MainActivity", LogFormatter.format(text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ApplicationGlobals) getApplication()).getAppComponent().inject(this);
        // Clears any stop recorded earlier, so openNextUnpurchased may walk the list again in this
        // run.
        prefs.putBoolean2("stopOpeningApps", false);
        // a scheduled run stays scheduled: scheduling again would restart its period
        if (JobManager.instance().getAllJobRequestsForTag("job_demo_tag").isEmpty()) {
            NotificationJob.scheduleOrCancel(prefs.appInterval);
        }

        // The hoarder needs its views set before resetAdapter, and its listener set before
        // getAppLinks starts the load at the end of onCreate.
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
                // the load marked every listed app verified: now check each against its store page
                hoarder.startVerifying();
                // The walk starts activities, so it runs on the main thread; runOnUiThread runs it
                // at once if onFinish is already there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (prefs.openLinksStartup) {
                            // With openIndex at -1 the walk begins at the first app; otherwise it
                            // continues after the app last opened.
                            openNextUnpurchased();
                        }
                    }
                });
            }

            @Override
            public void onListLoaded() {
            }
        };
        hoarder.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and sets skipCacheOnce before getAppLinks, so the reload started
                // here sees the flag.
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
                // A null from getAppAt is ignored; otherwise a touch on a row opens that app's
                // store page.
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
                // Filters again on every edit, using the whole current search text.
                hoarder.applyFilter(s.toString());
            }
        });

        // Shown until "FirstOpenPolicy" is stored true. It can't be dismissed by back or by a tap
        // outside, so one of its two buttons, both handled by the same listener, must close it.
        if (!prefs.getBoolean("FirstOpenPolicy", false)) {
            MainActivity$PolicyDialogListener policy = new MainActivity$PolicyDialogListener(this);
            new AlertDialog.Builder(this).setTitle("Privacy policy")
                    .setMessage("This app reads the store pages of the listed apps and keeps its data on this device.")
                    .setPositiveButton("OK", policy).setNegativeButton("Close", policy)
                    .setCancelable(false).show();
        }
        // Starts the first load; its onFinish drives verification and the optional walk.
        hoarder.getAppLinks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openIndex of 0 or more means a walk opened a store page, so coming back here moves on to
        // the next app.
        if (openIndex >= 0) {
            openNextUnpurchased();
        }
    }

    void openStorePage(String packageName) {
        // Store pages go through ActivityStopOpeningApps, which is handed the package name under
        // the "packageName" extra.
        Intent intent = new Intent(this, ActivityStopOpeningApps.class);
        intent.putExtra("packageName", packageName);
        startActivity(intent);
    }

    // opens the store page of the next unpurchased app, until "stopOpeningApps" is recorded
    void openNextUnpurchased() {
        // The stop flag is tested before openIndex moves, so a recorded stop ends the walk without
        // skipping an app. With apps [purchased, unpurchased], openIndex goes from -1 to 0
        // (skipped), then to 1 (opened, return); on resume it goes to 2, which ends the loop.
        while (!prefs.getBoolean("stopOpeningApps", false) && ++openIndex < hoarder.apps.size()) {
            AppInfo app = hoarder.apps.get(openIndex);
            if (app.isNotPurchased()) {
                openStorePage(app.getAppPackageName());
                return;
            }
        }
        // Reset to -1 when the list runs out or a stop is seen, so onResume starts no further
        // walk.
        openIndex = -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Login is hidden once "isLoggedIn" is true; its id 456 is the one onOptionsItemSelected
        // matches.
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
            // JavaScript is enabled before the page loads, and the client gets both the view and
            // the dialog that holds it.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new MainActivity$LoginWebViewClient(this, webView, dialog, null));
            dialog.show();
            webView.loadUrl(ORDER_HISTORY);
        } else if (item.getItemId() == 1) {
            new AlertDialog.Builder(this).setTitle("Sort")
                    .setItems(hoarder.sortOptions.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the row picked from sortOptions, stored as text under
                            // "sort" before sortApps runs.
                            prefs.putString2("sort", String.valueOf(which));
                            hoarder.sortApps();
                        }
                    }).show();
        } else if (item.getItemId() == 2) {
            showFilterDialog();
        } else if (item.getItemId() == 3) {
            startActivity(new Intent(this, ActivitySettings.class));
        }
        // Every item, handled or not, also goes to the superclass, whose result is returned.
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
        // Gives the request the cookies the hoarder holds for the order-history address, so the
        // fetch is made under the WebView's session.
        builder.setDefaultCookieStore(hoarder.getCookies(Uri.parse(ORDER_HISTORY)));
        HttpResponse response = builder.build().execute(new HttpGet(ORDER_HISTORY));
        // Any final status other than 200 counts as not signed in.
        if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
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
        // Reads from startInput or endInput but writes to startField or endField; showFilterDialog
        // passes the same min and max for both pairs.
        EditText input = flag ? endInput : startInput;
        String value = input.getText().toString().trim();
        if (value.isEmpty()) {
            // An empty field starts from its default, so "+1" on an empty rating min gives 3.5 + 1
            // = 4.5.
            value = flag ? endText : startText;
        }
        int direction = Integer.parseInt(step);
        if (items != null) {
            // A value not among items has index -1, so "+1" moves to the first item and "-1"
            // returns false.
            int index = items.indexOf(value) + direction;
            if (index < 0 || index >= items.size()) {
                // Stepping past either end changes no field and returns false.
                return false;
            }
            value = String.valueOf(items.get(index));
        } else {
            // Otherwise the number moves by one, and "0.##" keeps at most two decimals with no
            // trailing zeros: 0.99 + 1 shows "1.99", and 100 - 1 shows "99".
            value = new DecimalFormat("0.##").format(AppFormatUtils.parseDouble(value) + direction);
        }
        (flag ? endField : startField).setText(value);
        // The label line is rebuilt from both fields, so the new end shows next to the unchanged
        // one.
        output.setText(label + ": " + startField.getText() + " - " + endField.getText());
        log("adjust " + code + " " + value);
        return true;
    }

    // the ranges AppFilterSettings reads: label, key, default min, default max
    static final String[][] FILTER_RANGES = {{"Rating", "rating", "3.5", "5.0"}, {"Number of ratings", "ratings", "100", "10000"},
            {"Downloads", "downloads", AppFormatUtils.fullCounts.get(0), AppFormatUtils.fullCounts.get(AppFormatUtils.fullCounts.size() - 1)},
            {"Price", "origPrice", "0.99", "5.0"}};

    /**
     * The filter dialog: a control for each key AppFilterSettings.reloadSettings reads, showing
     * its stored value. Apply saves them all and runs the filter again.
     */
    void showFilterDialog() {
        // Each control goes into controls under the preference key it shows. The LinkedHashMap
        // keeps dialog order, and saveFilter later picks each control's storage type from its view
        // class and key.
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        final Map<String, View> controls = new LinkedHashMap<>();
        addFilterCheck(box, controls, "filter", "Filter on");
        for (String[] range : FILTER_RANGES) {
            TextView output = new TextView(this);
            box.addView(output);
            // A range's on switch is key + "_", and its ends are key + "Min" and key + "Max".
            addFilterCheck(box, controls, range[1] + "_", range[0] + " on");
            // Downloads steps through fullCounts as text, ratings takes whole numbers, and rating
            // and price take decimals.
            List items = range[1].equals("downloads") ? AppFormatUtils.fullCounts : null;
            int type = items != null ? InputType.TYPE_CLASS_TEXT : range[1].equals("ratings") ? InputType.TYPE_CLASS_NUMBER
                    : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            EditText min = addFilterField(controls, range[1] + "Min", range[2], type);
            EditText max = addFilterField(controls, range[1] + "Max", range[3], type);
            LinearLayout row = new LinearLayout(this);
            // The row runs minus, min field, plus, minus, max field, plus; every listener gets the
            // same range, fields, defaults, items and output.
            for (View view : new View[]{button("-", new MainActivity$DecreaseHoldListener(this, range[1], range[0], min, max, range[2], range[3], min, max, items, output)), min,
                    button("+", new MainActivity$IncreaseHoldListener(this, range[1], range[0], min, max, range[2], range[3], min, max, items, output)),
                    button("-", new MainActivity$DecreaseFlaggedHoldListener(this, range[1], range[0], min, max, range[2], range[3], min, max, items, output)), max,
                    button("+", new MainActivity$IncreaseFlaggedHoldListener(this, range[1], range[0], min, max, range[2], range[3], min, max, items, output))}) {
                row.addView(view);
            }
            box.addView(row);
            // Sets the label line once from the stored values; adjustValue rebuilds it after each
            // step.
            output.setText(range[0] + ": " + min.getText() + " - " + max.getText());
        }
        addFilterCheck(box, controls, "cat_", "Categories on");
        addFilterCheck(box, controls, "GAMES", "All games");
        for (String name : AppFilterSettings.gameCategories) {
            // Category keys are the lower-cased formatCategoryTitle of the name, with "game_" put
            // before game names.
            addFilterCheck(box, controls, AppFormatUtils.formatCategoryTitle("game_" + name).toLowerCase(), name);
        }
        addFilterCheck(box, controls, "APPS", "All apps");
        for (String name : AppFilterSettings.appCategories) {
            addFilterCheck(box, controls, AppFormatUtils.formatCategoryTitle(name).toLowerCase(), name);
        }
        for (String key : new String[]{"ads", "iap", "installed", "purchased"}) {
            // The spinner default "2" is the position of "either" in the no/yes/either list.
            addFilterSpinner(box, controls, key, key, Arrays.asList("no", "yes", "either"), "2");
        }
        for (String[] list : new String[][]{{"devB_", "Hide developers"}, {"pacB_", "Hide packages"}, {"nameF_", "Hide names containing"}}) {
            addFilterCheck(box, controls, list[0], list[1] + " (one a line)");
            // Each hide list is a key + "_" switch plus a multi-line key + "d" field whose default
            // is empty.
            box.addView(addFilterField(controls, list[0] + "d", "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        }
        addFilterCheck(box, controls, "update_", "Updated within");
        // "Updated within" is a count field defaulting to "1", followed by a unit spinner over
        // timeUnitNames at position 0.
        box.addView(addFilterField(controls, "update_d", "1", InputType.TYPE_CLASS_NUMBER));
        addFilterSpinner(box, controls, "update_t", "unit", AppFormatUtils.timeUnitNames, "0");
        // The box is wrapped in a ScrollView so the long column of controls can scroll inside the
        // dialog.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(box);
        new AlertDialog.Builder(this).setTitle("Filter").setView(scroll)
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves first, then filters again with the current search text; Cancel
                        // stores nothing.
                        saveFilter(controls);
                        hoarder.applyFilter(((EditText) findViewById(R.id.search)).getText().toString());
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    /**
     * Adds a check box set from the stored value of key. The on/off of a filter group (key ending
     * "_") is stored as text, "1" meaning on; the other keys are booleans, only "filter" on by default.
     */
    void addFilterCheck(LinearLayout box, Map<String, View> controls, String key, String label) {
        CheckBox check = new CheckBox(this);
        check.setText(label);
        // A group switch stored as anything but "1", or missing (read as "2"), shows unchecked.
        check.setChecked(key.endsWith("_") ? prefs.getString(key, "2").equals("1") : prefs.getBoolean(key, key.equals("filter")));
        box.addView(check);
        controls.put(key, check);
    }

    // adds a label and a spinner over items, its position being the stored text of key
    void addFilterSpinner(LinearLayout box, Map<String, View> controls, String key, String label, List<String> items, String defaultText) {
        TextView text = new TextView(this);
        text.setText(label);
        box.addView(text);
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items));
        // The stored text must be a whole number, or Integer.valueOf throws; with nothing stored,
        // defaultText gives the position.
        spinner.setSelection(Integer.valueOf(prefs.getString(key, defaultText)));
        box.addView(spinner);
        controls.put(key, spinner);
    }

    // a field showing the stored text of key; it shows its default as its hint, and saves it when left empty
    EditText addFilterField(Map<String, View> controls, String key, String defaultText, int inputType) {
        EditText field = new EditText(this);
        field.setInputType(inputType);
        // The hint is also what saveFilter stores when the field is left empty, so clearing a
        // field brings back its default.
        field.setHint(defaultText);
        field.setMinEms(3);
        field.setText(prefs.getString(key, defaultText));
        controls.put(key, field);
        return field;
    }

    Button button(String text, View.OnTouchListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnTouchListener(listener);
        return button;
    }

    // stores each control under its key with the type reloadSettings reads it with
    void saveFilter(Map<String, View> controls) {
        for (Map.Entry<String, View> control : controls.entrySet()) {
            String key = control.getKey();
            View view = control.getValue();
            // The tests run in this order because check boxes are split by key: group switches
            // (ending "_") are stored as "1" or "0" text, the others as booleans. Anything that is
            // neither a spinner nor a check box is treated as an EditText.
            if (view instanceof Spinner) {
                prefs.putString2(key, String.valueOf(((Spinner) view).getSelectedItemPosition()));
            } else if (view instanceof CheckBox && key.endsWith("_")) {
                prefs.putString2(key, ((CheckBox) view).isChecked() ? "1" : "0");
            } else if (view instanceof CheckBox) {
                prefs.putBoolean2(key, ((CheckBox) view).isChecked());
            } else {
                String text = ((EditText) view).getText().toString().trim();
                // An empty field saves its hint: a cleared rating min stores "3.5", while the hide
                // lists, whose hint is empty, store an empty string.
                prefs.putString2(key, text.isEmpty() ? ((EditText) view).getHint().toString() : text);
            }
        }
    }

    public static class LinearLayoutManagerWrapper extends LinearLayoutManager {
        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }

    /**
     * MainActivity's listener acts only in onItemTouch; its onItemClick does nothing.
     */
    interface RecyclerItemListener {
        void onItemClick(View view, int position);

        void onItemTouch(View view, int position, MotionEvent event);
    }
}
