/*
 * Gives the screen tests shared steps around one test web server and the Firebase database. It
 * seeds apps and store pages, runs the background job, and waits on the main looper and the serial
 * AsyncTask queue. serve sets the folder that write and storePage fill, so it must be called
 * before them. waitFor underlies the other waits: it moves the looper clock and sleeps in real
 * time until a condition holds or 60 seconds pass. The remaining methods read what the app shows
 * or stores, or act as a user would.
 */
package com.vellatia.apphoarder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import stubs.web.WebServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: seeding the database stand-in and letting the app settle. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    // the store page of a paid app at full price, not owned: the check keeps it in the list
    static final String PAID_PAGE = "<html><body><span>Install\",\"$2.99\"]</span></body></html>";

    /**
     * Static, so one server lasts across the tests of a JVM; pages is the folder it serves now.
     */
    private static WebServer web;
    private static Path pages;

    /**
     * Serves folder on the web stand-in, started once a test JVM and never stopped: a check that
     * outlives its test gets 404 pages instead of a refused connection, which verifyApp retries
     * without end.
     */
    static WebServer serve(Path folder) throws Exception {
        // pages changes on every call, so later write calls go to the newest folder.
        pages = folder;
        if (web == null) {
            web = WebServer.start(folder);
        } else {
            web.serve(folder);
        }
        return web;
    }

    /** Puts one app under "free" as the production key scheme names it. */
    static void seedApp(String packageName, String record, Object expiry, long position) {
        Map<String, Object> child = new HashMap<>();
        child.put("c", record);
        child.put("e", expiry);
        child.put("p", position);
        // Firebase keys can't hold ".", so dots become "+" after stripComPrefix; the record,
        // expiry and position go under "c", "e" and "p".
        FirebaseDatabase.getInstance().getReference("free")
                .child(AppFormatUtils.stripComPrefix(packageName).replace(".", "+")).setValue(child);
    }

    /** Lists Alpha Puzzle and Beta Notes, whose store pages keep them listed and not purchased. */
    static void seedPaidApps() throws IOException {
        seedApp("com.example.alpha", record("Alpha Puzzle", "Alpha Dev", "2.99"), "19000000", 1);
        seedApp("com.example.beta", record("Beta Notes", "Beta Dev", "1.49"), "19000000", 2);
        // Both apps get the same page, so each check keeps its app listed and unpurchased.
        storePage("com.example.alpha", PAID_PAGE);
        storePage("com.example.beta", PAID_PAGE);
    }

    /** Lets the background job run once to its end, as an hourly schedule starts it, then cancels the schedule. */
    static void runJob() {
        // Clears kills recorded earlier, so the wait below ends only on a kill from this run.
        ShadowProcess.clearKilledProcesses();
        NotificationJob.scheduleOrCancel("1");
        // Moves the looper clock an hour so the hourly run comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        // Cancels the schedule, so later tests see no further run.
        NotificationJob.scheduleOrCancel("0");
    }

    /** A ";" record as formatAppRecord writes it. */
    static String record(String name, String developer, String price) {
        // Only name, developer and price vary; the other fields are the same for every seeded app.
        return name + ";" + developer + ";4.5;1200;3;" + price + ";1/2/2024;3;https://lh3.googleusercontent.com/icon";
    }

    /** Runs the main looper (and its delayed posts) until cond holds, letting background threads work. */
    static void waitFor(BooleanSupplier cond) {
        // The limit is 60 s of real time, while the looper clock moves 100 ms each round.
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Once cond holds, a last idle runs whatever is due at the present clock, such as posts
        // made by the code that made cond true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the background tasks queued so far have run: they run one at a time, so a marker queued now runs after them. */
    static void waitForQueuedTasks() {
        AtomicBoolean ran = new AtomicBoolean();
        // AsyncTask.execute uses the serial executor, so this marker runs after every task queued
        // before it.
        AsyncTask.execute(() -> ran.set(true));
        waitFor(ran::get);
    }

    /** Holds the background queue until the returned latch counts down: tasks queued meanwhile wait behind it. */
    static CountDownLatch holdQueuedTasks() {
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks the serial queue's thread until the latch counts down. A test that never counts
        // down leaves later tasks waiting, and their waits fail after 60 s.
        AsyncTask.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return hold;
    }

    /** The title of each row the list shows. */
    static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out as children are read, each through its R.id.title view.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Every text shown inside a view, in layout order. */
    static String texts(View view) {
        // Unlike AppStart's texts, invisible views are included and each text ends with a newline.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Writes the page the web stand-in answers for url, in the folder it serves. */
    static void write(String url, String text) throws IOException {
        Path file = WebServer.file(pages, url);
        // Parent folders are made first, so a page can be written to any path WebServer.file
        // gives.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the store page that verifyApp fetches for packageName. */
    static void storePage(String packageName, String html) throws IOException {
        // The URL must match the one verifyApp asks for, "&hl=en" included, or the server has no
        // page for it.
        write("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en", html);
    }

    /** The preferences AppSettings reads and writes. */
    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.vellatia.apphoarder_preferences", 0);
    }

    /** A downward drag on the list, as a user pulls to refresh. */
    static void pull(View layout) {
        long down = SystemClock.uptimeMillis();
        // All three events share one down time, and the touch goes from y 10 to y 600 at x 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Installs packageName on the device. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Robolectric's package manager then reports the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The location at path in the database stand-in, read as the app reads it. */
    static DataSnapshot snapshot(String path) {
        AtomicReference<DataSnapshot> answer = new AtomicReference<>();
        // A single read: the listener answers once with the data at path. onCancelled does
        // nothing, so a cancelled read ends in waitFor's failure after 60 s.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                answer.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    static Object read(String path) {
        // getValue gives the plain value: a Map for a location with children, and null where
        // nothing is stored.
        return snapshot(path).getValue();
    }

    /** Taps the row of the preference with this key in the settings list, or with this title. */
    static void click(ActivitySettings settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row matches by its key or by its title text; items that are not Preferences are
            // skipped.
            if (adapter.getItem(i) instanceof Preference && (key.equals(((Preference) adapter.getItem(i)).getKey())
                    || key.equals(String.valueOf(((Preference) adapter.getItem(i)).getTitle())))) {
                // Clicks the row with a null view, then idles the looper so whatever the click
                // posts runs.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row matches.
        fail("no preference " + key);
    }
}
