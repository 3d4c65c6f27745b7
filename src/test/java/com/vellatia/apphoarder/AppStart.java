/*
 * Runs the whole app once under Robolectric for a person to look at. It serves a page folder with
 * WebServer, loads a JSON file into the Firebase database, starts MainActivity or
 * ActivityStopOpeningApps from the chosen intent, and lets it settle. It can then run the
 * background job and print its notifications, and it prints the screen text and the requests the
 * server saw before saving a PNG of the window. settle relies on screen: it stops once screen's
 * text and the request count stay the same.
 */
package com.vellatia.apphoarder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.web.WebServer;

/**
 * Starts the app under Robolectric (the README's start command; not run by `mvn test`):
 * -Dpages=FOLDER served by the web stand-in, -Ddb=FILE.json seeded into the database stand-in,
 * -Dintent=share:TEXT | notification (default: the launcher's), -Djob=1 runs the background job
 * once, -Dpng=FILE gets a picture of the window. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is stopped in finally, so a failure leaves no server running.
        WebServer web = WebServer.start(Paths.get(System.getProperty("pages", "start/pages")));
        try {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("db", "start/db.json"))), "UTF-8");
            // LONG_OR_DOUBLE makes whole JSON numbers Longs and the rest Doubles; Gson's default
            // would make every number a Double.
            FirebaseDatabase.getInstance().getReference().setValue(new GsonBuilder()
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(json, Map.class));
            Context app = RuntimeEnvironment.getApplication();
            String intent = System.getProperty("intent", "");
            Activity activity;
            if (intent.startsWith("share:")) {
                // A share starts ActivityStopOpeningApps with ACTION_SEND and the text after the
                // six characters of "share:".
                activity = Robolectric.buildActivity(ActivityStopOpeningApps.class, new Intent(Intent.ACTION_SEND)
                        .setType("text/plain").putExtra(Intent.EXTRA_TEXT, intent.substring(6))).setup().get();
            } else {
                // setup() takes the activity through create, start and resume, so onCreate's first
                // load has begun when this returns.
                activity = Robolectric.buildActivity(MainActivity.class, intent.equals("notification")
                        ? new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            }
            // Lets the first load and any store-page checks finish before anything is printed.
            settle(activity, web);
            if (System.getProperty("job", "").equals("1")) {
                // After scheduling, the looper clock is moved 10 seconds and the app is settled
                // again before the notifications are read.
                NotificationJob.scheduleInOneMinute();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                settle(activity, web);
                for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " | " + n.extras.get(Notification.EXTRA_TEXT));
                }
            }
            System.out.print(screen(activity));
            System.out.println("requests:");
            for (WebServer.Request request : web.requests) {
                System.out.println("  " + request);
            }
            View decor = activity.getWindow().getDecorView();
            // Math.max(1, ...) keeps a window that was never laid out from asking createBitmap for
            // a zero size, which it rejects.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/start.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            web.stop();
        }
    }

    // Runs the main looper (its clock 100 ms a round) and lets background threads work, until the
    // screen and the web requests have not changed for 30 rounds; at most 600 rounds or 90 s.
    private static void settle(Activity activity, WebServer web) throws InterruptedException {
        // last starts empty while the screen text never is, so quiet counting begins with the
        // second round.
        String last = "";
        Instant end = Instant.now().plusSeconds(90);
        for (int quiet = 0, round = 0; quiet < 30 && round < 600 && Instant.now().isBefore(end); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The looper clock moves 100 ms while real time moves only 50 ms, giving background
            // threads time to answer.
            Thread.sleep(50);
            // The request count is part of the compared text, so a new web request also resets
            // quiet.
            String now = screen(activity) + web.requests.size();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    private static String screen(Activity activity) {
        // Other activities report only their name and whether they are finishing.
        if (!(activity instanceof MainActivity)) {
            return activity.getClass().getSimpleName() + (activity.isFinishing() ? " finished\n" : " open\n");
        }
        MainActivity main = (MainActivity) activity;
        StringBuilder out = new StringBuilder();
        // Only rows the RecyclerView has laid out are children, so rows off screen are not listed.
        for (int i = 0; i < main.hoarder.recyclerView.getChildCount(); i++) {
            out.append("row ").append(i + 1).append(":").append(texts(main.hoarder.recyclerView.getChildAt(i))).append('\n');
        }
        out.append("totals:").append(texts(main.findViewById(R.id.totals))).append('\n');
        out.append("menu:");
        for (int i = 0; main.optionsMenu != null && i < main.optionsMenu.size(); i++) {
            MenuItem item = main.optionsMenu.getItem(i);
            // Hidden items, such as Login once signed in, are left out.
            out.append(item.isVisible() ? " [" + item.getTitle() + "]" : "");
        }
        // Only the most recent AlertDialog is looked at, and only while it is showing.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\ndialog: ").append(shadowOf(dialog).getTitle());
        }
        return out.append('\n').toString();
    }

    private static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // TextView is tested first, so a Button prints its label and is not walked as a group;
        // newlines become " / " to keep a row on one line.
        if (view instanceof TextView) {
            return " | " + ((TextView) view).getText().toString().replace("\n", " / ");
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
