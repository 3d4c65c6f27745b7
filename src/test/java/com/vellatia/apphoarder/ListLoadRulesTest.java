/*
 * Tests how AppHoarder reads apps from the database's "free" node and keeps them in its cache.
 * formatAppRecord and formatAppLine write the two text forms, and addAppsFromDatabase must read
 * both back to the same fields. Each record is seeded with a promo expiration and a number, and
 * expired or too-short entries are left out of hoarder.apps. saveAppCache and loadCachedApps carry
 * the list to a new AppHoarder. Each test resets the database and starts with a fresh hoarder.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 3: the rules the list's loading rests on: the database's two record forms, expiry, the cache. */
@RunWith(RobolectricTestRunner.class)
public class ListLoadRulesTest {

    private AppHoarder hoarder;

    @Before
    public void setUp() {
        FirebaseDatabase.resetForTest();
        // Each test's hoarder starts with an empty list over a reset database.
        hoarder = new AppHoarder(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordAndLineFormsGoBothWays() {
        // Alpha has ads and no in-app purchases; beta has the reverse, which shows in the record's
        // last field as 1 and 2.
        AppInfo alpha = app("com.example.alpha", "Alpha Puzzle", "Hitman Sniper", "10,000+", "$2.99", "GAME_PUZZLE",
                "https://lh3.googleusercontent.com/abc=s150", true, false);
        AppInfo beta = app("com.example.beta", "Beta Notes", "Beta Dev", "100 - 500", "$0.99", "PRODUCTIVITY",
                "https://lh3.googleusercontent.com/i3lBkjJ7_9aPOjS3ZQyVecW1Mq7uMU0OgQCRoD6dJ3KsIlqlAs3uTvEAs3MH0lOKdM0=s150", false, true);
        // names, developers and icons are coded; the default price 0.99 is left out
        assertEquals("Alpha Puzzle;x:001;4.5;1200;1t;2.99;1/2/2024;9;3GUCabc;1", hoarder.formatAppRecord(alpha));
        // Beta's $0.99 leaves the price field empty, and its developer is written as given, unlike
        // alpha's.
        assertEquals("Beta Notes;Beta Dev;4.5;1200;1d;;1/2/2024;42;i500;2", hoarder.formatAppRecord(beta));
        // The line form separates fields with ":;" and keeps the category name and the developer
        // as given.
        assertEquals("Alpha Puzzle:;Hitman Sniper:;4.5:;1200:;1t:;2.99:;1/2/2024:;GAME_PUZZLE:;3GUCabc:;1", hoarder.formatAppLine(alpha));

        // Loaded apps come back in key order (alpha, alpha2, beta, beta2), not in the order of the
        // last argument.
        seedApp("com.example.alpha", hoarder.formatAppRecord(alpha), "19000000", 1);
        seedApp("com.example.beta", hoarder.formatAppRecord(beta), "19000000", 2);
        seedApp("com.example.alpha2", hoarder.formatAppLine(alpha), "19000000", 3);
        seedApp("com.example.beta2", hoarder.formatAppLine(beta), "19000000", 4);
        // with no icon and no flags a record ends after its eighth field: too short, it is skipped
        seedApp("com.example.gamma", hoarder.formatAppRecord(app("com.example.gamma", "Gamma", "Dev", "1", "$1.99", "PRODUCTIVITY",
                "", false, false)), "19000000", 5);
        hoarder.addAppsFromDatabase(snapshot("free"));

        // the download range comes back as its full count
        alpha.setDownloads("10k");
        beta.setDownloads("100");
        List<String> expected = Arrays.asList(fields(alpha), fields(alpha), fields(beta), fields(beta));
        List<String> loaded = new ArrayList<>();
        for (AppInfo app : hoarder.apps) {
            loaded.add(fields(app));
        }
        assertEquals(expected, loaded);
    }

    @Test
    public void expiredDealsAreSkippedAndDeletedOnceTheVersionIsKnown() {
        // Expirations count units of 100 seconds (milliseconds / 100000); "19000000" in the other
        // tests lies ahead of now and "17000000" behind it.
        String tomorrow = String.valueOf((System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)) / 100000);
        seedApp("com.example.soon", record("Soon", "Dev", "2.99"), tomorrow, 1);
        // a number shorter than 8 digits was stored without its leading "15" and gets it back
        seedApp("com.example.short", record("Short", "Dev", "2.99"), 1790000, 2);
        // a full one, as a signed-in check writes it back, is taken as it stands
        seedApp("com.example.full", record("Full", "Dev", "2.99"), Integer.valueOf(tomorrow), 2);
        seedApp("com.example.past", record("Past", "Dev", "2.99"), "17000000", 3);
        // An eight-digit value is not prefixed, so 15190000 stays in the past and old is skipped,
        // just like past and the entry with no expiration.
        seedApp("com.example.old", record("Old", "Dev", "2.99"), 15190000, 4);
        seedApp("com.example.none", record("None", "Dev", "2.99"), null, 5);
        hoarder.addAppsFromDatabase(snapshot("free"));

        // Only the three live deals load, listed by key with their expirations as read.
        assertEquals(Arrays.asList("com.example.full:" + tomorrow, "com.example.short:151790000", "com.example.soon:" + tomorrow), expirations());
        // the version is not known yet: nothing is deleted
        assertNotNull(read("free/+example+past"));

        // once the version check has answered (missing: allowed), a pass deletes them
        shadowOf(Looper.getMainLooper()).idle();
        hoarder.addAppsFromDatabase(snapshot("free"));
        // Keys drop the "com" prefix and use "+" for dots; after the pass only the three live
        // entries remain.
        assertEquals(Arrays.asList("+example+full", "+example+short", "+example+soon"), keys(snapshot("free")));
        assertEquals(Arrays.asList("com.example.full:" + tomorrow, "com.example.short:151790000", "com.example.soon:" + tomorrow), expirations());
    }

    @Test
    public void theCacheGivesBackTheListButNotItsEndedDeals() {
        seedApp("com.example.alpha", "Alpha Puzzle;x:001;4.5;1200;1t;2.99;1/2/2024;9;3GUCabc;1", "19000000", 7);
        seedApp("com.example.beta", "Beta:;Beta Dev:;4.0:;80:;1k:;0.99:;3/5/2023:;PRODUCTIVITY:;i500:;2", "19000000", 8);
        seedApp("com.example.gamma", record("Gamma", "Gamma Dev", "1.49"), "19000000", 9);
        hoarder.addAppsFromDatabase(snapshot("free"));
        // gamma's deal ends before the next start
        hoarder.findApp("com.example.gamma").setPromoExpiration("17000000");
        hoarder.saveAppCache();

        AppHoarder next = new AppHoarder(RuntimeEnvironment.getApplication());
        // A new hoarder over the same application reads what saveAppCache wrote; gamma's ended
        // deal is left out.
        next.loadCachedApps();
        List<String> saved = new ArrayList<>();
        List<String> loaded = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            saved.add(cached(hoarder.apps.get(i)));
        }
        for (AppInfo app : next.apps) {
            loaded.add(cached(app));
        }
        assertEquals(saved, loaded);
    }

    private static AppInfo app(String packageName, String name, String developer, String downloads, String price,
                               String category, String icon, boolean ads, boolean iaps) {
        AppInfo app = new AppInfo(packageName);
        app.setAppName(name);
        app.setAppDeveloperName(developer);
        app.setRating("4.5");
        app.setNumberOfRatings("1200");
        app.setDownloads(downloads);
        app.setPriceOriginalUS(price);
        app.setLastUpdate("January 2, 2024");
        app.setCategory(category);
        app.setIconUrl(icon);
        app.setAds(ads);
        app.setIaps(iaps);
        return app;
    }

    // what a row shows of an app
    private static String fields(AppInfo app) {
        return String.join("|", app.getAppName(), app.getAppDeveloperName(), app.getRating(), app.getNumberOfRatings(),
                app.getDownloads(), app.getPriceOriginalUS(), app.getLastUpdate(), app.getCategory(), app.getIconUrl(),
                String.valueOf(app.getAds()), String.valueOf(app.getIaps()));
    }

    // all the cache keeps of an app
    private static String cached(AppInfo app) {
        // Adds package, local price, expiration and position to the row fields, so any field lost
        // by the cache breaks the equality.
        return String.join("|", app.getAppPackageName(), fields(app), app.getPriceOriginalLocal(), app.getPromoExpiration(),
                String.valueOf(app.getSubredditPosition()));
    }

    private List<String> expirations() {
        List<String> list = new ArrayList<>();
        for (AppInfo app : hoarder.apps) {
            list.add(app.getAppPackageName() + ":" + app.getPromoExpiration());
        }
        return list;
    }

    private static List<String> keys(DataSnapshot snapshot) {
        List<String> keys = new ArrayList<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            keys.add(child.getKey());
        }
        return keys;
    }
}
