/*
 * Exercises the schedule screens under Robolectric against a fresh Session server per test: the
 * month calendar showing today's shift, the change form opened from it, and the status, approval
 * and detail screens that follow. The tests either seed a pending shift change with file() or fill
 * in the form. They switch login between employee 1001 and the admin, and check both the screens'
 * text and the Store fields they change, including the map of applied schedule changes. One test
 * empties the store's timetables to check how the shift picker behaves when it has nothing to
 * offer.
 */
package com.selnolin.biotime.activity_v2.schedule;

import static com.selnolin.biotime.activity_v2.RequestFlow.confirm;
import static com.selnolin.biotime.activity_v2.RequestFlow.decide;
import static com.selnolin.biotime.activity_v2.RequestFlow.list;
import static com.selnolin.biotime.activity_v2.RequestFlow.logIn;
import static com.selnolin.biotime.activity_v2.RequestFlow.open;
import static com.selnolin.biotime.activity_v2.RequestFlow.pickOption;
import static com.selnolin.biotime.activity_v2.RequestFlow.row;
import static com.selnolin.biotime.activity_v2.RequestFlow.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import server.Store;

/** Schedule: the month's calendar, a change asked from it, its status and revoke, approval and rejection. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private Session session;
    private Store store;
    /**
     * The local date the calendar shows as today; file() also uses it as the change's attendance
     * date.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        session = new Session(true);
        store = session.server.store;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    // Alice asks for the evening shift today, filed straight in the server.
    private Store.Request file() {
        // A pending change for employee 2, the one logged in as 1001, from no shift to timetable
        // 3, shown as "Evening 14:00-22:00".
        Store.Request r = new Store.Request();
        r.kind = "change_schedule";
        r.emp = 2;
        // Store.stamp turns the date into the server's time value; Store.date turns it back for
        // the assertion.
        r.attDate = Store.stamp(today);
        r.curTimetable = 3;
        r.preTimetable = "None";
        store.submit(r, Store.now());
        return r;
    }

    // The shift the calendar shows for today, once loaded.
    private String shiftShown(ScheduleCalendarActivity calendar, String expected) {
        // The calendar loads the month asynchronously, so this polls the shift view until it reads
        // expected, then returns that same string.
        Await.until("the month's schedule", () -> expected.equals(text(calendar.getWindow().getDecorView(), R.id.tv_shift)));
        return expected;
    }

    @Test
    public void calendarShowsTheShiftAndAsksForAChange() {
        // May be null when no shift is set for today; the calendar check is then skipped and the
        // change form must show "None".
        Store.Timetable shift = store.shiftOf(store.employees.get(2), today);
        logIn(session, "1001", "123456");
        ScheduleCalendarActivity calendar = Session.open(ScheduleCalendarActivity.class, new Intent());
        if (shift != null) {
            shiftShown(calendar, shift.alias);
        }
        ScheduleAdjustmentActivity change = open(calendar, calendar.findViewById(R.id.btn_schedule), ScheduleAdjustmentActivity.class);
        assertEquals(shift == null ? "None" : shift.alias, text(change.getWindow().getDecorView(), R.id.tv_shift));
        Await.click(change.findViewById(R.id.btn_submit));
        // Submitting with no new shift chosen must toast the type-required alert.
        Await.toast(change.getString(R.string.changeSchedulePage_alert_typeRequired));
        // Picker option 2 is filed as timetable 3, per the assertion below.
        pickOption(change.findViewById(R.id.tv_new_shift), 2);
        ((EditText) change.findViewById(R.id.et_reason)).setText("Doctor in the morning");
        Await.click(change.findViewById(R.id.btn_submit));
        Await.until("the request sent", change::isFinishing);
        Store.Request r = store.requests.get(store.requests.size() - 1);
        // Store.date prints the attendance date in the form LocalDate.toString uses, so it can be
        // joined with today.
        assertEquals("change_schedule 2 " + today + " 3 Doctor in the morning",
                r.kind + " " + r.emp + " " + Store.date(r.attDate) + " " + r.curTimetable + " " + r.reason);
    }

    @Test
    public void confirmingTheShiftPickerWithNoShiftsChoosesNone() {
        logIn(session, "1001", "123456");
        ScheduleCalendarActivity calendar = Session.open(ScheduleCalendarActivity.class, new Intent());
        // The timetables are cleared after the calendar opens but before the form does, so the
        // form's shift picker has no shifts to offer.
        store.timetables.clear();
        ScheduleAdjustmentActivity change = open(calendar, calendar.findViewById(R.id.btn_schedule), ScheduleAdjustmentActivity.class);
        Await.click(change.findViewById(R.id.tv_new_shift));
        // Confirming the empty picker must leave no shift chosen, so submitting still gets the
        // type-required alert.
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.lay_ok_dialog));
        Await.click(change.findViewById(R.id.btn_submit));
        Await.toast(change.getString(R.string.changeSchedulePage_alert_typeRequired));
    }

    @Test
    public void anApprovedChangeShowsInTheCalendar() {
        Store.Request r = file();
        logIn(session, "admin", "admin123");
        ScheduleAdjustmentApprovalActivity approvals = Session.open(ScheduleAdjustmentApprovalActivity.class, new Intent());
        RecyclerView pending = list(approvals, 1);
        // The approver's pending row shows the applicant and the requested timetable.
        assertEquals("Alice Evening 14:00-22:00", text(row(pending, 0), R.id.tv_applier) + " " + text(row(pending, 0), R.id.tv_cur_timetable));
        decide(open(approvals, row(pending, 0).findViewById(R.id.lay_approve_status), ScheduleAdjustmentApprovalDetailActivity.class),
                R.id.btn_approve, "Fine");
        assertEquals(Store.APPROVED, r.status);
        logIn(session, "1001", "123456");
        ScheduleCalendarActivity calendar = Session.open(ScheduleCalendarActivity.class, new Intent());
        // After approval, the employee's calendar must show the requested evening shift for today.
        shiftShown(calendar, "Evening 14:00-22:00");
        // no punch yet today: no times
        assertEquals("", text(calendar.getWindow().getDecorView(), R.id.tv_clock_in) + text(calendar.getWindow().getDecorView(), R.id.tv_clock_out));
    }

    @Test
    public void statusListsItAndItsDetailRevokesIt() {
        Store.Request r = file();
        logIn(session, "1001", "123456");
        ScheduleAdjustmentStatusActivity status = Session.open(ScheduleAdjustmentStatusActivity.class, new Intent());
        RecyclerView list = list(status, 1);
        assertEquals("Evening 14:00-22:00 Pending", text(row(list, 0), R.id.tv_cur_timetable) + " " + text(row(list, 0), R.id.tv_approve_status));
        // Here the detail opens from the row's approve-status area rather than from the whole row.
        ScheduleAdjustmentStatusDetailActivity detail = open(status, row(list, 0).findViewById(R.id.lay_approve_status),
                ScheduleAdjustmentStatusDetailActivity.class);
        Await.click(detail.findViewById(R.id.lay_revoke));
        confirm();
        Await.until("the revoke sent", detail::isFinishing);
        assertEquals(Store.REVOKED, r.status);
        // Once revoked, the request must leave the status list empty.
        list(status, 0);
    }

    @Test
    public void aRejectionShowsInTheStatusAndLeavesTheSchedule() {
        Store.Request r = file();
        logIn(session, "admin", "admin123");
        ScheduleAdjustmentApprovalActivity approvals = Session.open(ScheduleAdjustmentApprovalActivity.class, new Intent());
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status),
                ScheduleAdjustmentApprovalDetailActivity.class), R.id.btn_reject, "Nobody to cover");
        assertEquals(Store.REJECTED, r.status);
        logIn(session, "1001", "123456");
        ScheduleAdjustmentStatusActivity status = Session.open(ScheduleAdjustmentStatusActivity.class, new Intent());
        // Switches to the rb_approval tab before reading the decided row.
        Await.click(status.findViewById(R.id.rb_approval));
        assertEquals("Rejected", text(row(list(status, 1), 0), R.id.tv_approve_status));
        // Applied changes are keyed by employee id and date, such as "2/" followed by today's
        // date; a rejection must add no entry.
        assertEquals(null, store.scheduleChanges.get("2/" + today));
    }
}
