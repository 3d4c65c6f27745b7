/*
 * Decides whether each app entry should be shown, using filter settings read from the injected
 * AppSettings store. The constructor sets fixed defaults and asks the application component to
 * inject prefs, and reloadSettings then copies the stored preferences into the fields, so it must
 * run before passesFilter reflects user choices. passesFilter runs its tests in a fixed order
 * (category, downloads, rating, price, number of ratings, ads, iap, purchased, installed, update
 * age, developer, package, name) and mostly returns false as soon as a group fails. The three
 * block lists are static, so every instance shares the lists loaded most recently.
 */
package com.vellatia.apphoarder;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * List of filters that can be applied
 *
 */

public class AppFilterSettings {
    /**
     * filterEnabled turns all testing on or off, while appsEnabled and gamesEnabled let a whole
     * top-level group pass the category test without picking its subcategories.
     */
    public Boolean filterEnabled, appsEnabled, gamesEnabled;
    /**
     * Each per-test switch is false after construction and becomes true only when reloadSettings
     * reads "1" under its key.
     */
    private Boolean ratingEnabled, ratingsEnabled, categoryEnabled, downloadsEnabled, priceEnabled,
            developerEnabled, packageEnabled, nameEnabled, updateEnabled;
    /**
     * Download bounds are kept as count labels and converted to numbers on each passesFilter call.
     */
    private String minDownloads, maxDownloads;
    private Double minRating, maxRating, minPrice, maxPrice;
    private Integer minRatings, maxRatings;
    /**
     * These tri-state strings mean "2" skips the test, "1" requires the property and "0" rejects
     * apps that have it; any other value also leaves the test without effect.
     */
    private String adsSetting, iapSetting, installedSetting, purchasedSetting;
    /**
     * These static block lists are filled only by reloadSettings, one entry per line of stored
     * text. They are null until then, and the matching switches also start false, so passesFilter
     * does not read them before that.
     */
    public static String[] developerFilter, packageFilter, nameFilter;
    /**
     * Holds lowercased formatted category names ticked by the user, matched as substrings of the
     * app's lowercased formatted category.
     */
    public List<String> selectedCategories = new ArrayList<>();
    /**
     * Holds the category of the app most recently passed to passesFilter, raw and
     * lowercased-formatted; each call overwrites it.
     */
    String lastCategory="", lastCategoryLower="";
    /**
     * reloadSettings prefixes each game label with "game_" before formatting it into a preference
     * key.
     */
    public static List<String> gameCategories = new ArrayList<>(Arrays.asList("Action",
            "Adventure", "Arcade", "Board", "Card", "Casino", "Casual", "Educational", "Music",
            "Puzzle", "Racing", "Role Playing", "Simulation", "Sports", "Strategy", "Trivia",
            "Word"));
    /**
     * App labels are formatted into preference keys without a prefix.
     */
    public static List<String> appCategories = new ArrayList<>(Arrays.asList("Android Wear",
            "Art & Design", "Auto & Vehicles", "Beauty", "Books & Reference", "Business", "Comics",
            "Communication", "Dating", "Education", "Entertainment", "Events", "Finance",
            "Food & Drink", "Health & Fitness", "House & Home", "Libraries & Demo", "Lifestyle",
            "Maps & Navigation", "Medical", "Music & Audio", "News & Magazines", "Parenting",
            "Personalization", "Photography", "Productivity", "Shopping", "Social", "Sports",
            "Tools", "Travel & Local", "Video Players & Editors", "Weather"));

    /**
     * Set by AppFilterSettingsInjector inside the constructor; the load helpers, reloadSettings
     * and the update test all read from it.
     */
    AppSettings prefs;

    /**
     * The context must be the ApplicationGlobals application object, otherwise the cast throws
     * ClassCastException before prefs is injected.
     */
    public AppFilterSettings(Context context) {
        // The default download range spans fullCounts from its first to its last label, which
        // requires that list to be non-empty.
        minDownloads = AppFormatUtils.fullCounts.get(0);
        maxDownloads = AppFormatUtils.fullCounts.get(AppFormatUtils.fullCounts.size()-1);
        minRating = 3.5;
        maxRating = 5.0;
        minRatings = 100;
        maxRatings = 10000;
        minPrice = 0.99;
        maxPrice = 5.0;
        filterEnabled =  true;
        ratingEnabled = ratingsEnabled = categoryEnabled = downloadsEnabled =
                priceEnabled = developerEnabled =
                        packageEnabled = nameEnabled = updateEnabled = false;
        appsEnabled = gamesEnabled = false;
        // All four tri-state settings start at "2", so none of them excludes an app until
        // preferences say otherwise.
        adsSetting = "2";
        iapSetting = "2";
        installedSetting= "2";
        purchasedSetting = "2";
        ((ApplicationGlobals)context).getAppComponent().injectMembers(this);
    }

    /**
     * The preference is stored as text. Blank text falls back to the default, but other
     * non-numeric text still throws NumberFormatException.
     */
    private Double loadDouble(String key, Double defaultDouble) {
        // Passing the default's string form as the fallback means a missing key parses back to the
        // default, e.g. 3.5 becomes "3.5" and then 3.5 again.
        String text = prefs.getString(key, defaultDouble.toString());
        if (text.trim().isEmpty()) return defaultDouble;
        return Double.valueOf(text);
    }

    /**
     * Works like loadDouble for whole numbers: blank text yields the default, while text such as
     * "1.5" throws NumberFormatException.
     */
    private Integer loadInteger(String key, Integer defaultInteger) {
        String text= prefs.getString(key, defaultInteger.toString());
        if (text.trim().isEmpty()) return defaultInteger;
        return Integer.valueOf(text);
    }

    private String loadString(String key, String defaultString) {
        return prefs.getString(key, defaultString);
    }

    /**
     * Writes filter decisions at error level under the tag "Hoarder", after LogFormatter.format.
     */
    static void log(String msg) {
        Log.e("Hoarder", LogFormatter.format(msg));
    }

    public Boolean passesFilter(AppInfo app) {
        // With filtering off, every app passes, including ones that any test would reject.
        if (!filterEnabled) return true;

        // Advertised apps skip every test and pass while filtering is on.
        if (app.isAdvertised()) return true; // featured app
        Boolean passedFilter = true;
        Boolean categoryPassed = false;
        // These are recorded before the category switch is checked, so the fields update even when
        // category filtering is off.
        lastCategory = app.getCategory();
        lastCategoryLower = AppFormatUtils.formatCategoryTitle(lastCategory).toLowerCase();

        // An app passes if its top-level group ("Games" or "Apps") is wholly enabled, or if any
        // selected name is a substring of its formatted lowercase category. With nothing enabled
        // or selected, every non-advertised app fails.
        if (categoryEnabled) { // check categories
            if (gamesEnabled &&
                    AppFormatUtils.getCategory(app.getCategory()).equals("Games"))
                categoryPassed = true;
            if (appsEnabled &&
                    AppFormatUtils.getCategory(app.getCategory()).equals("Apps"))
                categoryPassed = true;
            if (!categoryPassed) {
                int size = selectedCategories.size();
                for (int i=0;i< size; i++) {
                    // Because this is a substring test, a selected name also matches any longer
                    // category title that contains it.
                    if (lastCategoryLower.contains(selectedCategories.get(i).toLowerCase())) {
                        categoryPassed = true;
                        log(app.getAppName() + " passed filtered because: " +
                                lastCategoryLower + " = " + selectedCategories.get(i).toLowerCase());
                        break;
                    }
                }
            }
            if (!categoryPassed) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because: "+" cat not selected "+
                        lastCategoryLower);
            }
        }

        if (!passedFilter) return false; // category filter test

        // Both bounds use the lower bound of the app's download range. If, say, the app's label
        // parses to 1000 and minDownloads to 5000, the app fails. It also fails when its lower
        // bound exceeds the lower bound of maxDownloads.
        if (downloadsEnabled) {
            int appDownloads = AppFormatUtils.parseLowerBoundCount(
                    AppFormatUtils.toRangeLabel(app.getDownloads()));
            int filterMinDownloads = AppFormatUtils.parseLowerBoundCount(
                    AppFormatUtils.toRangeLabel(minDownloads));
            if (appDownloads < filterMinDownloads) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because: " +
                        appDownloads + " >= " + filterMinDownloads);
            }
            int maxDownloadLow = AppFormatUtils.parseLowerBoundCount(
                    AppFormatUtils.toRangeLabel(app.getDownloads()));
            int maxDownloadUp = AppFormatUtils.parseLowerBoundCount(
                    AppFormatUtils.toRangeLabel(maxDownloads));
            if (maxDownloadLow > maxDownloadUp) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because: ");
            }
        }

        if (!passedFilter) return false; // downloads filter test

        // The rating must lie within minRating..maxRating inclusive; with the defaults 3.5 to 5.0,
        // "4.2" passes and "3.4" fails. A blank rating fails whenever this test is on.
        if (ratingEnabled && !app.getRating().trim().equals("")) {
            if (AppFormatUtils.parseDouble(app.getRating()) < minRating) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  lower than minimun rating "
                        + minRating);
            }
            if (AppFormatUtils.parseDouble(app.getRating()) > maxRating) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  higher than max rating "
                        + maxRating);
            }
        } else if (ratingEnabled) {
            passedFilter = false;
            log(app.getAppName() + " filtered out because:  no rating (new app?)");
        }

        if (!passedFilter) return false; // rating filter test

        // Non-numeric characters are removed from the price text before parsing, and the result
        // must fall within minPrice..maxPrice inclusive (0.99 to 5.0 by default). Blank price text
        // fails when this test is on.
        if (priceEnabled && !app.getPriceOriginalLocal().trim().equals("")) {
            if (AppFormatUtils.parseDouble(AppFormatUtils.removeNonNumeric(app.getPriceOriginalLocal()))
                    < minPrice) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  lower than minimun price "
                        + minPrice);
            }
            if (AppFormatUtils.parseDouble(AppFormatUtils.removeNonNumeric(app.getPriceOriginalLocal()))
                    > maxPrice) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  higher than max price "
                        + maxPrice);
            }
        } else if (priceEnabled) {
            passedFilter = false;
            log(app.getAppName() + " filtered out because:  no getPriceOriginalLocal ");
        }

        if (!passedFilter) return false;

        // Counts are parsed with parseCommaInt and must fall within minRatings..maxRatings
        // inclusive, so with the defaults 100 to 10000 a count of 50 or 20000 fails.
        if (ratingsEnabled && !app.getNumberOfRatings().trim().equals("")) {
            if (AppFormatUtils.parseCommaInt(app.getNumberOfRatings()) < minRatings) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  lower than rating "
                        + minRatings);
            }
            if (AppFormatUtils.parseCommaInt(app.getNumberOfRatings()) > maxRatings) {
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  rating "+
                        AppFormatUtils.parseCommaInt(app.getNumberOfRatings())+
                        " <= "+ maxRatings);
            }
        } else if (ratingsEnabled) {
            passedFilter = false;
            log(app.getAppName() + " filtered out because:  no number of ratings ");
        }

        if (!passedFilter) return false;

        if (!adsSetting.equals("2")) { // ignore if 2 (either)
            if (adsSetting.equals("1") && !app.getAds()) { // only have
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  no ads");
            }
            if (adsSetting.equals("0") && app.getAds()) { // can't have
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  has ads");
            }
        }

        if (!passedFilter) return false;

        if (!iapSetting.equals("2")) { // ignore if 2 (either)
            if (iapSetting.equals("1") && !app.getIaps()) { // only have
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  no iap");
            }
            if (iapSetting.equals("0") && app.getIaps()) { // can't have
                passedFilter = false;
                log(app.getAppName() + " filtered out because:  has iap");
            }
        }

        if (!passedFilter) return false;

        if (!purchasedSetting.equals("2")) { // 2 = either
            if (purchasedSetting.equals("1") && !app.getPurchased())
                passedFilter = false;
            if (purchasedSetting.equals("0") && app.getPurchased())
                passedFilter = false;
        }

        if (!passedFilter) return false;

        if (!installedSetting.equals("2")) { // 2 = either
            if (installedSetting.equals("1") && !app.isInstalled)
                passedFilter = false;
            if (installedSetting.equals("0") && app.isInstalled)
                passedFilter = false;
        }

        if (!passedFilter) return false;

        // Exceptions from parsing the stored unit, the count or the app date, or from an
        // out-of-range unit index, are printed and swallowed. If one is thrown before the
        // comparison, passedFilter keeps its value and this test does not exclude the app.
        try {
            if (updateEnabled) {
                // The unit index and count are read from prefs on every call rather than by
                // reloadSettings, so changes apply without a reload.
                int lastUTypeIndex = Integer.valueOf(prefs.getString("update_t", "0"));
                int lastUUnits = Integer.valueOf(prefs.getString("update_d", "1"));
                lastUpdateDate = AppFormatUtils.longDateFormat.parse(app.getLastUpdate());
                // Elapsed milliseconds are divided by the chosen unit's length using integer
                // division, which truncates: 2.9 units become 2, which fails against the default
                // count of 1, while 1.9 units become 1 and pass.
                long timeFromUpdate = (AppFormatUtils.now.getTime() - lastUpdateDate.getTime()) /
                        AppFormatUtils.timeUnitMillis.get(lastUTypeIndex).longValue();
                if (timeFromUpdate > lastUUnits) {
                    passedFilter = false;
                    log(app.getAppName() + " filtered out because:  date is "
                            + timeFromUpdate + " > " + lastUUnits + " "
                            + AppFormatUtils.timeUnitNames.get(lastUTypeIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In the developer, package and name tests a match excludes the app. Blank entries are
        // skipped, which also covers the single empty entry that splitting empty text yields.
        if (developerEnabled) {
            int size = developerFilter.length;
            for (int i=0;i< size; i++) {
                if (developerFilter[i].trim().isEmpty()) continue;
                // Developer names match when they are equal after trimming both sides, ignoring
                // case.
                if (app.getAppDeveloperName().trim().equalsIgnoreCase(developerFilter[i].trim())) {
                    passedFilter = false;
                    log(app.getAppName() + " filtered out because: dev name is " +
                            developerFilter[i]);
                    break;
                }
            }
        }

        if (packageEnabled) {
            int size = packageFilter.length;
            for (int i=0;i< size; i++) {
                if (packageFilter[i].trim().isEmpty()) continue;
                // Package names must match exactly, keeping case and without trimming the entry.
                if (app.getAppPackageName().equals(packageFilter[i])) {
                    passedFilter = false;
                    log(app.getAppName() + " filtered out because: package name is " +
                            packageFilter[i]);
                    break;
                }
            }
        }

        // This check covers the update, developer and package results together.
        if (!passedFilter) return false;


        if (nameEnabled) {
            int size = nameFilter.length;
            for (int i=0;i< size; i++) {
                if (nameFilter[i].trim().isEmpty()) continue;
                // Name entries match as case-insensitive substrings of the app name, so an entry
                // "pro" excludes any name containing it.
                if (app.getAppName().toLowerCase().contains(nameFilter[i].toLowerCase().trim())) {
                    passedFilter = false;
                    log(app.getAppName() + " filtered out because: name filter " +
                            nameFilter[i]);
                    break;
                }
            }
        }

        return passedFilter;
    }
    /**
     * This field is static and overwritten by each update test, so it holds the last parsed date
     * across all instances.
     */
    static Date lastUpdateDate;

    /**
     * read all settings from the preferences
     */
    void reloadSettings() {
        // Defaults to true when the key is missing, matching the constructor default.
        filterEnabled = prefs.getBoolean("filter", true);
        // Clearing first keeps repeated reloads from retaining categories that have since been
        // unticked.
        selectedCategories.clear();
        // When the whole "GAMES" group is enabled its subcategories are not read, because
        // passesFilter accepts every game through gamesEnabled.
        if (prefs
                .getBoolean("GAMES", false)) gamesEnabled = true;
        else {
            gamesEnabled = false;
            int size = gameCategories.size();
            for (int i = 0; i< size; i++) {
                String name = AppFormatUtils.formatCategoryTitle("game_" + gameCategories.get(i));
                name = name.toLowerCase();
                if (prefs.getBoolean(name,  false))
                    selectedCategories.add(name);
            }
        }
        if (prefs.getBoolean("APPS", false)) appsEnabled = true;
        else {
            appsEnabled = false;
            int size = appCategories.size();
            for (int i = 0; i< size; i++) {
                String name = AppFormatUtils.formatCategoryTitle(appCategories.get(i));
                name = name.toLowerCase();
                if (prefs.getBoolean(name, false))
                    selectedCategories.add(name);
            }
        }

        // Only the exact string "1" enables a test; the fallback "2" and any other value leave it
        // off.
        ratingEnabled = prefs.getString("rating_", "2").equals("1");
        ratingsEnabled = prefs.getString("ratings_", "2").equals("1");
        categoryEnabled = prefs.getString("cat_", "2").equals("1");
        downloadsEnabled = prefs.getString("downloads_", "2").equals("1");
        priceEnabled = prefs.getString("origPrice_", "2").equals("1");
        updateEnabled = prefs.getString("update_", "2").equals("1");
        developerEnabled = prefs.getString("devB_", "2").equals("1");
        packageEnabled = prefs.getString("pacB_", "2").equals("1");
        nameEnabled = prefs.getString("nameF_", "2").equals("1");

        // Falls back to the current value, so a missing key keeps the constructor default or the
        // last loaded value.
        adsSetting = prefs.getString("ads", adsSetting);
        iapSetting = prefs.getString("iap", iapSetting);
        installedSetting = prefs.getString("installed", installedSetting);
        purchasedSetting = prefs.getString("purchased", purchasedSetting);

        // Stored non-numeric text makes loadDouble or loadInteger throw, which ends the reload
        // with the earlier fields already updated and the later ones unchanged.
        maxRating = loadDouble("rating" + "Max", maxRating);
        minRating = loadDouble("rating" + "Min", minRating);

        maxRatings = loadInteger("ratings" + "Max", maxRatings);
        minRatings = loadInteger("ratings" + "Min", minRatings);

        maxDownloads = loadString("downloads" + "Max", maxDownloads);
        minDownloads = loadString("downloads" + "Min", minDownloads);

        maxPrice = loadDouble("origPrice" + "Max", maxPrice);
        minPrice = loadDouble("origPrice" + "Min", minPrice);

        // Lines may end in CRLF, LF or CR. CRLF is tried first, so "a\r\nb" yields two entries
        // rather than an empty one between them.
        developerFilter = prefs.getString("devB_d", "").split("\\r\\n|\\n|\\r");
        packageFilter = prefs.getString("pacB_d", "").split("\\r\\n|\\n|\\r");
        nameFilter = prefs.getString("nameF_d", "").split("\\r\\n|\\n|\\r");
    }


}
