package com.selnolin.biotime.activity_v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** What a user does on the request, status and approval screens: pickers, list rows, confirm dialogs. */
public final class RequestFlow {

    private RequestFlow() {
    }

    /**
     * The view must exist under v and be a TextView.
     */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen's list once it shows count rows, with no refresh running. */
    public static RecyclerView list(Activity screen, int count) {
        return list((RecyclerView) screen.findViewById(R.id.recyclerview), count);
    }

    /** The list once it shows count rows, laid out on a tall screen, with no refresh running. */
    public static RecyclerView list(RecyclerView list, int count) {
        // A translationY back at 0 is taken as the sign that no pull-to-refresh is running, so the
        // row count read here is a settled one.
        Await.until(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getTranslationY() == 0);
        View parent = (View) list.getParent();
        // Robolectric gives the views no real size on its own, so rows are only laid out after
        // this measure and layout. The 4000 px height leaves room for a whole page, so
        // findViewByPosition finds every row instead of null for rows off screen.
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 4000);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        // This is null for a row that is not laid out. Call it on a list returned by list(...).
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a part of a row and starts the screen that the tap opens. */
    public static <T extends Activity> T open(Activity screen, View tapped, Class<T> next) {
        // The queue is emptied first, so the intent read after the tap is the one this tap
        // started.
        drain();
        Await.click(tapped);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Session.open(next, intent);
    }

    /** Logs in on the login screen as a user does; the REST login opens ClockInActivity. */
    public static void logIn(Session session, String user, String password) {
        // This clears the queue left by an earlier screen or login before this login adds to it.
        drain();
        session.logInTo(ClockInActivity.class, user, password);
    }

    // Forgets the screens started so far: Robolectric keeps one queue for the whole app, and ClockInActivity's
    // permission request (an intent with no component) would otherwise be taken for the next screen.
    private static void drain() {
        // The empty body is intended: each call removes one intent, until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** A drag on a view from one height to another, as a finger does it. */
    public static void drag(View v, float fromY, float toY) {
        // All three events share the down time t. The move comes 50 ms later and the up 100 ms
        // later, at a fixed x of 10, so the view sees a drag rather than a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
        // Running the main looper lets the list react to the drag, for example by loading or
        // refreshing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the OK button of the confirm dialog just shown. */
    public static void confirm() {
        // getLatestDialog is the most recently shown dialog, so call this only after the tap that
        // shows the confirm.
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
    }

    /** On an approval detail: types the note, taps approve or reject, confirms, and waits for the screen to close. */
    public static void decide(Activity detail, int button, String note) {
        ((EditText) detail.findViewById(R.id.et_remark)).setText(note);
        Await.click(detail.findViewById(button));
        confirm();
        // The screen finishing is taken as the sign that the server accepted the decision.
        Await.until("the decision sent", detail::isFinishing);
    }

    /** Opens a one-wheel picker, waits for its options, turns the wheel to index and confirms. */
    public static void pickOption(View opener, int index) {
        Await.click(opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.options1);
        // The options arrive after the dialog opens. Turning the wheel before index exists would
        // not select it.
        Await.until("the options", () -> wheel.getItemsCount() > index);
        wheel.setCurrentItem(index);
        Await.click(dialog.findViewById(R.id.lay_ok_dialog));
    }

    /** The options a one-wheel picker offers (it stays open). */
    public static int optionCount(View opener) {
        Await.click(opener);
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.options1);
        // This waits only for the first options, so it returns the count once any have loaded.
        Await.until("the options", () -> wheel.getItemsCount() > 0);
        return wheel.getItemsCount();
    }

    /** Opens a date-time picker, turns its year, month, day, hour and minute wheels to t and confirms. */
    public static void pickTime(View opener, LocalDateTime t) {
        Await.click(opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        // The year wheel starts 5 years before this year: this year is index 5, next year is 6.
        // Month and day are 1-based and become 0-based; hour and minute index from 0. Seconds are
        // not set.
        int[] index = {t.getYear() - LocalDate.now().getYear() + 5, t.getMonthValue() - 1, t.getDayOfMonth() - 1, t.getHour(), t.getMinute()};
        for (int i = 0; i < index.length; i++) {
            // This relies on the wheels being found in year, month, day, hour, minute order.
            wheels.get(i).setCurrentItem(index[i]);
        }
        Await.click(dialog.findViewById(R.id.lay_ok_dialog));
    }

    /**
     * The walk is depth-first in child order, so wheels come out in layout order.
     */
    private static void wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
