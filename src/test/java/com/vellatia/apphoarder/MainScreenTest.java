/*
 * Robolectric tests that drive MainActivity from launch to a shown list. Each test seeds the test
 * database through the AppTestSupport helpers and starts the screen with start(). It then waits
 * until the onFinish calls counted in finished reach the expected number, and reads the rows and
 * totals from the hoarder's RecyclerView and text views. start() gives every new screen a fresh
 * counter, so a wait on finished always refers to the screen started last. The stored lastRun time
 * decides whether a start shows the cached list or asks the database again, and tests reset or
 * re-seed the database between starts to tell the two apart.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Issue 3: the main screen's list loads from the database or the cache, shows, refreshes and obeys the version. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Runs of the screen last started by start() that have ended (listener.onFinish). */
    private AtomicInteger finished;

    @Before
    public void setUp() {
        // Every test starts from an empty database, so apps seeded by another test never reach the
        // list.
        FirebaseDatabase.resetForTest();
    }

    @Test
    public void policyDialogShowsUntilAccepted() {
        // On a first launch no FirstOpenPolicy flag is stored yet, so the policy dialog opens; its
        // negative button has to end the screen.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's follow-up work is posted to the main looper, so it is drained before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        // Declining stored nothing, so a new screen asks again.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(policy.isShowing());
        assertFalse(second.isFinishing());
        assertTrue(prefs().getBoolean("FirstOpenPolicy", false));

        // A third launch finds the flag and opens no dialog, so the latest dialog is still the one
        // accepted above; assertSame compares identity, not contents.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(policy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsTheSeededApps() {
        // The expiry argument is counted in units of 100000 ms, the same unit
        // rowsShowEachAppsDetails derives from the clock. 19000000 is 1.9e12 ms and 17000000 is
        // 1.7e12 ms, and only the earlier one is expected to drop out.
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        seedApp("com.example.beta", record("Beta Notes", "Beta Dev", "1.49"), "19000000", 2);
        // Gamma is seeded as a whole record string with ":;" between its fields rather than
        // through record(), and it must still be listed by its title.
        seedApp("com.example.gamma", "Gamma Quest:;Gamma Dev:;4.0:;80:;3:;0.99:;1/2/2024:;GAME_ACTION:;3GUCg:;0", "19000000", 3);
        // its deal ended in 2023
        seedApp("com.example.old", record("Old Deal", "Old Dev", "4.99"), "17000000", 4);
        MainActivity activity = start();
        waitFor(() -> finished.get() == 1);

        // The rows come out in seeding order, and the app whose deal has ended has no row.
        assertEquals(Arrays.asList("Alpha Puzzle", "Beta Notes", "Gamma Quest"), rowTitles(activity.hoarder.recyclerView));
        String totals = activity.hoarder.emptyView.getText().toString();
        // The empty view doubles as a summary of counts in which the ended app is not counted; the
        // savings and currency lines are matched loosely because only their labels are fixed.
        assertTrue(totals, totals.matches("Total: 3\nFiltered: 3\nNot purchased: 3\nSave .+ today\nUSD: .+\n"));
    }

    @Test
    public void aDatabaseErrorEndsTheRunWithAToast() {
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        MainActivity activity = start();
        waitFor(() -> finished.get() == 1);

        // The database's next read fails with this message, so the refresh started by the pull
        // ends as the screen's second counted run.
        FirebaseDatabase.failNextReadForTest("Permission denied");
        pull(activity.hoarder.refreshLayout);
        waitFor(() -> finished.get() == 2);
        assertTrue(ShadowToast.showedToast("Error no connection"));
        assertFalse(activity.hoarder.refreshLayout.isRefreshing());
        // After the failed read the list has no rows, not even the one the first run showed.
        assertEquals(0, activity.hoarder.recyclerView.getChildCount());
    }

    @Test
    public void rowsShowEachAppsDetails() {
        // The expiry lies 84 hours ahead, which is 302400000 ms, divided into the same 100000 ms
        // units. 84 hours is 3.5 days, and the row below shows "3 days left", so the shown count
        // is rounded down.
        String expiry = String.valueOf((System.currentTimeMillis() + TimeUnit.HOURS.toMillis(84)) / 100000);
        seedApp("com.example.alpha", "Alpha Puzzle;Alpha Dev;4.5;1200;1k;2.99;1/2/2024;3;3GUCa;3", expiry, 1);
        seedApp("com.example.beta", "Beta Notes;Beta Dev;4.0;80;1k;1.49;1/2/2024;3;3GUCb", expiry, 2);
        seedApp("com.example.gamma", "Gamma Quest;Gamma Dev;4.0;80;1k;1.49;1/2/2024;3;3GUCc", expiry, 3);
        // Delta has no record, so its row can show only its package name and a placeholder line.
        seedApp("com.example.delta", null, expiry, 4);
        // The preferences "a" and "l" are used as the app names them. Beta, listed in "a", ends
        // its row with a check mark, and Alpha, paired in "l" with a euro price, shows that price
        // while local currency is on.
        prefs().edit().putString("a", ",.example.beta,.example.gamma").putString("l", ".example.alpha:\u20ac2.49").commit();
        // Gamma is present on the device, so its row ends with "installed" rather than "install".
        install("com.example.gamma");
        MainActivity activity = start();
        waitFor(() -> finished.get() == 1);

        String alpha = row(activity, "Alpha Puzzle\n");
        // 1200 ratings are shortened to "1.2k", and the 84 hours left read as "3 days left".
        assertTrue(alpha, alpha.startsWith("Alpha Puzzle\nAlpha Dev (Games - Board)\n\u2605 4.5(1.2k) \u25bc1k \u20ac2.49 Ads  IAPs  3 days left \n"));
        // The row's tail gives a relative age followed by the record's date written out, and ends
        // with the install action because Alpha is neither owned nor installed.
        assertTrue(alpha, alpha.endsWith(" ago (Jan 2, 2024)\ninstall\n"));
        assertFalse(row(activity, "Beta").contains("Ads"));
        assertTrue(row(activity, "Beta").endsWith("\n\u2713\n"));
        assertTrue(row(activity, "Gamma").endsWith("\ninstalled\n"));
        assertTrue(row(activity, "com.example.delta\ngetting info...\n").endsWith("\ninstall\n"));

        // "Show Local Currency" off shows the US price; a featured app shows no name but its badge
        activity.prefs.putBoolean2("localCurrency", false);
        activity.prefs.loadSettings();
        // The list shows the change only after updateListAdapter rebuilds the adapter.
        activity.hoarder.findApp("com.example.delta").setPromoted(true);
        activity.hoarder.updateListAdapter("test");
        // The rebuilt rows are not laid out at once, so the test polls for them. A featured row's
        // texts start with two empty lines because its name is left out.
        waitFor(() -> row(activity, "\n\n") != null);
        assertTrue(row(activity, "\n\n").endsWith("\nFEATURED\n"));
        // With local currency off, Alpha falls back to the dollar price in its record.
        assertTrue(row(activity, "Alpha").contains(" $2.99 Ads"));
    }

    @Test
    public void aStartWithin30MinutesShowsTheCache() {
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        start();
        waitFor(() -> finished.get() == 1);
        // The first run stores lastRun once its list has been loaded from the database.
        String lastRun = prefs().getString("lastRun", null);
        assertNotNull(lastRun);

        // The database is emptied and given a different app, so a list built from the database can
        // be told apart from the cached one.
        FirebaseDatabase.resetForTest();
        seedApp("com.example.delta", record("Delta Maze", "Delta Dev", "0.99"), "19000000", 2);
        MainActivity second = start();
        // start() put in a new counter, so this wait concerns the second screen only.
        waitFor(() -> finished.get() == 1);
        assertEquals(Collections.singletonList("Alpha Puzzle"), rowTitles(second.hoarder.recyclerView));
        // the list did not change, so it is not saved again
        assertEquals(lastRun, prefs().getString("lastRun", null));

        // A lastRun 40 minutes old falls outside the 30-minute window, so the next start reads the
        // database and shows Delta.
        prefs().edit().putString("lastRun", minutesAgo(40)).commit();
        MainActivity third = start();
        waitFor(() -> finished.get() == 1);
        assertEquals(Collections.singletonList("Delta Maze"), rowTitles(third.hoarder.recyclerView));
    }

    @Test
    public void theCacheFillsAListTheDatabaseLeavesEmpty() {
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        start();
        waitFor(() -> finished.get() == 1);

        // The old lastRun makes the next start ask the database, which has just been emptied.
        prefs().edit().putString("lastRun", minutesAgo(40)).commit();
        FirebaseDatabase.resetForTest();
        MainActivity second = start();
        // the database's run ends empty, then the cache's run 2 s later
        waitFor(() -> finished.get() == 2);
        // The cached list replaces the empty result from the database.
        assertEquals(Collections.singletonList("Alpha Puzzle"), rowTitles(second.hoarder.recyclerView));
    }

    @Test
    public void pullToRefreshLoadsTheDatabaseAgain() {
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        MainActivity activity = start();
        waitFor(() -> finished.get() == 1);

        FirebaseDatabase.resetForTest();
        seedApp("com.example.delta", record("Delta Maze", "Delta Dev", "0.99"), "19000000", 2);
        // The pull starts a refresh at once, so the spinner is already showing when the next line
        // checks it.
        pull(activity.hoarder.refreshLayout);
        assertTrue(activity.hoarder.refreshLayout.isRefreshing());
        waitFor(() -> !activity.hoarder.refreshLayout.isRefreshing());
        // The rows are polled as well, since they may only change after the spinner has stopped.
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Collections.singletonList("Delta Maze")));
    }

    @Test
    public void aNewerVersionStopsTheDatabaseList() {
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        start();
        waitFor(() -> finished.get() == 1);
        // missing: this build's code is written
        assertEquals(81L, read("AppInfo/ver"));

        // a start that asks the database again finds a newer version there
        prefs().edit().remove("lastRun").commit();
        // 83 is higher than this build's 81.
        FirebaseDatabase.getInstance().getReference("AppInfo").child("ver").setValue(83);
        MainActivity activity = start();
        waitFor(() -> finished.get() == 1);
        // A start that finds a newer version in the database shows no rows.
        assertEquals(0, activity.hoarder.recyclerView.getChildCount());

        // the refresh's answer is shown once the list has its adapter back and the spinner stops
        pull(activity.hoarder.refreshLayout);
        waitFor(() -> activity.hoarder.recyclerView.getAdapter() != null && !activity.hoarder.refreshLayout.isRefreshing());
        assertEquals(0, activity.hoarder.recyclerView.getChildCount());
        // The database keeps the higher version; the screen does not write its own 81 over it.
        assertEquals(83L, read("AppInfo/ver"));
    }

    /**
     * Starts the main screen as the launcher does, with a listener that counts the ends of its runs
     * in finished. The screen's own reaction to the end (store-page checks, auto start) belongs to
     * other jobs and is left out. The background queue is held until the listener is in place.
     */
    private MainActivity start() {
        // Background tasks wait on this latch until it is counted down, so no run can end before
        // the listener is swapped. Without the hold an early onFinish would go to the screen's own
        // listener and would never be counted.
        CountDownLatch hold = holdQueuedTasks();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen's own listener is kept so onStart and onListLoaded can be passed on to it.
        AppHoarder.StatusListener screen = activity.hoarder.listener;
        // Each start gets its own counter, so the waits for a second or third screen count from
        // zero.
        AtomicInteger count = new AtomicInteger();
        activity.hoarder.listener = new AppHoarder.StatusListener() {
            @Override
            public void onStart() {
                screen.onStart();
            }

            @Override
            public void onFinish() {
                count.incrementAndGet();
            }

            @Override
            public void onListLoaded() {
                screen.onListLoaded();
            }
        };
        // The field is set before the hold is released, so waitFor checks made after start() see
        // this counter and not an older screen's.
        finished = count;
        hold.countDown();
        return activity;
    }

    // the texts of the first row whose texts start with start, or null
    private static String row(MainActivity activity, String start) {
        RecyclerView list = activity.hoarder.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts(view) joins a row's text views, each followed by a newline, which is why the
            // expected prefixes and endings contain "\n".
            String texts = texts(list.getChildAt(i));
            if (texts.startsWith(start)) {
                return texts;
            }
        }
        return null;
    }

    private static String minutesAgo(int minutes) {
        // The time is formatted with the app's own timestampFormat, so the screen reads the stored
        // lastRun as a time that many minutes back.
        return AppFormatUtils.timestampFormat.format(new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)));
    }
}
