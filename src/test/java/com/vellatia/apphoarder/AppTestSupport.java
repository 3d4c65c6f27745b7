package com.vellatia.apphoarder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import stubs.web.WebServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: seeding the database stand-in and letting the app settle. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    private static WebServer web;

    /**
     * Serves folder on the web stand-in, started once a test JVM and never stopped: a check that
     * outlives its test gets 404 pages instead of a refused connection, which verifyApp retries
     * without end.
     */
    static WebServer serve(Path folder) throws Exception {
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
        FirebaseDatabase.getInstance().getReference("free")
                .child(AppFormatUtils.stripComPrefix(packageName).replace(".", "+")).setValue(child);
    }

    /** A ";" record as formatAppRecord writes it. */
    static String record(String name, String developer, String price) {
        return name + ";" + developer + ";4.5;1200;3;" + price + ";1/2/2024;3;https://lh3.googleusercontent.com/icon";
    }

    /** Runs the main looper (and its delayed posts) until cond holds, letting background threads work. */
    static void waitFor(BooleanSupplier cond) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of each row the list shows. */
    static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Every text shown inside a view, in layout order. */
    static String texts(View view) {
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
}
