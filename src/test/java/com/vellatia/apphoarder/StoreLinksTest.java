/*
 * Checks how store pages get opened: a tap on a list row, the auto start that opens unpurchased
 * apps one after another, and links shared into ActivityStopOpeningApps. The main screen runs
 * under Robolectric with seeded apps and served store pages. The store screen is built from the
 * intent the main screen started, and its market request is answered through the shadow's result.
 * Tests that build the main screen end in waitForChecks, because store-page checks fetch in the
 * background and each test must finish with none in flight.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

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
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;

import stubs.web.WebServer;

/** Issue 8: store pages opened from the list and at start, and shared store links. */
@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {

    /** A store page of a paid app that is free now: kept by the check. */
    private static final String FREE_NOW = "<button>Install</button>"
            + "[\"$3.99 Buy\"] was $3.99, now reduced to Install [\"Install\",\"$3.99\"]";

    /**
     * A fresh folder per test for the server's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Records each request; the tests count "/details?id=" requests to tell how many store-page
     * checks have run.
     */
    private WebServer web;

    @Before
    public void setUp() throws Exception {
        // Clears database state left by an earlier test.
        FirebaseDatabase.resetForTest();
        // Committed before any screen is built, so every screen starts with the flag set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("FirstOpenPolicy", true).commit();
        web = AppTestSupport.serve(folder.getRoot().toPath());
    }

    @Test
    public void tapOnRowOpensStorePageAndClosesWhenStoreReturns() throws Exception {
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        storePage("com.example.alpha", FREE_NOW);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for a measured row, because its on-screen centre is needed for the touches.
        waitFor(() -> main.hoarder.recyclerView.getChildCount() == 1
                && main.hoarder.recyclerView.getChildAt(0).getHeight() > 0);
        View row = main.hoarder.recyclerView.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The row's centre in window coordinates, the frame the decor view uses for dispatched
        // events.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;

        // a long press opens nothing
        long down = SystemClock.uptimeMillis();
        touch(main, MotionEvent.ACTION_DOWN, down, x, y);
        // Waits past the long-press timeout with the finger still down, so the following up ends a
        // long press, not a tap.
        waitFor(() -> SystemClock.uptimeMillis() > down + ViewConfiguration.getLongPressTimeout());
        touch(main, MotionEvent.ACTION_UP, down, x, y);
        // Runs anything the release posted, so a posted click would show up in the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // a tap opens the store page screen for the row's app
        long tap = SystemClock.uptimeMillis();
        touch(main, MotionEvent.ACTION_DOWN, tap, x, y);
        // Down and up back to back with one down time make a tap well inside the long-press
        // timeout.
        touch(main, MotionEvent.ACTION_UP, tap, x, y);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityStopOpeningApps.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.alpha", opened.getStringExtra("packageName"));

        // Built from the exact intent the main screen started, as the system would build it.
        ActivityStopOpeningApps store = Robolectric.buildActivity(ActivityStopOpeningApps.class, opened).setup().get();
        ShadowActivity.IntentForResult market = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, market.intent.getAction());
        // The store screen asks for the market details page of the row's app and waits for its
        // result.
        assertEquals("market://details?id=com.example.alpha", market.intent.getDataString());
        assertFalse(store.isFinishing());
        // A cancelled result still closes the screen.
        shadowOf(store).receiveResult(market.intent, Activity.RESULT_CANCELED, null);
        assertTrue(store.isFinishing());
        // One app, so one store-page fetch must have been made and the app verified.
        waitForChecks(main, 1);
    }

    @Test
    public void autoStartOpensUnpurchasedAppsInTurnUntilStopped() throws Exception {
        // The last arguments differ per app; the test takes the opening order from the list itself
        // instead of assuming one.
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 3);
        seedApp("com.example.beta", record("Beta Notes", "Beta Dev", "1.49"), "19000000", 2);
        seedApp("com.example.gamma", record("Gamma Maps", "Gamma Dev", "0.99"), "19000000", 1);
        for (String app : new String[] {"alpha", "beta", "gamma"}) {
            storePage("com.example." + app, FREE_NOW);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        // the "Auto start" setting, stored and reloaded as the settings screen does
        main.prefs.putBoolean2("openLinksStartup", true);
        ((ApplicationGlobals) main.getApplication()).ready = true;
        main.prefs.reloadIfFlagged();
        // The setting is in place before start, so the openings begin as the screen comes up, with
        // no touch.
        controller.start().postCreate(null).resume().visible();

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The first opening is for the first app in the list.
        assertEquals(main.hoarder.apps.get(0).getAppPackageName(), openStoreAndReturn(controller));
        // back on the main screen, the next one opens
        controller.pause().stop();
        // After the return, the main screen opens the second app in list order.
        assertEquals(main.hoarder.apps.get(1).getAppPackageName(),
                shadowOf(main).getNextStartedActivity().getStringExtra("packageName"));

        // the user stops the opening: the screen without a package records it and opens the main screen
        ActivityStopOpeningApps stop = Robolectric.buildActivity(ActivityStopOpeningApps.class).setup().get();
        // The stop request is kept as a default preference, which is why resuming below opens
        // nothing more.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(stop).getBoolean("stopOpeningApps", false));
        assertTrue(stop.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(stop).getNextStartedActivity().getComponent().getClassName());
        controller.restart().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
        // All three store pages must have been fetched even though only one was opened.
        waitForChecks(main, 3);
    }

    @Test
    public void sharedLinkOfPaidAppFreeNowIsKeptAndWritten() throws Exception {
        // Signed in, so the check may write the kept app back to the database.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isLoggedIn", true).commit();
        storePage("com.example.gamma", FREE_NOW);
        // the check starts once the screen is up, and the main thread answers at once, as on a device
        CountDownLatch started = holdQueuedTasks();
        // The link sits inside other text and carries an extra query parameter; the app is still
        // found by the id in the link.
        ActivityStopOpeningApps shared = share("Look https://play.google.com/store/apps/details?id=com.example.gamma&hl=en");
        started.countDown();
        // Idles the main looper until the screen finishes, bounded by 20 seconds of real time,
        // since the check's work arrives over time.
        long end = System.currentTimeMillis() + 20000;
        while (!shared.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shared.isFinishing());
        // The app is kept in the screen's own hoarder after the check.
        assertNotNull(shared.hoarder.findApp("com.example.gamma"));
        // written by the check that the screen waited for (the first one ran before the version was known)
        assertNotNull(read("free/+example+gamma/c"));
    }

    @Test
    public void sharedLinkOfFreeAppIsDroppedAndOtherTextClosesAtOnce() throws Exception {
        // A page with only Install and no earlier price, so the check treats the app as free.
        storePage("com.example.delta", "<div>Delta Chat</div><button>Install</button>");
        ActivityStopOpeningApps shared = share("https://play.google.com/store/apps/details?id=com.example.delta");
        waitFor(shared::isFinishing);
        assertNull(shared.hoarder.findApp("com.example.delta"));

        // Store-page fetches so far; sharing text with no store link must add none.
        long checks = web.requests.stream().filter(r -> r.url.contains("/details?id=")).count();
        ActivityStopOpeningApps other = share("just some text");
        waitFor(other::isFinishing);
        // No hoarder is created for text without a link, since the screen closes at once.
        assertNull(other.hoarder);
        assertEquals(checks, web.requests.stream().filter(r -> r.url.contains("/details?id=")).count());
    }

    /** Waits for the store-page check of every listed app, so that none is left fetching once the server stops. */
    private void waitForChecks(MainActivity main, int pages) {
        // Needs both conditions: at least pages fetches made and every listed app verified,
        // because a counted fetch may still be being parsed.
        waitFor(() -> web.requests.stream().filter(r -> r.url.contains("/details?id=")).count() >= pages
                && main.hoarder.apps.stream().allMatch(AppInfo::isVerified));
    }

    private static void touch(Activity activity, int action, long downTime, float x, float y) {
        // The event time is now while the down time ties it to its gesture; the event is recycled
        // after dispatch, since obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets ActivityStopOpeningApps handle the main screen's next opening, the store return, and the main screen resume. */
    private static String openStoreAndReturn(ActivityController<MainActivity> controller) {
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        // The main screen is stopped first, as it would be behind the store screen, so its restart
        // below is what triggers the next opening.
        controller.pause().stop();
        ActivityStopOpeningApps store = Robolectric.buildActivity(ActivityStopOpeningApps.class, opened).setup().get();
        Intent market = shadowOf(store).getNextStartedActivity();
        // RESULT_OK, as when the user comes back from the store.
        shadowOf(store).receiveResult(market, Activity.RESULT_OK, null);
        assertTrue(store.isFinishing());
        controller.restart().resume();
        // Returns the opened package, for comparison with the list order.
        return opened.getStringExtra("packageName");
    }

    private ActivityStopOpeningApps share(String text) {
        // An explicit component, so the intent reaches ActivityStopOpeningApps without intent
        // resolution.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClassName(RuntimeEnvironment.getApplication(), ActivityStopOpeningApps.class.getName());
        return Robolectric.buildActivity(ActivityStopOpeningApps.class, send).setup().get();
    }
}
