package com.selnolin.biotime.activity_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** The REST app's screens as a user reaches them (log in, the menu, taps), and what its lists show. */
public final class Screens {

    private Screens() {
    }

    /** Logs in and opens the menu from the clock-in screen's menu button. */
    public static MainMenuActivity menu(Session session, String user, String password) {
        // This stops the permission request started by ClockInActivity from being read as the menu
        // by next().
        drain();
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, user, password);
        clockIn.findViewById(R.id.base_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the circular reveal, then the start
        return next(clockIn, MainMenuActivity.class);
    }

    /** Forgets the screens started so far (Robolectric keeps one queue for the whole app). */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Taps a view and starts the screen the tap opened. */
    public static <T extends Activity> T open(Activity from, View tap, Class<T> screen) {
        drain();
        Await.click(tap);
        return next(from, screen);
    }

    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on the wrong screen. If nothing was started, the intent is null and getComponent
        // throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Session.open(screen, intent);
    }

    /** Punches (in, out, in...) at these hours of the day daysAgo before today, by the store's own rules. */
    public static void punch(Store store, String code, int daysAgo, double... hours) {
        // Midnight of that day in the store's zone. Hours may be fractional: 8.5 is 08:30, that is
        // 30600 s later. Even indices are sent as "0" (in) and odd ones as "1" (out), so 8, 12, 17
        // punch in, out, in.
        long day = Store.stamp(LocalDate.now(Store.zone()).minusDays(daysAgo));
        for (int i = 0; i < hours.length; i++)
            store.addPunch(store.byCode(code), day + (long) (hours[i] * 3600), i % 2 == 0 ? "0" : "1", "", Store.SRC_APP);
    }

    public static String date(int daysAgo) {
        return LocalDate.now(Store.zone()).minusDays(daysAgo).toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of view id in each row the list shows. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // This reads only the rows attached now, so rows off screen are missing. Use all() for
        // every row.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    /** The text of view id in every row of the list, each scrolled into view. */
    public static List<String> all(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i), id));
        return out;
    }

    /** The row at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The idle lets the scroll lay the row out. Without it the view holder can be null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first shown view under root with this text, or null. */
    public static View withText(View root, String text) {
        // A hidden view hides its whole subtree, so text in hidden children is never matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the shown view with this text, or the first parent of it that takes taps. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Await.click(v);
    }

    /** Scrolls a list to the row showing text and taps the row. */
    public static void tapRow(RecyclerView list, String text) {
        // Drained first, so the screen that the row tap opens is the next intent in the queue.
        drain();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (withText(r, text) != null) {
                Await.click(r);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Types into a field and presses the keyboard's enter key. */
    public static void enter(EditText field, String text) {
        field.setText(text);
        // Only a key-down is sent. The idle then runs whatever the screen posts in response.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
