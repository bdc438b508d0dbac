/*
 * Robolectric tests of the request forms. Employee 1001 logs in and opens a request kind from the
 * menu, or the change form from the schedule screen. Fields are filled through picker dialogs and
 * the form is submitted; the test then reads what reached the server's store. pick turns a
 * dialog's first WheelView relative to its initial choice and confirms. The validation test walks
 * the missing-field alerts in order, then checks that a period overlapping an earlier leave is
 * refused and no request is added. leave is also used by NotificationsActivityTest to file a
 * request without the UI.
 */
package com.selnolin.biotime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bigkoo.pickerview.lib.WheelView;
import com.selnolin.biotime.Await;
import com.selnolin.biotime.MainActivity;
import com.selnolin.biotime.MainActivityTest;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RequestActivtiyTest {

    /**
     * JUnit makes a new instance per test, so each test has its own Session and store.
     */
    private final Session session = new Session(false);
    private final Store store = session.server.store;

    /**
     * Declared only because the field initializer may throw a checked exception, which every
     * constructor must then declare.
     */
    public RequestActivtiyTest() throws Exception {
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Alice opens request kind k (1 leave, 2 overtime, 3 manual punch, 4 training) from the menu. */
    private RequestActivtiy request(int k) {
        MainActivity main = MainActivityTest.logIn(session, "1001", "123456");
        // choose taps the Request entry and picks kind k; the intent it returns is built into the
        // form.
        return Session.open(RequestActivtiy.class, MenuActivityTest.choose(MenuActivityTest.menu(main), R.id.lay_Request, k));
    }

    /**
     * Depth-first over the view tree, adding WheelViews in layout order. The same list is returned
     * so the call can be chained.
     */
    private static List<WheelView> wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) out.add((WheelView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Taps a field that opens a picker, turns its first wheel by `turn` (from the one shown) and confirms. */
    public static void pick(Activity screen, int field, int turn) {
        Await.click(screen.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Only the first wheel found is turned; any other wheels in the dialog keep their shown
        // choice.
        WheelView first = wheels(picker.getWindow().getDecorView(), new ArrayList<>()).get(0);
        // A turn needs items to move through, so this waits until the wheel has at least one.
        Await.until("the choices", () -> first.getItemsCount() > 0);
        // The turn is relative to the shown item: 0 confirms it, 1 moves one forward, -1 one back.
        first.setCurrentItem(first.getCurrentItem() + turn);
        Await.click(picker.findViewById(R.id.lay_ok_dialog));
    }

    private static String text(Activity screen, int id) {
        return MainActivityTest.text(screen.getWindow().getDecorView(), id);
    }

    /** Alice's leave of an hour on a day, filed straight into the store. */
    public static Store.Request leave(Store store, LocalDate day) {
        // Pay code 1 with the reason Trip. The start is stamp(day) plus 9 * 3600 seconds, i.e.
        // 09:00 on that day, and the end is 3600 seconds later, i.e. 10:00.
        Store.Request r = new Store.Request();
        r.kind = "leave";
        r.emp = store.byCode("1001").id;
        r.payCode = 1;
        r.reason = "Trip";
        r.start = Store.stamp(day) + 9 * 3600;
        r.end = r.start + 3600;
        // Submitted at the current time. The request is returned so callers can use it, as the
        // overlap test does with its id.
        store.submit(r, Store.now());
        return r;
    }

    private Store.Request last() {
        // The newest request is the last one in the store's list.
        return store.requests.get(store.requests.size() - 1);
    }

    @Test
    public void leaveRequestReachesTheApprover() {
        RequestActivtiy screen = request(1);
        // One step from the first type shown gives Sick Leave, which the store records as pay code
        // 2.
        pick(screen, R.id.lay_type, 1);
        assertEquals("Sick Leave", text(screen, R.id.tv_type));
        pick(screen, R.id.lay_time_start, 0); // now
        pick(screen, R.id.lay_time_end, 1); // a year later
        ((EditText) screen.findViewById(R.id.et_reason)).setText("Surgery");
        Await.click(screen.findViewById(R.id.btn_submit));
        // The form finishes once the submission has been answered; only then is the toast checked
        // and the stored request read.
        Await.until("the answer", screen::isFinishing);
        Await.toast("Your request has been submitted.");
        Store.Request r = last();
        assertEquals("leave", r.kind);
        assertEquals(2, r.payCode);
        assertEquals("Surgery", r.reason);
        // The first approval node is pending and lists employee 1000 among its approvers.
        assertEquals(Store.PENDING, r.nodes.get(0).status);
        assertTrue(r.nodes.get(0).approvers.contains(store.byCode("1000").id));
    }

    @Test
    public void requestChecksTypeTimesAndTheServersRules() {
        // A leave tomorrow from 09:00 to 10:00 is stored beforehand, so the final submit overlaps
        // it.
        Store.Request held = leave(store, LocalDate.now(Store.zone()).plusDays(1));
        int before = store.requests.size();
        RequestActivtiy screen = request(1);
        // Alerts in the order the form raises them: type, start, end, then a start that is not
        // before the end.
        String[] alerts = {screen.getString(R.string.leaveRequestPage_alert_typeRequired),
                screen.getString(R.string.requestPage_alert_startTimeRequired), screen.getString(R.string.requestPage_alert_endTimeRequired),
                screen.getString(R.string.requestPage_alert_invalidStartAndEnd)};
        int[] fields = {R.id.lay_type, R.id.lay_time_start, R.id.lay_time_end};
        int[] turns = {0, 0, -1}; // the end a year before the start
        for (int i = 0; i < alerts.length; i++) {
            Await.click(screen.findViewById(R.id.btn_submit));
            Await.toast(alerts[i]);
            // After each alert the matching field is picked. At i = 3, i equals fields.length, so
            // the last alert needs no pick; the -1 turn for the end is what triggers it.
            if (i < fields.length) pick(screen, fields[i], turns[i]);
        }
        // Turning the end wheel forward one step undoes the earlier -1, so the period runs forward
        // again and now overlaps the held leave.
        pick(screen, R.id.lay_time_end, 1);
        Await.click(screen.findViewById(R.id.btn_submit));
        Await.toast(("This period overlaps request " + held.id + "."));
        // The refused submit must leave the request count where it was before the screen opened.
        assertEquals(before, store.requests.size());
    }

    @Test
    public void manualPunchRequestSendsTimeStateAndWorkCode() {
        // Kind 3 is the manual punch form. Its type, start and end fields carry the punch time,
        // the punch state and the work code.
        RequestActivtiy screen = request(3);
        Await.click(screen.findViewById(R.id.btn_submit));
        // Submitting at once stops at the missing punch state.
        Await.toast(screen.getString(R.string.manualPunchRequestPage_alert_punchStateRequired));
        pick(screen, R.id.lay_type, 0); // the punch time: now
        pick(screen, R.id.lay_time_start, 1); // Check Out
        pick(screen, R.id.lay_time_end, 2); // Customer Site
        // The end field shows the chosen work code by name.
        assertEquals("Customer Site", text(screen, R.id.tv_endTime));
        Await.click(screen.findViewById(R.id.btn_submit));
        Await.until("the answer", screen::isFinishing);
        Store.Request r = last();
        assertEquals("manual_log", r.kind);
        // Check Out is sent as punch state 1, and Customer Site as work code 03.
        assertEquals("1", r.punchState);
        assertEquals("03", r.workCode);
        // The time picked as now must be within 120 seconds of the store's clock.
        assertTrue(Math.abs(Store.now() - r.punchTime) < 120);
    }

    @Test
    public void scheduleChangeFromTheScheduleScreen() {
        MainActivity main = MainActivityTest.logIn(session, "1001", "123456");
        MenuActivity menu = MenuActivityTest.menu(main);
        Await.click(menu.findViewById(R.id.lay_Schedule));
        // The Schedule entry's intent is read off the menu's shadow and built into the schedule
        // screen.
        Schedule schedule = Session.open(Schedule.class, shadowOf(menu).getNextStartedActivity());
        Await.click(schedule.findViewById(R.id.btn_schedule));
        Intent next = shadowOf(schedule).getNextStartedActivity();
        // The schedule button's intent opens the change form.
        ApplySchedule screen = Session.open(ApplySchedule.class, next);
        Await.click(screen.findViewById(R.id.btn_submit));
        Await.toast(screen.getString(R.string.changeSchedulePage_alert_typeRequired));
        // Two steps from the first choice gives the Evening timetable, which the store records as
        // curTimetable 3.
        pick(screen, R.id.lay_select_ar, 2);
        assertEquals("Evening 14:00-22:00", text(screen, R.id.tv_select_ar));
        Await.click(screen.findViewById(R.id.btn_submit));
        Await.until("the answer", screen::isFinishing);
        Store.Request r = last();
        assertEquals("change_schedule", r.kind);
        assertEquals(3, r.curTimetable);
        // The change is dated today in the store's zone and is still pending.
        assertEquals(LocalDate.now(Store.zone()), Store.date(r.attDate));
        assertEquals(Store.PENDING, r.status);
    }
}
