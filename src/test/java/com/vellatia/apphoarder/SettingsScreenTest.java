/*
 * Robolectric tests of ActivitySettings, opened the way a user does from menu item 3 of the main
 * screen. Both activity controllers are kept in screens, so tests can pause, stop and restart them
 * as though leaving and returning to the app. A WebServer stub serves the change log page and
 * records the feedback hook calls, and hooks() picks those calls out. The static helpers click
 * preferences, pick items in list dialogs, type into the feedback dialog and search view trees.
 * Preferences are read back to check what each setting stored.
 */
package com.vellatia.apphoarder;

import static com.vellatia.apphoarder.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.web.WebServer;

/** Issue 9: the settings screen, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * The change log's address; until a test writes a body there, the fetch fails.
     */
    private static final String CHANGE_LOG = "https://pastebin.com/raw/PASTE_ID";
    /**
     * Every feedback request starts with this prefix, followed by the message and device details
     * as query values.
     */
    private static final String FEEDBACK = "https://maker.ifttt.com/trigger/AppAnonFeedback/with/key/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WebServer server;
    private MainActivity main;
    /**
     * open() adds the main screen first and its settings screen second, so index 0 always holds
     * the main screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.resetForTest();
        server = AppTestSupport.serve(folder.getRoot().toPath());
    }

    @Test
    public void opensWithStoredValuesAndAChangeReachesTheMainScreen() {
        // Values are stored before opening, so the screen must show them; localCurrency is left
        // unset and is expected to show as checked.
        prefs().edit().putBoolean("trackWishlist", false).putString("openAppInterval", "6").commit();
        ActivitySettings settings = open();
        // The toolbar is reached by climbing three parents from the preference list and taking the
        // first child, which ties this line to the current layout.
        Toolbar toolbar = (Toolbar) ((ViewGroup) settings.findViewById(android.R.id.list).getParent().getParent().getParent()).getChildAt(0);
        assertFalse(((CheckBoxPreference) settings.findPreference("trackWishlist")).isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference("localCurrency")).isChecked());
        assertEquals("6", settings.findPreference("openAppInterval").getSummary());
        // The "none" preference shows the version name with the build code in parentheses.
        assertEquals("1.23(81)", settings.findPreference("none").getSummary());
        assertTrue(main.prefs.localCurrency);

        // One click changes both the stored value and the main screen's loaded prefs, and clears
        // the application's ready flag.
        click(settings, "localCurrency");
        assertFalse(prefs().getBoolean("localCurrency", true));
        assertFalse(main.prefs.localCurrency);
        assertFalse(((ApplicationGlobals) RuntimeEnvironment.getApplication()).ready);

        // The toolbar's ImageButton is its navigation button, which ends the settings screen.
        find(toolbar, ImageButton.class).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theIntervalSchedulesOrCancelsTheBackgroundRun() {
        ActivitySettings settings = open();
        // Interval "0" is the first item in the list.
        choose(settings, "0");
        leave(); // a run ends the app only when no screen of it is open
        // A whole day passes without the process being killed, so interval 0 leaves no background
        // run in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Both screens come back to the foreground so the settings can be used again.
        screens.forEach(screen -> screen.restart().resume());
        choose(settings, "2");
        assertEquals("2", prefs().getString("openAppInterval", ""));
        leave();
        // Once two hours have passed with no screen open, the scheduled run ends the process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theChangeLogShowsItsPageOrAConnectionError() throws Exception {
        // Nothing is served at CHANGE_LOG yet, so the summary shows the connection error.
        TextView failed = changeLog(open());
        waitFor(() -> failed.getText().toString().startsWith("Error internet connection"));

        // The page has a "//" line and a version placeholder; the shown text drops the first and
        // fills in "1.23".
        write(CHANGE_LOG, "// draft\nVersion XX.XX: wishlist prices\n");
        TextView log = changeLog(open());
        waitFor(() -> log.getText().toString().trim().equals("Version 1.23: wishlist prices"));
    }

    @Test
    public void anonymousFeedbackSendsOnlyMessagesOverThreeCharacters() throws Exception {
        ActivitySettings settings = open();
        // "hi!" has exactly three characters and is not sent, so only the second message makes a
        // request.
        send(settings, "hi!");
        send(settings, "Love the wishlist");
        waitFor(() -> hooks().size() == 1);
        String url = hooks().get(0);
        // The message travels URL-encoded in value1 along with the build and Android version.
        assertTrue(url, url.contains("value1=Love%20the%20wishlist"));
        assertTrue(url, url.contains("1.23(81)") && url.contains("Android%20Version"));
        // the hook answers with a line of text, not JSON: that is how a sent message reads
        write(url, "Congratulations! You've fired the AppAnonFeedback event");
        // Only now does the hook's stub answer with text, so this send ends with the success
        // toast.
        send(settings, "Love the wishlist");
        waitFor(() -> ShadowToast.showedToast("Anonymous feedback sent"));
    }

    @Test
    public void emailFeedbackOpensAMailChooserOrToasts() {
        ActivitySettings settings = open();
        // The click starts a chooser whose wrapped intent is a message/rfc822 email.
        click(settings, "emailFeedback");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("com.vellatia.apphoarder 1.23(81) release"));

        // From here on, starting an activity that nothing can handle fails, so the second click
        // falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(settings, "emailFeedback");
        assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void donateShowsTheAmountsAndUnlocksNothing() {
        ActivitySettings settings = open();
        click(settings, "donate");
        AlertDialog donate = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter amounts = donate.getListView().getAdapter();
        // Four amounts are listed, and position 2 shows "$ 10.00".
        assertEquals(4, amounts.getCount());
        assertEquals("$ 10.00", amounts.getItem(2).toString());
        donate.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(donate.isShowing());
        // Picking an amount closes the dialog, but nothing is bought under "donation_3" and no
        // activity is started.
        assertFalse(settings.billing.isPurchased("donation_3"));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    private List<String> hooks() {
        return server.requests.stream().map(r -> r.url).filter(url -> url.startsWith(FEEDBACK)).collect(Collectors.toList());
    }

    /** Opens the settings from the main screen's menu, as a user does. */
    private ActivitySettings open() {
        // setup() takes the main screen through create, start and resume before its menu is used.
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        main = (MainActivity) screens.get(0).get();
        // Menu item 3 makes the main screen start the settings screen.
        shadowOf(main).clickMenuItem(3);
        // The settings screen is built from the intent the main screen started, so it gets the
        // same extras.
        screens.add(Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity()).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return (ActivitySettings) screens.get(1).get();
    }

    /** Leaves the app: its open screens are paused and stopped. */
    private void leave() {
        // Pause comes before stop for each screen, in the order Android calls them.
        screens.forEach(screen -> screen.pause().stop());
    }

    /** Picks an hour in the interval list's dialog. */
    private static void choose(ActivitySettings settings, String hours) {
        click(settings, "openAppInterval");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list position is the number of hours, which holds for the "0" and "2" used here.
        dialog.getListView().performItemClick(null, Integer.parseInt(hours), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ActivitySettings settings, String message) {
        click(settings, "feedback");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The feedback dialog's EditText is found by searching its decor view.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The send is posted to the main looper, so idling runs it before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the change log's screen and gives the text that shows the fetched page. */
    private static TextView changeLog(ActivitySettings settings) {
        click(settings, "Change Logs");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The change log preference opens as a dialog holding its own preference list.
        ListView list = dialog.findViewById(android.R.id.list);
        // With a null convertView the adapter builds a fresh row for the first entry, whose
        // summary holds the fetched page.
        View row = list.getAdapter().getView(0, null, list);
        return row.findViewById(android.R.id.summary);
    }

    /**
     * A depth-first search that returns the first view of the given type, or null when the tree
     * has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
