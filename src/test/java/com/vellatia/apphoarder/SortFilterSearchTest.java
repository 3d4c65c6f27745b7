/*
 * Drives the main screen under Robolectric to check that the chosen sort order, the filter dialog
 * and the search box change which rows the list shows. Each test seeds apps and their store pages
 * through AppTestSupport, against a web server rooted in a fresh temporary folder. It then calls
 * start, which runs the screen until its load and every store-page check are done, so the rows
 * read afterwards are settled. Dialog views are found by walking the view tree with views and
 * field. The stepper buttons get raw touch events from tap and holdAndEnd, so presses and holds
 * are timed as a finger would time them.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.web.WebServer;

/** Issue 6: sort, filter and search the list from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SortFilterSearchTest {

    /**
     * A fresh folder per test, handed to the server in setUp, so no seeded app or page carries
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Serves the seeded apps and store pages to the screens built in each test.
     */
    private WebServer web;

    @Before
    public void setUp() throws Exception {
        // Clears database state left by an earlier test before anything is seeded.
        FirebaseDatabase.resetForTest();
        // Committed synchronously before any screen is built, so the main screen finds the flag
        // already set when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("FirstOpenPolicy", true).commit();
        web = AppTestSupport.serve(folder.getRoot().toPath());
    }

    @Test
    public void sortChosenFromTheMenuReordersPlacesTheFeaturedAppAndHoldsAcrossRestarts() throws Exception {
        // the start sorts by downloads
        listed("com.example.k0", "Name 2", "Dev", "", "5");
        // Downloads codes 5, 4 and 3 give the start order Name 2, Name 0, Name 1, which sorting by
        // name must change.
        listed("com.example.k1", "Name 0", "Dev", "", "4");
        listed("com.example.k2", "Name 1", "Dev", "", "3");
        // The featured app gets a store page but no database record, so it only enters the list
        // when it is added by hand below.
        storePage("com.example.featured", "<title id=\"main-title\">Featured - Apps on Google Play</title>\n<button>Install</button>\n");
        MainActivity activity = start();
        assertEquals(Arrays.asList("Name 2", "Name 0", "Name 1"), rowTitles(activity.hoarder.recyclerView));
        AppInfo featured = new AppInfo("com.example.featured");
        featured.setAppName("Featured");
        featured.setPromoted(true);
        // Added at index 0 of this screen's in-memory list only, so it is not among the saved apps
        // and is absent after the restart.
        activity.hoarder.apps.add(0, featured);

        // Menu item 1 opens the sort choices as a dialog; the first ListView in tree order holds
        // them.
        shadowOf(activity).clickMenuItem(1);
        ListView options = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        // Twenty-three entries; the position clicked is what the screen saves, as text.
        assertEquals(23, options.getAdapter().getCount());
        options.performItemClick(null, 7, 7); // "Name (a-z)"
        // The choice is stored under "sort" as the position's number, which the restarted screen
        // reads back.
        assertEquals("7", activity.prefs.getString("sort", ""));
        // sorted by name the featured app comes first; it is then placed at the visible cutoff,
        // which with fewer than nine rows is the end
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Arrays.asList("Name 0", "Name 1", "Name 2", "Featured")));

        // A second screen reloads from the database; name order here, instead of the download
        // order seen at the first start, shows the saved sort applies at start.
        MainActivity restarted = start();
        assertEquals(Arrays.asList("Name 0", "Name 1", "Name 2"), rowTitles(restarted.hoarder.recyclerView));
    }

    @Test
    public void filterDialogStepsRangesSavesThemAndTheRowsAndTotalsFollow() throws Exception {
        // Ratings 3.0, 4.2 and 4.8 with the same downloads code, so only the rating range decides
        // what is shown.
        listed("com.example.low", "Low", "Dev", "3.0", "3");
        listed("com.example.mid", "Mid", "Dev", "4.2", "3");
        listed("com.example.top", "Top", "Dev", "4.8", "3");
        MainActivity activity = start();
        assertEquals(Arrays.asList("Low", "Mid", "Top"), rowTitles(activity.hoarder.recyclerView));

        shadowOf(activity).clickMenuItem(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // Ticks only the checkbox labelled "Rating on"; this is what is saved as "rating_" = "1"
        // below.
        for (CheckBox check : views(content, CheckBox.class)) {
            if (check.getText().toString().equals("Rating on")) {
                check.performClick();
            }
        }
        // a tap steps once
        EditText min = field(content, "3.5");
        tap(((ViewGroup) min.getParent()).getChildAt(2)); // its "+"
        // The empty field shows 3.5 as its hint, and one tap moves it to 4.5; the summary line
        // updates at once.
        assertEquals("4.5", min.getText().toString());
        assertTrue(texts(content).contains("Rating: 4.5 - 5.0"));
        field(content, "5.0").setText(""); // the max left empty keeps its default

        // the downloads step through the counts: none below the first, and holding "+" repeats until released
        EditText downloads = field(content, AppFormatUtils.fullCounts.get(0));
        // Children 0 and 2 of the field's parent are its minus and plus buttons, with the field
        // between them at 1.
        View minus = ((ViewGroup) downloads.getParent()).getChildAt(0), plus = ((ViewGroup) downloads.getParent()).getChildAt(2);
        tap(minus);
        assertEquals(AppFormatUtils.fullCounts.get(0), downloads.getText().toString());
        // Holds plus until the value reaches at least the fourth count, then releases; the text at
        // release is what must be saved.
        holdAndEnd(plus, downloads, () -> AppFormatUtils.fullCounts.indexOf(downloads.getText().toString()) >= 3, MotionEvent.ACTION_UP);
        String released = downloads.getText().toString();
        // a hold that a scrolling parent cancels stops repeating too, on each of the four buttons
        ViewGroup ratings = (ViewGroup) field(content, "100").getParent();
        for (int button : new int[]{0, 2, 3, 5}) {
            // Buttons below 3 step the field at 1, the rest the field at 4.
            EditText value = (EditText) ratings.getChildAt(button < 3 ? 1 : 4);
            String before = value.getText().toString();
            // Ends each hold with ACTION_CANCEL, as a scrolling parent sends when it takes the
            // gesture over.
            holdAndEnd(ratings.getChildAt(button), value, () -> !value.getText().toString().equals(before), MotionEvent.ACTION_CANCEL);
        }

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only Top, at 4.8, lies in 4.5 to 5.0; the empty view's totals must also count one
        // filtered row.
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Arrays.asList("Top"))
                && activity.hoarder.emptyView.getText().toString().contains("Filtered: 1\n"));
        assertEquals("1", activity.prefs.getString("rating_", ""));
        assertEquals("4.5", activity.prefs.getString("ratingMin", ""));
        assertEquals("5.0", activity.prefs.getString("ratingMax", ""));
        // Saved as the exact text seen on release, so any step after the release would fail this.
        assertEquals(released, activity.prefs.getString("downloadsMin", ""));
    }

    @Test
    public void searchNarrowsRowsToNameOrDeveloperAndClearingShowsAllAgain() throws Exception {
        // Names and developers differ in case and words, so the queries below test matching on
        // either field regardless of case.
        listed("com.example.alpha", "Alpha Puzzle", "Alpha Dev", "", "3");
        listed("com.example.beta", "Beta Notes", "Beta Dev", "", "3");
        MainActivity activity = start();
        EditText search = activity.findViewById(R.id.search);
        // Upper-case "NOTES" matching "Beta Notes" shows case is ignored.
        search.setText("NOTES");
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Arrays.asList("Beta Notes")));
        // Matches only the developer "Alpha Dev", not any app name.
        search.setText("alpha dev");
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Arrays.asList("Alpha Puzzle")));
        // An empty query restores the full list in its original order.
        search.setText("");
        waitFor(() -> rowTitles(activity.hoarder.recyclerView).equals(Arrays.asList("Alpha Puzzle", "Beta Notes")));
    }

    /** An app under "free" with its downloads code, and its store page: a paid app reduced to free, with its rating when given. */
    private void listed(String packageName, String name, String developer, String rating, String downloads) throws Exception {
        // The downloads code is swapped into the record by replacing its ";1200;3;" part; expiry
        // and position are the same for every listed app.
        seedApp(packageName, record(name, developer, "1.99").replace(";1200;3;", ";1200;" + downloads + ";"), "19000000", 1);
        storePage(packageName, "<title id=\"main-title\">" + name + " - Apps on Google Play</title>\n[\"$1.99 Buy\"]\n"
                + "[\"$1.99, now reduced to Install\",\"$1.99\"]\n\"ratingValue\":\"" + rating + "\",\"ratingCount\"\n");
    }

    /** Starts the main screen as the launcher does and runs it until its load and the store page checks have finished. */
    private static MainActivity start() {
        // Only create runs here, so the listener can be swapped before start and resume begin the
        // load.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // Keeps the screen's own listener and forwards every call to it, so the screen behaves as
        // usual while onFinish also raises the flag.
        AppHoarder.StatusListener screen = activity.hoarder.listener;
        AtomicBoolean finished = new AtomicBoolean();
        activity.hoarder.listener = new AppHoarder.StatusListener() {
            @Override
            public void onStart() {
                screen.onStart();
            }

            @Override
            public void onFinish() {
                screen.onFinish();
                // Set after the screen's own onFinish returns, so its handling of the finished
                // load is done when start stops waiting.
                finished.set(true);
            }

            @Override
            public void onListLoaded() {
                screen.onListLoaded();
            }
        };
        // Follows the launcher's lifecycle order; postCreate gets null as there is no saved state.
        controller.start().postCreate(null).resume().visible();
        waitFor(finished::get);
        // The load can finish before the store-page checks do, so this second wait is needed for
        // check results to reach the rows.
        waitFor(() -> activity.hoarder.apps.stream().allMatch(AppInfo::isVerified));
        waitForQueuedTasks(); // the check's closing filter
        return activity;
    }

    /** A short press: down, a moment, up. */
    private static void tap(View button) {
        // Both events share one down time, so they form one gesture; the 30 ms pause lets a real
        // moment pass, short enough for a single step.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        sleep(30);
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Holds button until moved holds, ends the gesture with endAction, and checks that value steps no more. */
    private static void holdAndEnd(View button, EditText value, BooleanSupplier moved, int endAction) {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Waits for the condition instead of a fixed time, so the hold lasts as long as the repeat
        // needs to reach it.
        waitFor(moved);
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, endAction, 0, 0, 0));
        waitFor(() -> true); // a step posted before the end
        // Read only after pending work has run, so a step posted just before the end counts as
        // part of the hold, not as a repeat.
        String ended = value.getText().toString();
        // Half a second with no input; any change after it would mean the repeat outlived the
        // gesture.
        sleep(500);
        waitFor(() -> true);
        assertEquals(ended, value.getText().toString());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wrapped so callers need not declare InterruptedException.
            throw new RuntimeException(e);
        }
    }

    /** The field showing the default text as its hint. */
    private static EditText field(View root, String hint) {
        for (EditText field : views(root, EditText.class)) {
            // Converts the hint to a String first, since String.equals never matches another
            // CharSequence type; a missing hint becomes "null" and simply fails to match.
            if (hint.equals(String.valueOf(field.getHint()))) {
                return field;
            }
        }
        // Fails the test with the hint in the message when no field shows it.
        throw new AssertionError("no field " + hint);
    }

    /**
     * Collects matches depth first, the root before its children and children in index order, so
     * get(0) is the first match in tree order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
