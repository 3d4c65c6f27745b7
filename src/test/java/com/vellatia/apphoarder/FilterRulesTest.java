/*
 * Tests AppFilterSettings.passesFilter on AppInfo objects built in place, one rule at a time.
 * Settings are written into the filter's own AppSettings and only take effect after
 * reloadSettings. A rule's "_" key set to "1" turns it on and "0" turns it off; "Min" and "Max"
 * keys bound ranges, and "_d" keys hold lists. Stored values carry over between assertions in a
 * test, so the helpers switch off the other ranges and reload before each check.
 */
package com.vellatia.apphoarder;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/** Issue 6: the rules of AppFilterSettings.passesFilter, with the keys stored as the filter dialog stores them. */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    private AppFilterSettings filter;
    private AppSettings prefs;

    @Before
    public void setUp() {
        filter = new AppFilterSettings(RuntimeEnvironment.getApplication());
        // Sharing the filter's own settings object means every write below is read by the next
        // reloadSettings.
        prefs = filter.prefs;
    }

    @Test
    public void featuredAppsAndAFilterTurnedOffPassEverything() {
        // With the rating range on and a minimum of 4.9, a 1.0 app fails; the promoted copy still
        // passes, and turning off "filter" lets every app through.
        prefs.putString2("rating_", "1");
        prefs.putString2("ratingMin", "4.9");
        AppInfo low = new AppInfo("com.example.low"), featured = new AppInfo("com.example.featured");
        low.setRating("1.0");
        featured.setRating("1.0");
        featured.setPromoted(true);
        filter.reloadSettings();
        assertFalse(filter.passesFilter(low));
        assertTrue(filter.passesFilter(featured));
        prefs.putBoolean2("filter", false);
        filter.reloadSettings();
        assertTrue(filter.passesFilter(low));
    }

    @Test
    public void eachRangeKeepsBothBoundsAndDropsAppsWithoutTheValue() {
        // For each range, order is: below min, equal to min, equal to max, above max, no value;
        // both bounds are inclusive and an empty value fails.
        List<Boolean> outBoundsInOut = Arrays.asList(false, true, true, false, false);
        assertEquals(outBoundsInOut, passing("rating", "3.5", "4.5", AppInfo::setRating, "3.4", "3.5", "4.5", "4.6", ""));
        // "10,000" with its comma counts as exactly the 10000 max and passes, while "10,001"
        // fails.
        assertEquals(outBoundsInOut, passing("ratings", "100", "10000", AppInfo::setNumberOfRatings, "99", "100", "10,000", "10,001", ""));
        // The local price keeps its currency sign, yet "$5.00" matches the 5.0 max and "$0.98"
        // falls just under 0.99.
        assertEquals(outBoundsInOut, passing("origPrice", "0.99", "5.0", AppInfo::setPriceOriginalLocal, "$0.98", "$0.99", "$5.00", "$5.01", ""));
        // Download counts use the "k" shorthand: "500" is under "1k" and "500k" is over "100k".
        assertEquals(outBoundsInOut, passing("downloads", "1k", "100k", AppInfo::setDownloads, "500", "1k", "100k", "500k", ""));
    }

    @Test
    public void categoriesPassByTheirGroupOrWhenSelected() {
        prefs.putString2("cat_", "1");
        // The key is the formatted title in lower case, yet the upper-case category GAME_PUZZLE
        // matches it; the other two stay out.
        prefs.putBoolean2(AppFormatUtils.formatCategoryTitle("game_Puzzle").toLowerCase(), true);
        assertEquals(Arrays.asList(true, false, false), categories("GAME_PUZZLE", "GAME_ACTION", "TOOLS"));
        // Turning on the APPS group lets TOOLS pass but not GAME_ACTION; GAMES then admits the
        // second game category.
        prefs.putBoolean2("APPS", true);
        assertEquals(Arrays.asList(true, false, true), categories("GAME_PUZZLE", "GAME_ACTION", "TOOLS"));
        prefs.putBoolean2("GAMES", true);
        assertEquals(Arrays.asList(true, true, true), categories("GAME_PUZZLE", "GAME_ACTION", "TOOLS"));
        prefs.putBoolean2("APPS", false);
        prefs.putBoolean2("GAMES", false);
        // With "cat_" at "0", every category passes although no group or category is selected.
        prefs.putString2("cat_", "0");
        assertEquals(Arrays.asList(true, true, true), categories("GAME_PUZZLE", "GAME_ACTION", "TOOLS"));
    }

    @Test
    public void adsIapInstalledAndPurchasedAreYesNoOrEither() {
        String[] keys = {"ads", "iap", "installed", "purchased"};
        // On pass i, "with" has only property i set. Settings "1", "0" and "2" pass only with,
        // only without, and both, which gives the expected six-entry list.
        for (int i = 0; i < keys.length; i++) {
            AppInfo with = new AppInfo("com.example.with"), without = new AppInfo("com.example.without");
            with.setAds(i == 0);
            with.setIaps(i == 1);
            with.isInstalled = i == 2;
            with.setPurchased(i == 3);
            List<Boolean> result = new ArrayList<>();
            for (String setting : new String[]{"1", "0", "2"}) {
                prefs.putString2(keys[i], setting);
                filter.reloadSettings();
                result.add(filter.passesFilter(with));
                result.add(filter.passesFilter(without));
            }
            assertEquals(keys[i], Arrays.asList(true, false, false, true, true, true), result);
        }
    }

    @Test
    public void developerPackageAndNameListsAndTheUpdateAgeDropApps() {
        prefs.putString2("devB_", "1");
        // The developer list has leading spaces and a blank line; "spam dev" is blocked anyway, so
        // entries are trimmed, blank lines ignored, and case ignored.
        prefs.putString2("devB_d", "  Spam Dev \n\nOther");
        prefs.putString2("pacB_", "1");
        prefs.putString2("pacB_d", "com.example.bad");
        prefs.putString2("nameF_", "1");
        prefs.putString2("nameF_d", "Lite");
        prefs.putString2("update_", "1");
        // A 7 with "update_t" at 2 (days) drops an app updated 10 days ago and keeps one updated 3
        // days ago.
        prefs.putString2("update_t", "2"); // days
        prefs.putString2("update_d", "7");
        filter.reloadSettings();
        // Dates go through longDateFormat, so setLastUpdate gets the same form the app uses.
        String recent = AppFormatUtils.longDateFormat.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)));
        String old = AppFormatUtils.longDateFormat.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)));
        assertTrue(filter.passesFilter(app("com.example.ok", "Puzzle", "", recent)));
        assertFalse(filter.passesFilter(app("com.example.ok", "Puzzle", "spam dev", recent)));
        // The package list matches case, so "com.example.Bad" passes; the name list does not, so
        // "Lite" blocks "Puzzle LITE".
        assertFalse(filter.passesFilter(app("com.example.bad", "Puzzle", "Good Dev", recent)));
        assertTrue(filter.passesFilter(app("com.example.Bad", "Puzzle", "Good Dev", recent)));
        assertFalse(filter.passesFilter(app("com.example.ok", "Puzzle LITE", "Good Dev", recent)));
        assertFalse(filter.passesFilter(app("com.example.ok", "Puzzle", "Good Dev", old)));
    }

    /** Whether apps with each value pass with only the given range on, between min and max. */
    private List<Boolean> passing(String range, String min, String max, BiConsumer<AppInfo, String> set, String... values) {
        for (String key : new String[]{"rating", "ratings", "downloads", "origPrice"}) {
            // Every other range is switched off, so bounds left over from an earlier call cannot
            // affect the result.
            prefs.putString2(key + "_", key.equals(range) ? "1" : "0");
        }
        prefs.putString2(range + "Min", min);
        prefs.putString2(range + "Max", max);
        filter.reloadSettings();
        List<Boolean> result = new ArrayList<>();
        for (String value : values) {
            AppInfo app = new AppInfo("com.example.app");
            set.accept(app, value);
            result.add(filter.passesFilter(app));
        }
        return result;
    }

    private List<Boolean> categories(String... categories) {
        // Reloaded on each call because the test changes category keys between calls.
        filter.reloadSettings();
        List<Boolean> result = new ArrayList<>();
        for (String category : categories) {
            AppInfo app = new AppInfo("com.example.app");
            app.setCategory(category);
            result.add(filter.passesFilter(app));
        }
        return result;
    }

    private static AppInfo app(String packageName, String name, String developer, String lastUpdate) {
        AppInfo app = new AppInfo(packageName);
        app.setAppName(name);
        app.setAppDeveloperName(developer);
        app.setLastUpdate(lastUpdate);
        return app;
    }
}
