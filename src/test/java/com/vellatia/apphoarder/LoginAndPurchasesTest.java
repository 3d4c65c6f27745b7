/*
 * Drives MainActivity against a WebServer seeded with two paid apps, Alpha Puzzle and Beta Notes.
 * Menu item 456 opens a dialog whose WebView loads ORDER_HISTORY, and the client's onPageFinished
 * starts a check of that page. The check sets "isLoggedIn", hides the item, closes the dialog, and
 * re-checks each app's store page. Other tests cover the background job marking owned apps from
 * the purchases page and the installed flag feeding the filter. The server's request list is read
 * by position, so urlsSince can isolate the requests made after a given moment.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.web.WebServer;

/** Google Play login from the menu, apps marked purchased, apps flagged installed (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class LoginAndPurchasesTest {

    /**
     * One details page per seeded app; seeing both requested shows the list was checked against
     * the store.
     */
    private static final List<String> STORE_PAGES = Arrays.asList("https://play.google.com/store/apps/details?id=com.example.alpha&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.beta&hl=en");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WebServer server;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.resetForTest();
        server = AppTestSupport.serve(folder.getRoot().toPath());
        seedPaidApps();
    }

    @Test
    public void loginFromTheMenuSignsInAndChecksTheListAgain() throws Exception {
        // A page with an order-history link counts as signed in; the second test serves a sign-in
        // link instead.
        write(MainActivity.ORDER_HISTORY, "<a href=\"/store/account/orderhistory\">Order history</a> me@example.com");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for both rows and both details pages first means the count taken below excludes
        // the startup checks.
        waitFor(() -> activity.hoarder.recyclerView.getChildCount() == 2 && urlsSince(0).containsAll(STORE_PAGES));
        assertTrue(activity.optionsMenu.findItem(456).isVisible());
        int before = server.requests.size();

        WebView webView = openLogin(activity);
        assertEquals(MainActivity.ORDER_HISTORY, shadowOf(webView).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // a link followed on the sign-in pages stays inside the dialog
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://accounts.google.com/ServiceLogin"));
        assertEquals("https://accounts.google.com/ServiceLogin", shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView does not call its client, so the test reports the page as finished
        // itself.
        client.onPageFinished(webView, MainActivity.ORDER_HISTORY);
        waitFor(() -> !dialog.isShowing());
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        assertFalse(activity.optionsMenu.findItem(456).isVisible());
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        // A successful login closes the dialog and destroys its WebView.
        assertTrue(shadowOf(webView).wasDestroyCalled());
        // a second later each app is checked against its store page again
        waitFor(() -> urlsSince(before).containsAll(STORE_PAGES));
    }

    @Test
    public void pageNotSignedInLeavesTheLoginOpen() throws Exception {
        write(MainActivity.ORDER_HISTORY, "<a href=\"https://accounts.google.com/ServiceLogin?continue="
                + "https://play.google.com/store/account/orderhistory\">Sign in</a>");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = openLogin(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, MainActivity.ORDER_HISTORY);
        // The server saw a request for the order-history page, so the check fetches the page
        // itself rather than reading the WebView; a sign-in link leaves everything as before.
        waitForQueuedTasks(); // the check
        assertTrue(server.requests.toString().contains(MainActivity.ORDER_HISTORY));
        assertTrue(dialog.isShowing());
        assertFalse(prefs().getBoolean("isLoggedIn", false));
        assertTrue(activity.optionsMenu.findItem(456).isVisible());
    }

    @Test
    public void backgroundRunMarksOwnedAppsFromThePurchasesPage() throws Exception {
        prefs().edit().putBoolean("isLoggedIn", true).commit();
        install("com.example.alpha");
        // The purchases page links to alpha's details, so the job stores alpha's package in
        // preference "a".
        write("https://play.google.com/store/account?purchaseFilter=apps",
                "<a href=\"/store/apps/details?id=com.example.alpha\">Alpha Puzzle</a>");
        runJob();
        assertTrue(prefs().getString("a", "").contains("example.alpha"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Alpha is both purchased and installed, so its badge reads "installed"; beta stays
        // "install" and is the one counted as not purchased.
        waitFor(() -> badges(activity).containsAll(Arrays.asList("Alpha Puzzle: installed", "Beta Notes: install")));
        assertTrue(totals(activity).contains("Not purchased: 1"));
    }

    @Test
    public void installedAppsAreFlaggedAndTheFilterUsesIt() throws Exception {
        install("com.example.alpha");
        // "0" hides installed apps, so alpha leaves the rows but stays in the hoarder with its
        // flag set and is counted as filtered.
        prefs().edit().putString("installed", "0").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Arrays.asList("Beta Notes")));
        assertTrue(activity.hoarder.findApp("com.example.alpha").isInstalled);
        assertTrue(totals(activity).contains("Filtered: 1"));
    }

    private WebView openLogin(MainActivity activity) {
        shadowOf(activity).clickMenuItem(456);
        // The WebView is looked up in the latest dialog's view tree because the dialog holds no
        // reference to it.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // A depth-first search returns the first WebView in child order; a view that is not a
        // ViewGroup ends the loop at once, and null means none was found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // each row as "title: badge"
    private static List<String> badges(MainActivity activity) {
        List<String> badges = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read, so the waits above retry until every
        // expected row is present.
        for (int i = 0; i < activity.hoarder.recyclerView.getChildCount(); i++) {
            View row = activity.hoarder.recyclerView.getChildAt(i);
            badges.add(((TextView) row.findViewById(R.id.title)).getText() + ": " + ((TextView) row.findViewById(R.id.purchased)).getText());
        }
        return badges;
    }

    private List<String> urlsSince(int index) {
        // Skipping the first index entries leaves only requests made after the count was taken.
        return server.requests.stream().skip(index).map(request -> request.url).collect(Collectors.toList());
    }

    private static String totals(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.totals)).getText().toString();
    }
}
