/*
 * Robolectric tests showing that apps reach the list from sources other than the database: a
 * subreddit listing, the nowfree pages and a promo list. setUp starts a WebServer stub on a
 * temporary folder. write sets the body returned for a URL, storePage sets an app's store page,
 * and web.requests records every URL the app asks for. The tests check both the rows shown and the
 * pages fetched. The small helpers build the listing JSON and the store pages the app parses.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import stubs.web.WebServer;

/** Issue 5: reddit deals, the app-sales pages and the promoted entry add apps to the list. */
@RunWith(RobolectricTestRunner.class)
public class MoreSourcesTest {

    /**
     * These are the addresses the app requests; each test puts a body behind the ones it needs.
     */
    static final String REDDIT = "https://www.reddit.com/r/googleplaydeals/new/.json?none=";
    static final String NOWFREE = "https://www.app-sales.net/nowfree/?page=2";
    static final String PROMO = "https://paste.example/raw/promo-alt";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WebServer web;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.resetForTest();
        // The stub serves files under the temporary folder, which the rule deletes after each
        // test, so no answer outlives its test.
        web = AppTestSupport.serve(folder.getRoot().toPath());
    }

    @Test
    public void redditFreePostsAddTheirApps() throws Exception {
        // The listing holds three posts. A "[FREE]" post links one store page directly, a free
        // post links its comments and has two store links and one other link in its text, and a
        // sale post links Delta.
        write(REDDIT, listing(post("[FREE] Alpha Puzzle", play("com.example.alpha"), null),
                post("Free today: two games", "https://www.reddit.com/r/googleplaydeals/comments/x1/",
                        "Get " + play("com.example.beta") + " and " + play("com.example.gamma") + " see https://example.org/list"),
                post("Sale: Delta 0.99", play("com.example.delta"), null)));
        // Every app, Delta included, gets a store page offering it free, so Delta's absence can
        // only come from its sale post being passed over.
        for (String name : new String[]{"alpha", "beta", "gamma", "delta"}) {
            storePage("com.example." + name, offer(name + " game"));
        }
        // The screen is only created here, so the test can wait before the run that checks the
        // list begins.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = screen.get();
        // reddit answers on its client's thread; the database waits for the main looper: let reddit
        // answer first, as it usually does, so that its apps are there when the run checks the list
        for (long end = System.currentTimeMillis() + 20000; activity.hoarder.apps.size() < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        screen.start().postCreate(null).resume().visible();
        // each free post's app is added and checked against its store page; the sale post adds nothing
        waitFor(() -> sorted(rowTitles(activity.hoarder.recyclerView)).equals(Arrays.asList("alpha game", "beta game", "gamma game")));
    }

    @Test
    public void redditHandlerRules() {
        // The hoarder is built on the application alone, with no screen around it.
        AppHoarder hoarder = new AppHoarder(RuntimeEnvironment.getApplication());
        // reddit's JSON gives "&" as "&amp;"
        RedditApiClient.ListingResponse body = new Gson().fromJson(listing(
                post("[FREE] Upper", play("com.example.upper") + "&amp;hl=en", ""),
                post("free developer page", "https://play.google.com/store/apps/developer?id=Some+Studio", ""),
                post("free web site", "https://example.org/free", null),
                post("Free links", "https://www.reddit.com/r/googleplaydeals/comments/x2/",
                        play("com.example.one") + "\nhttps://example.org/x\n" + play("com.example.upper")),
                post("Price drop", "https://www.reddit.com/r/googleplaydeals/comments/x3/", play("com.example.two"))),
                RedditApiClient.ListingResponse.class);
        hoarder.handleSubredditResponse(Response.success(body));
        // The "[FREE]" link gives its package without the trailing "&amp;hl=en". The developer
        // page, web site and price-drop posts add nothing, and Upper, linked a second time, is not
        // added again.
        assertEquals(Arrays.asList("com.example.upper", "com.example.one"), packages(hoarder.apps));

        // an answer without a listing adds nothing and says so
        hoarder.handleSubredditResponse(Response.<RedditApiClient.ListingResponse>error(404, ResponseBody.create(null, "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error subreddit response is null", ShadowToast.getTextOfLatestToast());
        assertEquals(2, hoarder.apps.size());
    }

    @Test
    public void aFailedRedditRequestStopsTheSpinnerWithAToast() throws Exception {
        // A page that is not JSON makes the start's subreddit request fail.
        write(REDDIT, "<html>Too Many Requests</html>");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("Error Network Connection"));
        // The toast from the start is cleared, so the next wait sees only the one from the
        // refresh.
        ShadowToast.reset();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> ShadowToast.showedToast("Error Network Connection"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void appSalesPageAddsItsPlayLinks() throws Exception {
        // The page links Alpha with an HTML-escaped query, Beta through the sales site's own
        // detail page, and Gamma through a plain store link.
        write(NOWFREE, "<a href=\"" + play("com.example.alpha") + "&amp;hl=en\">Alpha</a>\n"
                + "<a href=\"https://www.app-sales.net/app/details?id=com.example.beta\">Beta</a>\n"
                + "<a href=\"" + play("com.example.gamma") + "\">Gamma</a>\n");
        storePage("com.example.alpha", offer("alpha game"));
        storePage("com.example.gamma", offer("gamma game"));
        // The flag is set in the app's default preferences file, which makes the background job
        // run as signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.vellatia.apphoarder_preferences", 0)
                .edit().putBoolean("isLoggedIn", true).commit();
        // the signed-in background run fetches the nowfree pages one run in five: run it hourly until it does
        for (int run = 0; run < 60 && !asked("https://www.app-sales.net/nowfree/"); run++) {
            runJob();
        }
        // both play links are added and checked against their store pages; the other link names an app but adds
        // nothing (were it added, its check would start before gamma's)
        waitFor(() -> asked(play("com.example.alpha") + "&hl=en") && asked(play("com.example.gamma") + "&hl=en"));
        assertFalse(asked(play("com.example.beta")));
    }

    @Test
    public void thePromotedEntryIsFeaturedAtTheVisibleCutoff() throws Exception {
        // Nine seeded apps, each with a store page whose title replaces the seeded "App i" once
        // the row is checked.
        for (int i = 1; i <= 9; i++) {
            seedApp("com.example.app" + i, record("App " + i, "Dev", "2.99"), "19000000", i);
            storePage("com.example.app" + i, offer("Game " + i));
        }
        write(PROMO, play("com.example.promo") + "\n");
        // The promoted app's page shows an Install button and no price lines, unlike the pages
        // built by offer().
        storePage("com.example.promo", "<title id=\"main-title\">Promo App - Apps on Google Play</title>\n<button>Install</button>\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // eight apps show before it, the ninth row is the promoted one; every row is checked
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Arrays.asList("Game 1", "Game 2", "Game 3", "Game 4",
                "Game 5", "Game 6", "Game 7", "Game 8", "Promo App", "Game 9")));
        // The ninth row, at index 8, carries the FEATURED label in its purchased view.
        assertEquals("FEATURED", ((TextView) activity.hoarder.recyclerView.getChildAt(8).findViewById(R.id.purchased)).getText().toString());
    }

    @Test
    public void aPromoListThatCannotBeHadAddsNothing() throws Exception {
        // Nothing is written at PROMO, so the request for the promo list returns no list.
        seedApp("com.example.app1", record("App 1", "Dev", "2.99"), "19000000", 1);
        storePage("com.example.app1", offer("Checked App"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the row is checked after the run that asked for the list has finished
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Collections.singletonList("Checked App")));
        // The promo list is still requested even though it brings nothing.
        assertTrue(web.requests.stream().anyMatch(r -> r.url.equals(PROMO)));
        // Only the seeded app is in the list.
        assertEquals(1, activity.hoarder.apps.size());
    }

    // a page of a paid app reduced to free
    private static String offer(String name) {
        // The page has a title ending in " - Apps on Google Play" and two bracketed strings
        // pairing the $2.99 price with "now reduced to Install".
        return "<title id=\"main-title\">" + name + " - Apps on Google Play</title>\n[\"$2.99 Buy\"]\n[\"$2.99, now reduced to Install\",\"$2.99\"]\n";
    }

    private static String play(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    // a reddit post as the listing JSON has it; a null text is left out
    private static String post(String title, String url, String text) {
        // Gson escapes each value as a JSON string, so quotes or newlines in a title or text keep
        // the listing valid.
        return "{\"kind\":\"t3\",\"data\":{\"title\":" + new Gson().toJson(title) + ",\"url\":" + new Gson().toJson(url)
                + (text == null ? "" : ",\"selftext\":" + new Gson().toJson(text)) + "}}";
    }

    private static String listing(String... posts) {
        return "{\"kind\":\"Listing\",\"data\":{\"children\":[" + String.join(",", posts) + "]}}";
    }

    private boolean asked(String prefix) {
        // Matching on a prefix ignores whatever query the app appends.
        return web.requests.stream().anyMatch(r -> r.url.startsWith(prefix));
    }

    private static List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getAppPackageName());
        }
        return names;
    }

    private static List<String> sorted(List<String> list) {
        // The list is sorted in place and the same list is returned.
        Collections.sort(list);
        return list;
    }
}
