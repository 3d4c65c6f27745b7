/*
 * Checks the scheduled background run under Robolectric by moving the main looper's clock forward
 * and reading the notifications it posts. Each test starts with a reset database, a WebServer
 * serving pages from a fresh folder, and two seeded paid apps. Each test then sets preferences or
 * writes pages and calls run(). run() clears the notification manager first, so each call sees
 * only what that pass posted, keyed by title. The server's recorded requests show which pages a
 * run fetched, such as the wishlist or an app's details page.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.web.WebServer;

/** Issue 10: the scheduled background run checks the list and the wishlist and posts notifications. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRunTest {

    /**
     * Pages written to this address act as the wishlist; test three matches requests against it
     * exactly to prove the wishlist was never fetched.
     */
    private static final String WISHLIST = "https://play.google.com/wishlist";

    /**
     * A new root folder for each test, so pages written by one test are never served to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Its request list grows across the whole test; assertions scan it for fetched addresses.
     */
    private WebServer server;

    @Before
    public void setUp() throws Exception {
        // The database is reset before seeding, so records left by an earlier test are not loaded
        // again.
        FirebaseDatabase.resetForTest();
        server = AppTestSupport.serve(folder.getRoot().toPath());
        seedPaidApps();
    }

    @Test
    public void theStartSchedulesTheRunEveryTwelveHours() {
        // The first start schedules the run; 11 hours is short of the twelve-hour interval, so
        // nothing has ended the process yet.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(11));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // a later start leaves the run where it is; the run ends without ending the app while a screen is open
        ActivityController<MainActivity> later = Robolectric.buildActivity(MainActivity.class).setup();
        // One more hour makes twelve counted from the first start, not from the later one;
        // notifications appearing now show the later start did not reschedule the run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // The run finishes its queued work before the check, so the process staying alive is the
        // outcome of a complete run with both screens still open.
        waitForQueuedTasks();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Both screens must be stopped; the next run twelve hours on then finds no open screen and
        // ends the process, which waitFor polls for.
        first.pause().stop();
        later.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(12));
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theRunPostsEachChangeAndASummaryThatOpenTheirScreens() throws Exception {
        // The stored list "p" holds entries split by "|", each a package without its "com" prefix,
        // then ":" and the last known price; here alpha was last seen at $2.99.
        prefs().edit().putBoolean("isLoggedIn", true).putString("p", ".example.alpha:$2.99").commit();
        write(WISHLIST, card("com.example.alpha", "Alpha Puzzle", "Free", true));
        Map<String, Notification> posted = run();
        // Alpha's card now shows Free, so the run posts one change notice for it and one summary
        // counting both seeded apps.
        assertEquals(new HashSet<>(Arrays.asList("Alpha Puzzle FREE today!", "2 apps are free today")), posted.keySet());
        assertEquals("$2.99 -> Free - wishlist ", text(posted.get("Alpha Puzzle FREE today!")));
        assertEquals("2 not purchased", text(posted.get("2 apps are free today")));

        // The change notice opens ActivityStopOpeningApps for the app's package, while the summary
        // opens the main list.
        Intent store = tap(posted.get("Alpha Puzzle FREE today!"));
        assertEquals(ActivityStopOpeningApps.class.getName(), store.getComponent().getClassName());
        assertEquals("com.example.alpha", store.getStringExtra("packageName"));
        assertEquals(MainActivity.class.getName(), tap(posted.get("2 apps are free today")).getComponent().getClassName());
    }

    @Test
    public void signedOutTheSummaryCountsTheFilteredAppsAndTheWishlistIsLeftAlone() {
        install("com.example.alpha");
        // Setting "installed" to "0" hides installed apps, so alpha is the one filtered app
        // counted in the summary title.
        prefs().edit().putString("installed", "0").commit();
        Map<String, Notification> posted = run();
        assertEquals("Tap to see what apps are free today", text(posted.get("1 filtered free apps, 2 apps are free today")));
        assertEquals(1, posted.size());
        // When signed out, the run never requests the wishlist.
        assertTrue(server.requests.stream().noneMatch(r -> r.url.equals(WISHLIST)));
    }

    @Test
    public void wishlistChangesNotifyAsTheSettingsAllow() throws Exception {
        // Known prices before the first run: sale 4.99, drop 3.99, up 0.99, gift 1.99; fresh has
        // no entry.
        prefs().edit().putBoolean("isLoggedIn", true)
                .putString("p", ".example.sale:$4.99|.example.drop:$3.99|.example.up:$0.99|.example.gift:$1.99").commit();
        write(WISHLIST, card("com.example.sale", "Sale", "$0.99", true) + card("com.example.drop", "Drop", "$2.99", false)
                + card("com.example.up", "Up", "$1.99", false) + card("com.example.gift", "Gift", "Free", false)
                + card("com.example.fresh", "Fresh", "$5.99", false));
        // Sale falls 4.99 to 0.99 with the reduced marker, giving "(Sale)"; Drop falls 3.99 to
        // 2.99 without it, giving "(price change)"; Gift turns free; Up rises 0.99 to 1.99 and
        // posts nothing.
        Map<String, Notification> posted = run();
        // a card seen the first time is only saved; a rise is not told by default
        assertEquals("$4.99 \u2198 $0.99 - wishlist ", text(posted.get("Sale (Sale)")));
        assertEquals("$3.99 \u2198 $2.99 - wishlist ", text(posted.get("Drop (price change)")));
        assertEquals("$1.99 -> Free - wishlist ", text(posted.get("Gift now FREE!")));
        assertEquals(4, posted.size());
        // The stored list shows fresh was saved at its first seen price even though no notice was
        // posted for it.
        assertTrue(prefs().getString("p", ""), prefs().getString("p", "").contains(".example.fresh:$5.99"));

        ActivityController<ActivitySettings> screen = Robolectric.buildActivity(ActivitySettings.class).setup();
        // Each click flips a setting: free and price-down notices are turned off, and the
        // price-rise notice is turned on.
        click(screen.get(), "isNotifyWishListFree");
        click(screen.get(), "isNotifyWishListPriceDown");
        click(screen.get(), "isNotifyWishListPriceUp");
        screen.pause().stop(); // the run ends the app once its screens are left
        // Second pass: Up rises 1.99 to 2.49, Drop falls 2.99 to 1.99, Fresh turns free, and Sale
        // stays at 0.99.
        write(WISHLIST, card("com.example.sale", "Sale", "$0.99", true) + card("com.example.drop", "Drop", "$1.99", false)
                + card("com.example.up", "Up", "$2.49", false) + card("com.example.fresh", "Fresh", "Free", false));
        posted = run();
        // With the flipped settings only the rise is told; Drop's fall and Fresh's turn to free
        // stay silent, which leaves two notifications in all.
        assertEquals("$1.99 \u2197 $2.49 - wishlist ", text(posted.get("Up (price change)")));
        assertEquals(posted.keySet().toString(), 2, posted.size());
        // a card that turned free is listed, told or not
        assertTrue(server.requests.stream().anyMatch(r -> r.url.contains("details?id=com.example.fresh")));
    }

    /** Lets the scheduled job run once (every hour) and gives what it posted, by title. */
    private static Map<String, Notification> run() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without this, notifications from an earlier call would still be listed and counted in
        // this pass.
        manager.cancelAll();
        runJob();
        // A LinkedHashMap keeps posting order; if two notifications share a title, the later one
        // replaces the earlier.
        Map<String, Notification> posted = new LinkedHashMap<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            posted.put(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), notification);
        }
        return posted;
    }

    private static String text(Notification notification) {
        // Throws a NullPointerException when given null, so a missing title fails the test at the
        // lookup.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Taps the notification and gives the screen it opens. */
    private static Intent tap(Notification notification) throws Exception {
        // The PendingIntent only queues the start; idling the main looper delivers it before the
        // next started activity is read, which is null if none started.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** One wishlist card as the wishlist page shows it. */
    private static String card(String packageName, String name, String price, boolean reduced) {
        // data-docid carries the package; a reduced card gets the extra "Was ... now reduced to"
        // span, which turns a drop's title from "(price change)" into "(Sale)".
        return "<div class=\"card no-rationale square-cover apps small\" data-docid=\"" + packageName + "\">"
                + "<a class=\"title\" title=\"" + name + "\">" + name + "</a>"
                + "<img data-cover-large=\"//lh3.googleusercontent.com/" + name + "\" data-cover-small=\"x\">"
                + (reduced ? "<span>Was $4.99, now reduced to</span>" : "")
                + "<span class=\"display-price\">" + price + "</span></div>\n";
    }
}
