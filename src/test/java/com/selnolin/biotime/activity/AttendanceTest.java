/*
 * Tests of the attendance, department and schedule screens opened from the menu, each run against
 * a fresh in-process server. An employee's list is checked for this week, last week and a
 * user-defined day. An admin's list is narrowed through the department tree to one employee, whose
 * days then open in the detail screen. The schedule screen shows a tapped day's shift and passes
 * it on to the adjust screen. Dates come from today in the store's zone so they agree with the
 * server.
 */
package com.selnolin.biotime.activity;

import static com.selnolin.biotime.activity.MenuFlow.open;
import static com.selnolin.biotime.activity.MenuFlow.rows;
import static com.selnolin.biotime.activity.MenuFlow.tapRow;
import static com.selnolin.biotime.activity.MenuFlow.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private Session session;
    private final LocalDate today = LocalDate.now(Store.zone());

    @Before
    public void setUp() throws Exception {
        session = new Session(false);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static String firstDate(View list) {
        // getChildAt(0) is the first row that is laid out, the top one on screen.
        return text(((RecyclerView) list).getChildAt(0), R.id.tv_date_itemattend);
    }

    // Picks a period in Attendance's date dialog (the list comes from Attendance date).
    private static void pickPeriod(Attendance a, String name) {
        Await.click(a.findViewById(R.id.tv_date_attendance));
        // The period dialog shows only after the tap's looper turn, so its type is polled before
        // the dialog is used.
        Await.until("the periods", () -> ShadowDialog.getLatestDialog() instanceof Attendance.TimeDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        tapRow(d.getWindow().getDecorView(), name);
    }

    @Test
    public void ownAttendanceByPeriodAndByDayPicked() {
        MenuActivity menu = MenuFlow.menu(session, "1001", "123456");
        final Attendance a = open(menu, menu.findViewById(R.id.lay_Attendance), Attendance.class);
        final View list = a.findViewById(R.id.rlv_attendance);
        assertEquals(View.GONE, a.findViewById(R.id.rbg_attendance).getVisibility()); // an employee sees only his own
        // This week has one row per day up to today: getValue is 3 on a Wednesday, which gives 3
        // rows, with today first.
        Await.until("this week", () -> rows(list) == today.getDayOfWeek().getValue());
        assertEquals(TimeUtils.str2date(today.toString()), firstDate(list));

        pickPeriod(a, "Last Week");
        Await.until("last week", () -> rows(list) == 7);
        // today minus its day-of-week value is the Sunday before this week's Monday; on a
        // Wednesday that is 3 days back.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue());
        assertEquals(TimeUtils.str2date(sunday.toString()), firstDate(list));

        pickPeriod(a, "User Defined");
        // The picker is a separate screen, found among the intents the attendance screen started.
        UserDefined picker = Session.open(UserDefined.class, Session.started(a, UserDefined.class));
        Await.click(picker.findViewById(R.id.lay_right_ud)); // a range needs both ends
        Await.click(picker.findViewById(R.id.bt_login));
        Await.toast(a.getString(R.string.selectDate_alert_startTimeRequired));
        Await.click(picker.findViewById(R.id.lay_left_ud));
        // Picking today's date on the calendar as the start narrows the list to that single day.
        tapRow(picker.findViewById(R.id.calend_ud), String.valueOf(today.getDayOfMonth()));
        Await.until("the day picked", () -> rows(list) == 1);
        assertEquals(TimeUtils.str2date(today.toString()), firstDate(list));
    }

    @Test
    public void adminFiltersEmployeesByDepartmentAndOpensOnesDays() {
        MenuActivity menu = MenuFlow.menu(session, "admin", "admin123");
        final Attendance a = open(menu, menu.findViewById(R.id.lay_Attendance), Attendance.class);
        final View list = a.findViewById(R.id.rlv_attendance);
        Await.click(a.findViewById(R.id.rb_r_attendance));
        // Without a filter, the admin's list has one row per employee in the store.
        Await.until("the employees", () -> rows(list) == session.server.store.employees.size());

        Department dm = open(a, a.findViewById(R.id.lay_dm_attendance), Department.class);
        final View tree = dm.findViewById(R.id.rlv_sd);
        Await.until("the department tree", () -> MenuFlow.withText(tree, "Head Office") != null);
        tapRow(tree, "Head Office");
        // The name's parent is the row that SimpleTreeRecyclerAdapter builds, where child 1 is the
        // check box.
        View row = (View) MenuFlow.withText(tree, "Research & Development").getParent();
        Await.click(((ViewGroup) row).getChildAt(1));
        assertEquals(true, ((CheckBox) ((ViewGroup) row).getChildAt(1)).isChecked());
        Await.click(dm.findViewById(R.id.lay_ok_sd));
        // The filtered list must hold exactly one row, with the expected name.
        Await.until("Alice alone", () -> rows(list) == 1 && MenuFlow.withText(list, "Alice Brown") != null);

        tapRow(list, "Alice Brown");
        AttendanceDetail d = Session.open(AttendanceDetail.class, Session.started(a, AttendanceDetail.class));
        View days = d.findViewById(R.id.rlv_attendance);
        Await.until("Alice's week", () -> rows(days) == today.getDayOfWeek().getValue() + 1); // + the header
        // text finds the first view with this id in the list, in the header row counted above.
        assertEquals("1001", text(d.findViewById(R.id.rlv_attendance), R.id.tv_workno_lha));
        assertEquals("Alice Brown", text(d.findViewById(R.id.rlv_attendance), R.id.tv_name_lha));
    }

    @Test
    public void scheduleShowsTheDayTappedAndAdjustsIt() {
        MenuActivity menu = MenuFlow.menu(session, "1001", "123456");
        final Schedule s = open(menu, menu.findViewById(R.id.lay_Schedule), Schedule.class);
        Store store = session.server.store;
        Store.Employee alice = store.byCode("1001");
        LocalDate day = today.withDayOfMonth(1);
        while (store.day(alice, day).shift == null) day = day.plusDays(1);
        Store.Day x = store.day(alice, day);
        Await.until("the month's shifts", () -> MenuFlow.withText(s.findViewById(R.id.calend_schedule), x.shift.alias) != null);
        tapRow(s.findViewById(R.id.calend_schedule), String.valueOf(day.getDayOfMonth()));
        assertEquals(x.shift.alias, text(s.getWindow().getDecorView(), R.id.tv_shift));
        // With no clock-in the screen shows --:--; otherwise it shows the time since the day's
        // start, formatted by Store.hhmm.
        assertEquals(x.in == null ? "--:--" : Store.hhmm(x.in - Store.stamp(day)), text(s.getWindow().getDecorView(), R.id.tv_clock_in));

        ApplySchedule apply = open(s, s.findViewById(R.id.btn_schedule), ApplySchedule.class);
        // The adjust screen gets the day as its ISO string in TAG_ID and the shift alias in
        // TAG_Name.
        assertEquals(day.toString(), apply.getIntent().getStringExtra("TAG_ID"));
        assertEquals(x.shift.alias, apply.getIntent().getStringExtra("TAG_Name"));

        tapRow(s.findViewById(R.id.calend_schedule), "\u2039"); // the month before has its shifts too
        Await.until("last month's shifts", () -> MenuFlow.withText(s.findViewById(R.id.calend_schedule), x.shift.alias) != null);
    }
}
