/*
 * Builds the app's settings list in code on a preference activity. onPostCreate first injects
 * `settings` and the DonationHelper `state`, applies the saved theme and adds a toolbar. It then
 * shows either the change log alone, when state.logEnabled is set, or the full list through
 * addPreferences. The add* helpers append to the `screen` field, which addScreenHeader sets, so a
 * header must come before them. List and checkbox changes go through markSettingsChanged and
 * applySetting, and nested screens get their own toolbar through onPreferenceTreeClick and
 * attachToolbar.
 */
package com.vellatia.apphoarder;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySettings extends PreferenceActivity {

    /**
     * Handed to the donate dialog by ProClickListener, and given the first chance to handle
     * results in onActivityResult.
     */
    c.b.a.a.a.c_2 billing;
    /**
     * Cast to ApplicationGlobals by markSettingsChanged to set its global ready flag.
     */
    Context appContext;
    /**
     * Target of every add* helper except addCategory. It stays null until addScreenHeader runs, so
     * addMarketLink, addListPreference and the other helpers need a header added first.
     */
    PreferenceScreen screen;
    /**
     * The activity toolbar inserted in onPostCreate. addChangeLogScreen retitles it when the
     * change log is shown on its own.
     */
    Toolbar toolbar;
    /**
     * Injected in onPostCreate, so neither injected field can be read before that call has run.
     */
    @Inject
    AppSettings settings;
    @Inject
    DonationHelper state;

    /**
     * Each inner list holds a preference key at index 0 and the key it depends on at index 1.
     * applyDependencies reads these pairs.
     */
    ArrayList<ArrayList<String>> dependencies = new ArrayList<>();
    /**
     * HTML line break used to join the version and device text. The email listener swaps it for
     * the system line separator, and the web feedback swaps the other way.
     */
    String lineBreak = "<br/>";

    /**
     * For a list preference the summary becomes the entry label whose value matches, or null when
     * findIndexOfValue returns -1. Ringtone preferences keep their summary, and anything else
     * shows value.toString(). Returning true lets the new value be stored.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);


            } else if (preference instanceof RingtonePreference) {
                // Ringtone preferences keep their current summary.
            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };
    /**
     * Finishes the activity for any intent delivered to it, whatever its action.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Masks the size bits of screenLayout and compares them with XLARGE. Since the size constants
     * rise with screen size, a larger class would also pass.
     */
    public static boolean isXLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Returns true on every path. As a result addPreferences always builds the list,
     * onBuildHeaders never loads headers, and onIsMultiPane is false.
     */
    public static boolean isSimpleLayout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return true;
        return true;
    }

    /**
     * Gives two line breaks, then the getPackageName() value, then the fixed version text. The
     * leading breaks separate it from the message it follows.
     */
    final String getVersionInfo() {
        String line = lineBreak;
        return line + line + getPackageName() + " 1.23(81) release";
    }

    /**
     * Starts with two breaks so it can be appended straight after getVersionInfo. Each field is
     * separated by lineBreak.
     */
    final String getDeviceInfo() {
        String line = lineBreak;
        return line + line
                + "Phone : " + Build.MANUFACTURER + " (" + Build.MODEL + ")"
                + line
                + "Android Version : " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + line
                + "Rom : " + Build.DISPLAY;
    }

    /**
     * Adds the change log entry. It is called near the end of addPreferences, after the About
     * items.
     */
    public void onPrepareHeaders() {
        showChangeLogs();

    }

    /**
     * A nested preference screen opens in its own Dialog. This tries to put the toolbar above the
     * dialog's list, then falls back to the first child of the content root. If both fail, it
     * replaces the content with the padded list plus a toolbar laid over it. Finally it sets the
     * title and makes navigation dismiss only that dialog.
     */
    public void attachToolbar(final PreferenceScreen preferenceScreen) {
        final Dialog dialog = preferenceScreen.getDialog();
        Toolbar toolbar = null;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                ViewGroup parent =
                        (LinearLayout) dialog.findViewById(android.R.id.list).getParent();
                toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, parent, false);
                parent.addView(toolbar, 0); // insert at top
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
                    LinearLayout parent = (LinearLayout) root.getChildAt(0);
                    toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
                    parent.addView(toolbar,0);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    // Lowering `sdk` makes the pre-ICS branch below run as the last fallback.
                    sdk = Build.VERSION_CODES.HONEYCOMB_MR2;
                }
            }

        }
        // This branch assumes the content root's first child is the ListView. It removes it, then
        // re-adds it with the toolbar.
        if (sdk < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
            ListView content = (ListView) root.getChildAt(0);
            root.removeAllViews();
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
            int height;
            TypedValue tv = new TypedValue();
            // Uses the theme's action bar size when it resolves. Otherwise it uses
            // toolbar.getHeight(), which is 0 for a view not yet laid out.
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            else
                height = toolbar.getHeight();
            // Top padding leaves room for the toolbar, which is added after the list so it is
            // drawn over the padded area.
            content.setPadding(0, height, 0, 0);
            root.addView(content);
            root.addView(toolbar);
        }

        toolbar.setTitle(preferenceScreen.getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds to getPreferenceScreen() directly, so it works before `screen` has been assigned.
     */
    public void addCategory(String name) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(name);
        getPreferenceScreen().addPreference(category);
    }

    /**
     * Uses an empty summary, so it passes only the title and the icon to addScreenHeader.
     */
    public void addCategoryWithIcon(String name, @DrawableRes int resourceId) {
        addScreenHeader(name, "", resourceId);
    }

    /**
     * Only "openAppInterval" has a side effect. Its new value, such as "6", is passed as text to
     * NotificationJob.scheduleOrCancel, and other keys are ignored.
     */
    void applySetting(String key, Object value) {
        if (key.equals("openAppInterval")) {
            NotificationJob.scheduleOrCancel(value.toString());
        }
    }

    /**
     * Each call points `screen` at the root screen again and overwrites its title, summary and
     * icon, so the last header wins. The visible section header comes from the category added by
     * addCategory.
     */
    public void addScreenHeader(String title, String summary, @DrawableRes int resourceId) {
        screen = getPreferenceScreen();
        addCategory(title);

        screen.setTitle(title);
        screen.setSummary(summary);

        if (resourceId != 0) {
            // mutate() keeps the filter and alpha from changing other users of the same drawable.
            // Multiplying by black darkens the icon, and the alpha 255 × 0.54 = 137.7 truncates to
            // 137.
            Drawable tintedDrawable = ResourcesCompat.getDrawable(getResources(), resourceId, null);
            tintedDrawable.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

            screen.setIcon(tintedDrawable);
            screen.getIcon().setAlpha((int) (255f * 0.54f));
        }
    }

    /**
     * A click first tries the market: scheme. If no activity handles it, the
     * ActivityNotFoundException is swallowed and the Play Store web page is opened instead. Both
     * paths return false.
     */
    public void addMarketLink(String packageName, String summary, final String packageName2) {
        Preference preference = new Preference(this);
        preference.setTitle(packageName);
        preference.setKey("");
        preference.setSummary(summary);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName2)));
                    return false;
                } catch (ActivityNotFoundException e) {
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName2)));
                return false;
            }
        });
        screen.addPreference(preference);
    }

    /**
     * The summary shows defaultValue when the stored value is an empty string. Otherwise it shows
     * the entry label whose value matches the stored value, and it stays unset if none matches.
     * defaultValue is matched against the labels, not the values, to pick the default stored
     * value. In addPreferences labels and values are the same, so "6" maps to "6".
     */
    public void addListPreference(String title, final String key, String summary, String defaultValue, final CharSequence[] entries, final CharSequence[] entryValues) {
        final ListPreference listPreference = new ListPreference(this);
        listPreference.setTitle(title);
        listPreference.setKey(key);

        if (state.getPref(key).equals("")) {
            listPreference.setSummary(defaultValue);
        } else {
            for (int i = 0; i < entryValues.length; i++) {
                if (entryValues[i].equals(state.getPref(key)))
                    listPreference.setSummary(entries[i].toString());
            }
        }

        for (int i = 0; i < entries.length; i++) {
            if (entries[i].equals(defaultValue))
                listPreference.setDefaultValue(entryValues[i].toString());
        }

        listPreference.setEntryValues(entryValues);

        listPreference.setEntries(entries);

        // The summary is updated from newValue because the preference stores the value only after
        // this returns true. The reload that markSettingsChanged posts runs later still.
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                for (int i = 0; i < entryValues.length; i++) {
                    if (entryValues[i].equals(newValue.toString()))
                        listPreference.setSummary(entries[i].toString());
                }

                markSettingsChanged();
                applySetting(key, newValue);
                return true;
            }
        });

        screen.addPreference(listPreference);
    }

    /**
     * When shouldDisableDependents is true, dependents are disabled while the box is checked
     * rather than unchecked. The default value applies only while nothing is stored for the key.
     */
    public void addCheckBoxPreference(String title, final String key, String summary, boolean value, boolean shouldDisableDependents) {
        CheckBoxPreference preference = new CheckBoxPreference(this);
        preference.setTitle(title);
        preference.setKey(key);
        preference.setDisableDependentsState(shouldDisableDependents);
        preference.setSummary(summary);
        preference.setDefaultValue(value);
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                markSettingsChanged();
                applySetting(key, newValue);
                return true;
            }
        });

        screen.addPreference(preference);
    }

    /**
     * Must run after every preference is added so both keys can be found. A key missing at index 0
     * makes findPreference return null.
     */
    public void applyDependencies() {
        for (final ArrayList<String> dependency : dependencies) {
            Preference preference = getPreferenceScreen().findPreference(dependency.get(0));
            preference.setDependency(dependency.get(1));
        }
    }

    /**
     * Returns the preference so callers can attach a click listener to it.
     */
    public Preference addTextPreference(String title, String key, String summary) {
        final Preference preference = new Preference(this);
        preference.setTitle(title);
        preference.setKey(key);
        preference.setSummary(summary);

        screen.addPreference(preference);
        return preference;
    }

    public void onPostSetup() {
        addTextPreference("Donate", "donate", "Support the development")
                .setOnPreferenceClickListener(new ProClickListener(this));

    }

    /**
     * The HtmlSummaryPreference is keyed by the title, so "Change Logs" turns on version
     * substitution in onBindView. With state.logEnabled set, the entry goes straight onto the root
     * screen, the toolbar is retitled, and the flags are flipped so this view is shown only once.
     * Otherwise it goes inside a new nested screen under `screen`, which must already be set.
     */
    public void addChangeLogScreen(String title, String summary, final String resourceUrl) {
        PreferenceScreen newScreen = getPreferenceManager().createPreferenceScreen(this);
        newScreen.setTitle(title);

        newScreen.setSummary(summary);

        HtmlSummaryPreference preference = new HtmlSummaryPreference(this);
        // It is display only: it cannot be clicked, and its key is never written to preferences.
        preference.setSelectable(false);
        preference.setPersistent(false);
        preference.setKey(title);
        preference.setTitle(" ");
        preference.setSummary("Loading...");
        preference.setUrl(resourceUrl);
        if (state.logEnabled) {
            getPreferenceScreen().addPreference(preference);
            toolbar.setTitle(title);
            state.logEnabled = false;
            state.flag = true;
        } else {
            state.flag = false;
            newScreen.addPreference(preference);
            screen.addPreference(newScreen);
        }
    }

    public void onPreparePrefs() {
        addTextPreference("Anonymous Feedback", "feedback", "Send a message to the developer")
                .setOnPreferenceClickListener(new FeedbackListener(this));

    }

    public void onPrepareExtras() {
        addTextPreference("Email Feedback", "emailFeedback", "Send an email to the developer")
                .setOnPreferenceClickListener(new EmailFeedbackListener(this));

    }

    /**
     * The title and link target are Base64 text decoded at runtime. A click opens the decoded URI
     * with ACTION_VIEW in a new task and returns false.
     */
    public void addLinkPreference() {
        Preference preference = new Preference(this);
        preference.setTitle(new String(Base64.decode("TW9kZGVkIHdpdGgg4p2k77iP", Base64.DEFAULT)));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent nativeIntent = new Intent(Intent.ACTION_VIEW);
                nativeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nativeIntent.setData(Uri.parse(new String(Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT)))));
                return false;
            }
        });
        screen.addPreference(preference);
    }

    /**
     * Items appear in call order, with each category header coming before its items. state.context
     * is set here, and onDestroy checks it. addPreferences is reached only when state.logEnabled
     * was false, so the change log added later goes inside a nested screen. applyDependencies runs
     * last, once all keys exist.
     */
    public void addPreferences() {
        if (!isSimpleLayout(this)) {
            return;
        }
        if (state.context == null)
            state.context = getApplicationContext();

        addCategoryWithIcon("App settings",R.mipmap.blank);

        addCheckBoxPreference("Auto start", "openLinksStartup", "Open unpurchased links on playstore when opening app", settings.openLinksStartup, false);
        addCheckBoxPreference("Show Local Currency", "localCurrency", "Show prices in your local currency", settings.localCurrency, false);
        // The hours 0 to 24 serve as both labels and stored values, and the chosen string is
        // passed to scheduleOrCancel.
        final String[] intervals = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
        addListPreference("Notify hour interval", "openAppInterval", "Remind me every every 6 hours", settings.appInterval, intervals, intervals);

        addCategoryWithIcon("Wishlist",R.mipmap.blank);
        addCheckBoxPreference("Track wishlist price changes", "trackWishlist", "Notify when price changes on an app on your wishlist (Needs Google login)", settings.trackWishlist, false);
        addCheckBoxPreference("Notify free app on wishlist", "isNotifyWishListFree", "Notify when an app on your wishlist becomes free", settings.isNotifyWishListFree, false);
        addCheckBoxPreference("Notify price down on wishlist", "isNotifyWishListPriceDown", "Notify when the price of an app on your wishlist goes down", settings.isNotifyWishListPriceDown, false);
        addCheckBoxPreference("Notify price up on wishlist", "isNotifyWishListPriceUp", "Notify when the price of an app on your wishlist goes up", settings.isNotifyWishListPriceUp, false);

        addCategoryWithIcon("About",R.mipmap.blank);

        onPreparePrefs();
        onPrepareExtras();
        addLinkPreference();
        onPostSetup();
        addTextPreference("App Version", "none", "1.23(81)");

        // Puts the change log entry at the end of the About section.
        onPrepareHeaders();
        applyDependencies();
        // The pro mode entry is never shown
        if (false) {
            addCategory("PRO MODE");

            Preference pno = new Preference(this);
            pno.setTitle("Remove Ads");
            pno.setSummary("Pro mode removes ads. Restart app after purchase is made.");
            pno.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    getApplicationContext().sendBroadcast(new Intent("minimize"));
                    billing.purchase(ActivitySettings.this, "remove_ads");

                    Log.d("ActivitySettings", "onPreferenceClick() returned true");
                    return true;
                }
            });
            getPreferenceScreen().addPreference(pno);
        }
    }

    /**
     * The title "Change Logs" doubles as the preference key that turns on version substitution in
     * HtmlSummaryPreference.
     */
    public void showChangeLogs() {
        addChangeLogScreen("Change Logs", "View version history", "https://pastebin.com/raw/PASTE_ID");
    }

    /**
     * The global ready flag is set before reloadIfFlagged so the reload sees it. A preference
     * stores its new value only after its change listener returns, so the reload runs after that.
     */
    void markSettingsChanged() {
        ((ApplicationGlobals) appContext).ready = true;
        Log.e("Settings", "Settings changed checking value " + ((ApplicationGlobals) appContext).ready);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                settings.reloadIfFlagged();
            }
        });
    }

    /**
     * Default handling runs only when billing.handleActivityResult returns false.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (!billing.handleActivityResult(i, i2, intent))
            super.onActivityResult(i, i2, intent);
    }

    /**
     * Applies the requested style, then overlays the theme saved under "themeResource" in the
     * app's default preferences file, falling back to AppTheme_cyan. It reads SharedPreferences
     * directly because injection has not yet happened when the theme is applied.
     */
    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int i, boolean z) {
        theme.applyStyle(i, true);
        SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        int resource = prefs.getInt("themeResource", R.style.AppTheme_cyan);
        theme.applyStyle(resource, true);
    }

    /**
     * Never loads the header XML, because isSimpleLayout returns true.
     */
    @Override
    public void onBuildHeaders(List<Header> target) {
        if (!isSimpleLayout(this)) {
            loadHeadersFromResource(R.xml.pref_general, target);
        }
    }

    /**
     * Before Lollipop, five framework widget names are mapped to their AppCompat versions so they
     * pick up theme tinting. The first switch turns the name into an index and the second builds
     * the widget. Any other name returns null, so normal inflation handles it.
     */
    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        View onCreateView = super.onCreateView(str, context, attributeSet);
        if (onCreateView != null) {
            return onCreateView;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int i = -1;
            switch (str) {
                case "EditText":
                    i = 0;
                    break;
                case "Spinner":
                    i = 1;
                    break;
                case "CheckBox":
                    i = 2;
                    break;
                case "RadioButton":
                    i = 3;
                    break;
                case "CheckedTextView":
                    i = 4;
                    break;
                default:
                    break;
            }
            switch (i) {
                case 0:
                    return new AppCompatEditText(this, attributeSet);
                case 1:
                    return new AppCompatSpinner(this, attributeSet);
                case 2:
                    return new AppCompatCheckBox(this, attributeSet);
                case 3:
                    return new AppCompatRadioButton(this, attributeSet);
                case 4:
                    return new AppCompatCheckedTextView(this, attributeSet);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Broadcasts "maximize" only when addPreferences set state.context and both promptsEnabled and
     * maximizeOnExit are true. promptsEnabled is then cleared either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (state.context != null) {
            if (state.promptsEnabled) {
                if (state.maximizeOnExit) {
                    Intent intent = new Intent("maximize");
                    sendBroadcast(intent);
                }
            }
        }
        state.promptsEnabled = false;
    }

    @Override
    public boolean onIsMultiPane() {
        return isXLargeScreen(this) && !isSimpleLayout(this);
    }

    /**
     * Order matters here: injection comes first because `settings` and `state` are read below. The
     * toolbar must exist before addChangeLogScreen may retitle it. Preferences from XML are added
     * before the ones built in code.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ApplicationGlobals application = (ApplicationGlobals) getApplication();
        application.getAppComponent().inject(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        int themeResource = settings.getInt("themeResource",R.style.AppTheme_cyan);

        setTheme(themeResource);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        int color = typedValue.data;

        Window window;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0 (Lollipop) only allows API calls for the status bar color
            window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }

        // Climbs three parents from the list to the LinearLayout that holds it. The cast is
        // outside any try, so a different layout throws here.
        ViewGroup root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.settings_toolbar, root, false);
        root.addView(toolbar, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            Drawable menuIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.abc_ic_ab_back_material);
            // SRC_ATOP with white recolours the back arrow white while keeping its shape. Any
            // failure only logs, and the toolbar keeps its default icon.
            menuIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(menuIcon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        addPreferencesFromResource(R.xml.pref_general);
        // When the change log is requested, only that entry is built. Otherwise the full list is
        // built.
        if (state.logEnabled) {
            showChangeLogs();
            state.logEnabled = false;
        } else {
            addPreferences();
        }

        // A lightDark value of 0 selects day mode, and any other value selects night mode.
        if (settings.getInt("lightDark", 0) == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    /**
     * super runs first because it opens the nested screen's dialog, and attachToolbar needs
     * getDialog() to return it. Always returns false.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        super.onPreferenceTreeClick(preferenceScreen, preference);

        // If the user has clicked on a preference screen, set up the screen
        if (preference instanceof PreferenceScreen) {
            attachToolbar((PreferenceScreen) preference);
        }
        return false;
    }

    /**
     * Renders its summary as HTML. It caches the fetched text in `html` and keeps the bound
     * summary view so the network callbacks and image tasks can update it.
     */
    public class HtmlSummaryPreference extends Preference {

        String html = "";
        String url;
        TextView summaryView;
        public HtmlSummaryPreference(Context context) {
            super(context);
        }

        public void setUrl(String url2) {
            url = url2;
        }

        @Override
        protected void onBindView(View view) {
            super.onBindView(view);
            summaryView = (TextView) view.findViewById(android.R.id.summary);

            //Define the summary TextView params
            summaryView.setMaxLines(1000);
            summaryView.setTextIsSelectable(true);
            summaryView.setMovementMethod(LinkMovementMethod.getInstance());

            RedditApiClient client = new RedditApiClient();
            // The cache is reused only when it is non-empty and contains no image tag. Otherwise
            // the URL is fetched again on every bind.
            if ((!html.equals("") && (!html.contains("img src="))))
            {
                summaryView.setText(Html.fromHtml(html));
            } else {
                client.customUrlService.getInfo(url).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // For an unsuccessful response body() is null, so the
                            // NullPointerException lands in the catch and the error text is shown.
                            html = response.body().string();
                            // Only for the change log: "XX.XX" becomes the version, and whole
                            // lines starting with "//" are removed with their newline. For
                            // example, "// note\nv1" becomes "v1".
                            if (getKey().equals("Change Logs")) {
                                html = html.replace("XX.XX", "1.23");
                                html = html.replaceAll("(?m)^//.*(?:\\r?\\n)?", "");
                            }
                            // Turns line separators into <br> so Html.fromHtml keeps the line
                            // breaks.
                            html = html.replace(System.getProperty("line.separator"), "<br>");
                            // Each image tag gets a LevelListDrawable showing a blank at level 0,
                            // sized to the blank. An ImageLoadTask then fills level 1 in the
                            // background.
                            summaryView.setText(Html.fromHtml(html, new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(final String source) {
                                    LevelListDrawable d = new LevelListDrawable();

                                    final Drawable empty = getResources().getDrawable(R.mipmap.blank);
                                    d.addLevel(0, 0, empty);
                                    d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                                    new ImageLoadTask().execute(source, d);

                                    return d;
                                }
                            }, null));
                            Log.e("", "Settings opened " + getKey());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            summaryView.setText("Error internet connection");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        summaryView.setText("Error internet connection ");
                    }
                });
            }
        }

        /**
         * params[0] is the image source and params[1] is the placeholder to fill. Any failure
         * returns null and leaves the blank in place.
         */
        class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
            int resId = 0;
            private LevelListDrawable placeholder;
            @Override
            protected Bitmap doInBackground(Object... params) {
                Bitmap logo = null;
                try {
                    String path = (String) params[0];
                    placeholder = (LevelListDrawable) params[1];

                    // The source is first looked up as a mipmap name in this package;
                    // getIdentifier returns 0 when there is no match. In that case the source is
                    // opened as a URL and decoded.
                    resId = getApplicationContext().getResources().getIdentifier(path, "mipmap", getApplicationContext().getPackageName());
                    if (resId != 0) {
                        Drawable imgDrawable = ResourcesCompat.getDrawable(getResources(), resId, null);
                        // A resource that is not a BitmapDrawable throws here, and the catch
                        // returns null.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) imgDrawable;
                        logo = bitmapDrawable.getBitmap();
                    } else {
                        try (InputStream inputStream = new URL(path).openStream()) {
                            logo = BitmapFactory.decodeStream(inputStream);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return logo;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                Log.d("ActivitySettings","onPostExecute drawable " + placeholder);
                Log.d("ActivitySettings","onPostExecute bitmap " + bitmap);
                if (bitmap != null) {
                    BitmapDrawable o = new BitmapDrawable(bitmap);
                    placeholder.addLevel(1, 1, o);
                    placeholder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    placeholder.setLevel(1);
                    if (resId != 0) {
                        // Only local mipmap images are multiplied with grey. Downloaded images
                        // keep their colours.
                        placeholder.setColorFilter(new PorterDuffColorFilter(0xFF909090, PorterDuff.Mode.MULTIPLY));
                    }
                    // Setting the same text again makes the TextView lay out again, using the
                    // placeholder's new bounds and level.
                    CharSequence charSequence = summaryView.getText();
                    summaryView.setText(charSequence);
                }
            }
        }
    }
}
