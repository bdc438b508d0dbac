/*
 * Robolectric tests of attendance, each with a fresh Session(true) whose stored punches are
 * cleared. Screens.punch then adds the exact punches a test needs, by employee code, days before
 * today and hours. The tests check the pairings list for this week, for last week and for a day
 * picked on the calendar. They also check the admin's empty own view followed by a member's list,
 * and that the clock-in pie matches the store's weekly and monthly summaries.
 */
package com.selnolin.biotime.activity_v2;

import static com.selnolin.biotime.activity_v2.Screens.column;
import static com.selnolin.biotime.activity_v2.Screens.date;
import static com.selnolin.biotime.activity_v2.Screens.open;
import static com.selnolin.biotime.activity_v2.Screens.punch;
import static com.selnolin.biotime.activity_v2.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hedan.piechart_library.PieChartBean;
import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity.UserDefined;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

    private Session session;
    private Store store;
    private final LocalDate today = LocalDate.now(Store.zone());
    // Monday and Wednesday of last week, in days before today
    private final int lastMonday = today.getDayOfWeek().getValue() - 1 + 7, lastWednesday = lastMonday - 2;

    @Before
    public void setUp() throws Exception {
        session = new Session(true);
        store = session.server.store;
        // Clearing the seeded punches keeps every row count in these tests exact.
        store.punches.clear();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void ownPairingsForAPeriodAndForADayPickedOnTheCalendar() {
        // Today 08:00 to 17:00, last Monday 09:00 to 18:00, and last Wednesday a single 10:00
        // punch.
        punch(store, "1001", 0, 8, 17);
        punch(store, "1001", lastMonday, 9, 18);
        punch(store, "1001", lastWednesday, 10);
        MainMenuActivity menu = Screens.menu(session, "1001", "123456");
        AttendanceActivity screen = open(menu, menu.findViewById(R.id.lay_Attendance), AttendanceActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rlv_attendance);
        // This week shows only today; the total 09:00 is the span from 08:00 to 17:00.
        Await.until("this week", () -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList(date(0)), column(rows, R.id.tv_date_itemattend));
        assertEquals(Arrays.asList("08:00 AM"), column(rows, R.id.tv_in_itemattend));
        assertEquals(Arrays.asList("05:00 PM"), column(rows, R.id.tv_out_itemattend));
        assertEquals(Arrays.asList("09:00"), column(rows, R.id.tv_all_itemattend));

        Await.click(screen.findViewById(R.id.tv_date_attendance));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Last Week");
        Await.until("last week", () -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList(date(lastWednesday), date(lastMonday)), column(rows, R.id.tv_date_itemattend));
        assertEquals(Arrays.asList("Wednesday", "Monday"), column(rows, R.id.tv_week_itemattend));
        // Rows run newest first. Wednesday's single punch has no out time, so it shows a blank and
        // a total of 00:00.
        assertEquals(Arrays.asList("", "06:00 PM"), column(rows, R.id.tv_out_itemattend));
        assertEquals(Arrays.asList("00:00", "09:00"), column(rows, R.id.tv_all_itemattend));

        Await.click(screen.findViewById(R.id.tv_date_attendance));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "User Defined");
        UserDefined calendar = Screens.next(screen, UserDefined.class);
        // Tapping today's day of the month picks today alone, and the range label changes to User
        // Defined.
        tap(calendar.findViewById(R.id.calend_ud), Integer.toString(today.getDayOfMonth()));
        Await.until("the day picked", () -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList(date(0)), column(rows, R.id.tv_date_itemattend));
        assertEquals("User Defined", Screens.text(screen, R.id.tv_date_attendance));
    }

    @Test
    public void adminSeesNoDataForAnEmptyWeekThenAMembersPairings() {
        // Employee 1002 works today from 07:00 to 15:00. The admin's own view has no punches, so
        // it shows the no-data layout with the list gone.
        punch(store, "1002", 0, 7, 15);
        MainMenuActivity menu = Screens.menu(session, "admin", "admin123");
        TeamAttendanceActivity team = open(menu, menu.findViewById(R.id.lay_Attendance), TeamAttendanceActivity.class);
        Await.until("no data", () -> team.findViewById(R.id.ll_scwu).getVisibility() == View.VISIBLE
                && team.findViewById(R.id.refresh_self).getVisibility() == View.GONE);

        Await.click(team.findViewById(R.id.rb_team_member));
        RecyclerView members = team.findViewById(R.id.lv_team_member);
        // The admin's team list holds three members.
        Await.until("the team", () -> members.getChildCount() == 3);
        Screens.tapRow(members, "Bob");
        AttendanceActivity bob = Screens.next(team, AttendanceActivity.class);
        assertEquals("Bob", Screens.text(bob, R.id.base_title));
        RecyclerView rows = bob.findViewById(R.id.rlv_attendance);
        Await.until("Bob's week", () -> rows.getChildCount() == 1);
        // 07:00 to 15:00 gives the total 08:00.
        assertEquals(Arrays.asList("07:00 AM"), column(rows, R.id.tv_in_itemattend));
        assertEquals(Arrays.asList("08:00"), column(rows, R.id.tv_all_itemattend));
    }

    @Test
    public void clockInShowsTheWeeklyThenTheMonthlySummary() {
        // Days back to this Monday is getValue - 1, e.g. 0 on a Monday or 3 on a Thursday.
        punch(store, "1001", today.getDayOfWeek().getValue() - 1, 10, 17); // this Monday: late and early
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        Store.Employee alice = store.byCode("1001");
        // The expected slices come from the store's summary from period(1, 0, 0)[0] up to today.
        String week = slices(store.summary(alice, store.period(1, 0, 0)[0], today));
        Await.until("the weekly summary", () -> week.equals(slices(clockIn)));
        // This radio button switches the pie to the month, from its first day to today.
        Await.click(clockIn.findViewById(R.id.rb_house_check_2));
        String month = slices(store.summary(alice, today.withDayOfMonth(1), today));
        Await.until("the monthly summary", () -> month.equals(slices(clockIn)));
    }

    /** The pie's slices: late, early out, absent, leave, overtime, each in its colour, those above 0. */
    private String slices(int[] summary) {
        // Writes each nonzero entry as index=value; for example {2, 0, 1} gives "0=2 2=1 ". Zero
        // entries leave no trace, as they have no slice.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < summary.length; i++) if (summary[i] > 0) b.append(i).append('=').append(summary[i]).append(' ');
        return b.toString();
    }

    private String slices(ClockInActivity clockIn) {
        StringBuilder b = new StringBuilder();
        // Each slice is written as the index of its colour in clockIn.colors plus its trimmed
        // text, the same form as the summary string. The two match when colour order follows
        // summary order and each text is the count.
        for (PieChartBean slice : clockIn.lists) {
            for (int i = 0; i < clockIn.colors.length; i++) if (clockIn.colors[i] == slice.color) b.append(i);
            b.append('=').append(slice.text.trim()).append(' ');
        }
        return b.toString();
    }
}
