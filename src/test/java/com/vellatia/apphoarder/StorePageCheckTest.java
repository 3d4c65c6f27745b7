/*
 * Tests what the store-page check does after the list loads. That covers which apps stay, are
 * ignored or are removed, how a page fills a row, what is written back when signed in, and how
 * local prices are shown and converted. Each test seeds apps and pages through AppTestSupport,
 * serves a geo lookup reply, and either runs the main screen to completion or calls AppHoarder
 * directly. Prices depend on the country, rate and currency kept in preferences, which
 * loadSettings reads, so the direct tests set those keys before calling it.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.web.WebServer;

/** Issue 4: after loading, each listed app is checked against its store page. */
@RunWith(RobolectricTestRunner.class)
public class StorePageCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Its request log shows which pages and lookups were actually fetched.
     */
    private WebServer web;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.resetForTest();
        web = AppTestSupport.serve(folder.getRoot().toPath());
        // USD at rate 1 unless a test overrides it, so seeded dollar prices stay as they are.
        geo("US", "USD", "1");
    }

    @Test
    public void eachStorePageDecidesWhatStays() throws Exception {
        // Six pages, one per outcome: unavailable, not found, free with only Install, a buy price
        // with no reduction, a buy price with a lower second price, and an offer already
        // installed.
        String[][] apps = {
                {"com.example.gone", "This app is not available in your country yet"},
                {"com.example.missing", "The requested URL was not found on this server."},
                {"com.example.free", "<button>Install</button>"},
                {"com.example.expired", "[\"$2.99 Buy\"]"},
                {"com.example.sale", "[\"$2.99 Buy\",\"$0.99\"]"},
                {"com.example.owned", offer("Owned Game", "$2.99") + "<span>Installed</span>"}};
        for (int i = 0; i < apps.length; i++) {
            // Positions 1 to 6 in seeding order, all with the same expiry.
            seedApp(apps[i][0], record("App " + i, "Dev", "2.99"), "19000000", i + 1);
            storePage(apps[i][0], apps[i][1]);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the installed offer stays as a row, titled from its page and marked with a check
        // badge; the not-found and unreduced apps end up in "e".
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Collections.singletonList("Owned Game"))
                && badge(activity).equals("\u2713") && ignored(activity).contains(".example.missing")
                && ignored(activity).contains(".example.expired"));

        // The unavailable and sale apps are not put in "e"; on failure the message shows the whole
        // value.
        assertFalse(ignored(activity), ignored(activity).contains(".example.gone") || ignored(activity).contains(".example.sale"));
        assertTrue(activity.prefs.getString("a", "").contains(".example.owned"));
        // The free app's record is removed from the database, while the sale app's stays.
        waitFor(() -> read("free/+example+free") == null);
        assertNotNull(read("free/+example+sale"));
    }

    @Test
    public void theStorePageFillsTheRow() throws Exception {
        seedApp("com.example.alpha", record("Alpha", "Old Dev", "2.99"), "19000000", 1);
        storePage("com.example.alpha", offer("Alpha Puzzle Deluxe", "$1.99")
                + ">Offered By<span class=\"d\">Alpha Studio</span>\n"
                + "\"ratingValue\":\"4.26\",\"ratingCount\"\n"
                + "<meta itemprop=\"reviewCount\" content=\"1234\">\n"
                + "<a itemprop=\"genre\" href=\"/store/apps/category/GAME_PUZZLE\">Puzzle</a>\n"
                + "Contains ads Offers in-app purchases\n"
                + "<div>Installs</div><span class=\"h\">10,000+</span></div>\n"
                + "<div>Updated</div><span class=\"h\">March 5, 2024</span></div>\n"
                + "<img src=\"https://lh3.googleusercontent.com/alphaIcon=s360\">\n"
                + "Sale ends in 2 days [[1520000099]\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the last update is the last detail parsed
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Collections.singletonList("Alpha Puzzle Deluxe"))
                && rowText(activity, R.id.stars).contains("(Mar 5, 2024)"));

        // Developer from the Offered By span, and the GAME_PUZZLE category link shown as Games -
        // Puzzle.
        assertEquals("Alpha Studio (Games - Puzzle)", rowText(activity, R.id.desc));
        String details = rowText(activity, R.id.stars);
        // 4.26 rounds to 4.3 and 1234 reviews show as 1.2k; the ads and in-app purchase notes come
        // from the page text.
        for (String part : Arrays.asList("\u2605 4.3(1.2k)", "$1.99", "Ads", "IAPs", "(Mar 5, 2024)")) {
            assertTrue(details, details.contains(part));
        }
        AppInfo app = activity.hoarder.findApp("com.example.alpha");
        assertEquals("10,000+", app.getDownloads());
        // The page's icon URL with its size suffix s360 replaced by s150.
        assertEquals("https://lh3.googleusercontent.com/alphaIcon=s150", app.getIconUrl());
        // The page's 1520000099 with its last two digits dropped gives 15200000.
        assertEquals("15200000", app.getPromoExpiration());
        // signed out: the database keeps what it had
        assertEquals(record("Alpha", "Old Dev", "2.99"), read("free/+example+alpha/c"));
    }

    @Test
    public void signedInKeptAppsAreWrittenBack() throws Exception {
        // Signed in before the screen is built, so its check writes the kept app back.
        prefs().edit().putBoolean("isLoggedIn", true).commit();
        seedApp("com.example.beta", record("Beta", "Beta Dev", "2.99"), "19000000", 0);
        storePage("com.example.beta", offer("Beta Tool", "$2.99") + "Sale ends in 2 days [[1520000099]\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the database itself, because the write-back comes after the check.
        waitFor(() -> Long.valueOf(4).equals(read("free/+example+beta/p")));

        // The stored record now starts with the page's title and the developer it had before.
        assertTrue(String.valueOf(read("free/+example+beta/c")).startsWith("Beta Tool;Beta Dev;"));
        // Stored as a number from the page's sale timer, where the seed had 19000000.
        assertEquals(15200000L, read("free/+example+beta/e"));
        // The in-memory app carries the same position 4 as the database, though it was seeded at
        // 0.
        assertEquals(4, activity.hoarder.findApp("com.example.beta").getSubredditPosition());
    }

    @Test
    public void signedInChecksKeepPositionsThatFollowOn() throws Exception {
        prefs().edit().putBoolean("isLoggedIn", true).commit();
        seedPaidApps();
        // Loads the seeded snapshot straight into a hoarder with no screen, so checks can be run
        // one by one.
        AppHoarder hoarder = new AppHoarder(RuntimeEnvironment.getApplication());
        hoarder.addAppsFromDatabase(snapshot("free"));
        // one signed-in check in ten also closes a gap in the positions: 1 and 2 have none
        for (int i = 0; i < 80; i++) {
            hoarder.verifyApp(hoarder.findApp("com.example.alpha"));
            // Idling after each check lets its posted work finish before the next starts, so the
            // eighty checks run in turn.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Neither position moved, even after enough checks for the gap-closing path to run.
        assertEquals(1L, read("free/+example+alpha/p"));
        assertEquals(2L, read("free/+example+beta/p"));
        // the checks did write back: the expiry is now stored as a number
        assertEquals(19000000L, read("free/+example+alpha/e"));
    }

    @Test
    public void localPricesComeFromTheGeoLookupAndTheStore() throws Exception {
        // Rate 5 from the lookup: R$9.99 at 5 to the dollar is 1.998, shown as $2.00.
        geo("BR", "BRL", "5");
        seedApp("com.example.gamma", record("Gamma", "Gamma Dev", "2.99"), "19000000", 1);
        storePage("com.example.gamma", offer("Gamma Quest", "R$9.99"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView totals = activity.findViewById(R.id.totals);
        // The totals show the store's local price with its dollar equivalent.
        waitFor(() -> totals.getText().toString().contains("Save R$9.99 today\nUSD: $2.00")
                && rowText(activity, R.id.stars).contains(" R$9.99"));

        // a second check (pull to refresh) stores the same price once
        pull(activity.hoarder.refreshLayout);
        // Two fetches of gamma's page and a verified app mean the refresh's check is complete.
        waitFor(() -> web.requests.stream().filter(r -> r.url.contains("example.gamma")).count() >= 2
                && activity.hoarder.findApp("com.example.gamma").isVerified());
        SharedPreferences prefs = prefs();
        // A single entry for gamma after two checks.
        assertEquals(".example.gamma:R$9.99", prefs.getString("l", null));
        // Country, rate and currency from the lookup; "cre" holds R$, the part before the amount
        // in the store price, and "cro" is empty.
        assertEquals(Arrays.asList("BR", "5", "BRL", "R$", ""), Arrays.asList(prefs.getString("c", null),
                prefs.getString("r", null), prefs.getString("o", null), prefs.getString("cre", null), prefs.getString("cro", null)));
    }

    @Test
    public void priceRules() {
        // Settings only, with no geo lookup: loadSettings takes country, rate and currency from
        // these keys.
        prefs().edit().putString("c", "BR").putString("r", "5").putString("o", "BRL").commit();
        AppHoarder hoarder = new AppHoarder(RuntimeEnvironment.getApplication());
        hoarder.loadSettings();
        // no store price seen yet: currency code and converted amount
        assertEquals("BRL 14.95", hoarder.formatPrice2("$2.99"));
        // the first store price teaches its suffix, kept for the next start
        hoarder.parsePrice("com.example.x", offer("X", "9.99kr"));
        // kr follows the amount in 9.99kr, so it is stored under "cro".
        assertEquals("kr", prefs().getString("cro", null));
        // The converted 14.95 now carries the learned suffix and a leading tilde.
        assertEquals("~14.95kr", hoarder.formatPrice2("$2.99"));
        // 9.99 divided by 5 is 1.998, rounded to $2.00.
        assertEquals("$2.00", hoarder.toDollarPrice("9.99kr"));
        // a later price teaches nothing
        hoarder.parsePrice("com.example.y", offer("Y", "R$1.00"));
        // The R$ before this second price is not stored.
        assertEquals("", prefs().getString("cre", null));

        prefs().edit().putString("c", "US").commit();
        hoarder.loadSettings();
        // With country US the price is shown and converted unchanged.
        assertEquals("$2.99", hoarder.formatPrice2("$2.99"));
        assertEquals("$2.99", hoarder.toDollarPrice("$2.99"));
        // All of this ran on stored settings alone: no lookup or store page was fetched.
        assertTrue(web.requests.stream().noneMatch(r -> r.url.contains("geoplugin") || r.url.contains("/details?id=")));
    }

    @Test
    public void concurrentChecksEachReadTheirOwnPage() throws Exception {
        // the store-page checks run on several threads at once, all reading through extractBetweenCached
        AtomicInteger wrong = new AtomicInteger();
        // Two threads each parse their own page 100,000 times; a result shared across threads
        // would show up as the other page's title or as an exception, and both are counted.
        List<Thread> checks = new ArrayList<>();
        for (String name : Arrays.asList("Glider Pilot", "Orbit Labs")) {
            String page = offer(name, "$1.99");
            checks.add(new Thread(() -> {
                for (int i = 0; i < 100000; i++) {
                    try {
                        if (!name.equals(AppFormatUtils.extractBetweenCached(page, "<title id=\"main-title\">", " - Apps on Google Play"))) {
                            wrong.incrementAndGet();
                        }
                    } catch (RuntimeException e) {
                        wrong.incrementAndGet();
                    }
                }
            }));
        }
        checks.forEach(Thread::start);
        for (Thread check : checks) {
            check.join();
        }
        assertEquals(0, wrong.get());
    }

    // a page of a paid app reduced to free, with its local full price
    private static String offer(String name, String price) {
        // The same price appears as the buy price and as the full price beside the reduction, so
        // tests can look for it in rows and preferences.
        return "<title id=\"main-title\">" + name + " - Apps on Google Play</title>\n[\"" + price + " Buy\"]\n[\""
                + price + ", now reduced to Install\",\"" + price + "\"]\n";
    }

    private static String ignored(MainActivity activity) {
        return activity.prefs.getString("e", "");
    }

    private static String badge(MainActivity activity) {
        return rowText(activity, R.id.purchased);
    }

    private static String rowText(MainActivity activity, int id) {
        // Reads from the first row only; every test using it lists one app.
        return ((TextView) activity.hoarder.recyclerView.getChildAt(0).findViewById(id)).getText().toString();
    }

    private void geo(String country, String code, String rate) throws Exception {
        // Stored as the server's reply for the geoplugin address, with country code, currency code
        // and converter as JSON fields.
        write("http://www.geoplugin.net/json.gp", "{\n\"geoplugin_countryCode\":\"" + country + "\",\n\"geoplugin_currencyCode\":\""
                + code + "\",\n\"geoplugin_currencyConverter\":" + rate + "\n}\n");
    }
}
