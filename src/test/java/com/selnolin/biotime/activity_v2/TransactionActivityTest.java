/*
 * Drives the punch history screens against the session's server store. The first test seeds nine
 * days of punches and checks how they are paged and grouped by day. The second follows the admin
 * from their own punches to the team tab, its search, and one member's punches. Each test starts a
 * fresh Session with the store's punches cleared, so every row count comes only from the punches
 * the test adds, and tearDown stops that session.
 */
package com.selnolin.biotime.activity_v2;

import static com.selnolin.biotime.activity_v2.Screens.column;
import static com.selnolin.biotime.activity_v2.Screens.date;
import static com.selnolin.biotime.activity_v2.Screens.row;
import static com.selnolin.biotime.activity_v2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest {

    private Session session;
    private Store store;

    @Before
    public void setUp() throws Exception {
        session = new Session(true);
        store = session.server.store;
        // Without this, seeded punches would add rows and shift every count and date checked
        // below.
        store.punches.clear();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Each day row holds its own nested list of that day's punches. Screens.row scrolls the day
     * into view first, so rows beyond the first screen can still be read.
     */
    static RecyclerView punchesOf(RecyclerView days, int position) {
        return row(days, position).findViewById(R.id.rlv_item_mpunches);
    }

    /** Drags a view up by 200 px, as a finger pulling a list up at its bottom. */
    static void pullUp(View v) {
        // All four events share the down time t. The finger goes from 300 to 200 to 100 in two 100
        // px moves. The looper is then idled so work posted by the gesture runs before the caller
        // starts waiting.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownPunchesArePagedAndGroupedByDay() {
        // Nine days, from eight days ago up to today, each with punches at 8, 12 and 17 o'clock:
        // 27 punches in all. Screens.punch alternates types by index, so 8 is an in, 12 an out and
        // 17 an in again.
        for (int d = 8; d >= 0; d--) Screens.punch(store, "1001", d, 8, 12, 17);
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        TransactionActivity screen = Screens.open(clockIn, clockIn.findViewById(R.id.ll_recent), TransactionActivity.class);
        RecyclerView days = screen.findViewById(R.id.lv_rencent_m);
        // page 1: 20 of the 27 punches, newest first: six whole days and two punches of the seventh
        Await.until("the first page", () -> days.getAdapter().getItemCount() == 7);
        assertEquals(Arrays.asList(date(0), date(1)), column(days, R.id.tv_title_item_mpunches).subList(0, 2));
        // Within a day the newest punch comes first, so 17:00 leads and both it and 08:00 show as
        // Check In.
        assertEquals(Arrays.asList("05:00 PM", "12:00 PM", "08:00 AM"), column(punchesOf(days, 0), R.id.tv_time_detail));
        assertEquals(Arrays.asList("Check In", "Check Out", "Check In"), column(punchesOf(days, 0), R.id.tv_type_detail));
        assertEquals(2, punchesOf(days, 6).getAdapter().getItemCount());

        // Bringing the last day row into view puts the list at its bottom, where the pull-up loads
        // the remaining seven punches. These are day six's 08:00 punch plus days seven and eight,
        // so day six grows to three punches and two rows are added, for nine.
        days.scrollToPosition(6);
        pullUp(screen.findViewById(R.id.refresh_rpm));
        Await.until("the second page", () -> days.getAdapter().getItemCount() == 9);
        assertEquals(date(6), text(row(days, 6), R.id.tv_title_item_mpunches));
        assertEquals(3, punchesOf(days, 6).getAdapter().getItemCount());
        assertEquals(date(8), text(row(days, 8), R.id.tv_title_item_mpunches));
    }

    @Test
    public void adminSearchesTheTeamAndOpensAMembersPunches() {
        Screens.punch(store, "1001", 1, 9, 18);
        // The admin's own list then shows only today's date, so the test relies on the admin being
        // employee 1000 and Alice being 1001.
        Screens.punch(store, "1000", 0, 8);
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "admin", "admin123");
        TeamTransactionActivity team = Screens.open(clockIn, clockIn.findViewById(R.id.ll_recent), TeamTransactionActivity.class);
        RecyclerView own = team.findViewById(R.id.lv_rencent_m);
        Await.until("the admin's own punches", () -> own.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(date(0)), column(own, R.id.tv_title_item_mpunches));

        // The second tab shows the team. column reads only rows that are on screen, hence the wait
        // on the child count rather than the adapter count.
        Await.click(team.findViewById(R.id.rb_house_check_2));
        RecyclerView members = team.findViewById(R.id.lv_rencent_e);
        Await.until("the team", () -> members.getChildCount() == 3);
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), column(members, R.id.tv_name_iteme));
        EditText search = team.findViewById(R.id.et_search_emp);
        // A search of only spaces is refused with a toast that repeats the field's hint. "ali"
        // then leaves Alice alone, whose work number is 1001.
        Screens.enter(search, "  ");
        Await.toast(team.getString(R.string.contactPage_placeholder_employeeIDOrName));
        Screens.enter(search, "ali");
        Await.until("the search result", () -> members.getChildCount() == 1);
        assertEquals(Arrays.asList("1001"), column(members, R.id.tv_workno_iteme));

        // Tapping the member row opens her punches, titled with her name. Her two punches from
        // yesterday show newest first: 18:00, then 09:00.
        TransactionActivity alice = Screens.open(team, members.getChildAt(0), TransactionActivity.class);
        assertEquals("Alice", text(alice, R.id.base_title));
        RecyclerView days = alice.findViewById(R.id.lv_rencent_m);
        Await.until("Alice's punches", () -> days.getChildCount() == 1);
        assertEquals(Arrays.asList(date(1)), column(days, R.id.tv_title_item_mpunches));
        assertEquals(Arrays.asList("06:00 PM", "09:00 AM"), column(punchesOf(days, 0), R.id.tv_time_detail));
    }
}
