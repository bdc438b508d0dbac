/*
 * Checks the notifications screen reached from the main menu. Four decided requests of different
 * kinds and a late punch are seeded for employee 1001; together with the server's existing data,
 * seven kinds are expected, each with one unread item. For six of them the test taps the kind,
 * checks that the right list activity opens with one row and the expected text, and for the four
 * request kinds follows the row to its status-detail screen. A refresh afterwards must hide the
 * unread badge of every kind whose list was opened. Leave, which opens DefaultActivity, must keep
 * its badge.
 */
package com.selnolin.biotime.activity_v2.notification;

import static com.selnolin.biotime.activity_v2.Screens.all;
import static com.selnolin.biotime.activity_v2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity_v2.MainMenuActivity;
import com.selnolin.biotime.activity_v2.Screens;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogStatusDetailActivity;
import com.selnolin.biotime.activity_v2.overtime.OTStatusDetailActivity;
import com.selnolin.biotime.activity_v2.schedule.ScheduleAdjustmentStatusDetailActivity;
import com.selnolin.biotime.activity_v2.training.TrainingStatusDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Session session;
    private Store store;

    @Before
    public void setUp() throws Exception {
        session = new Session(true);
        store = session.server.store;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Alice files a request of this kind; the admin, her approver, approves or rejects it. */
    private void request(String kind, int payCode, long start, boolean approve) {
        // Sets every field any of the kinds reads; each kind uses only its own. The window is one
        // hour long, and punchTime and attDate share the same start.
        Store.Request r = new Store.Request();
        r.kind = kind;
        // The employee is found by code, not by a fixed id.
        r.emp = store.byCode("1001").id;
        r.payCode = payCode;
        r.start = start;
        r.end = start + 3600;
        r.punchTime = start;
        r.punchState = "1";
        r.attDate = start;
        r.curTimetable = 3;
        store.submit(r, Store.now());
        Store.Employee admin = store.byCode("1000");
        // The request is decided at once by code 1000, so each notification is about a decision
        // rather than a pending request.
        if (approve) store.approve(admin, r, "ok");
        else store.reject(admin, r, "no");
    }

    @Test
    public void unreadCountsPerKindOpenTheirListsAndDetails() {
        LocalDate today = LocalDate.now(Store.zone());
        // Monday of last week: getDayOfWeek runs 1 to 7, so on a Wednesday (3) this subtracts 3 -
        // 1 + 7 = 9 days. Offsets in seconds are added to this stamp below.
        long monday = Store.stamp(today.minusDays(today.getDayOfWeek().getValue() - 1 + 7));
        // Clearing punches leaves the 10:00 punch as that day's only record, which the Attendance
        // kind later reports as "Late In".
        store.punches.clear();
        store.addPunch(store.byCode("1001"), monday + 10 * 3600, "0", "", Store.SRC_APP); // an hour late
        // A rejected overtime at 19:00 with pay code 4, shown as "Normal Overtime".
        request("overtime", 4, monday + 19 * 3600, false);
        // An approved manual log at 18:30 with punch state "1", shown as "Check Out".
        request("manual_log", 0, monday + 18 * 3600 + 1800, true);
        // An approved training on the Tuesday at 10:00 with pay code 6, shown as "Internal
        // Training".
        request("training", 6, monday + 86400 + 10 * 3600, true);
        // An approved schedule change on the Wednesday to timetable 3, shown as "Evening
        // 14:00-22:00".
        request("change_schedule", 0, monday + 2 * 86400, true);
        MainMenuActivity menu = Screens.menu(session, "1001", "123456");
        MainActivity main = Screens.open(menu, menu.findViewById(R.id.lay_Notifications), MainActivity.class);
        RecyclerView kinds = main.findViewById(R.id.lv_rencent_nl);
        // The kinds load asynchronously, so the test waits for all seven rows before reading them.
        Await.until("the kinds", () -> kinds.getAdapter().getItemCount() == 7);
        assertEquals(Arrays.asList("Leave", "Overtime", "Manual Log", "Training", "Schedule", "Announcement", "Attendance"),
                all(kinds, R.id.tv_name_itemnc));
        assertEquals(Arrays.asList("1", "1", "1", "1", "1", "1", "1"), all(kinds, R.id.tv_unread_itemnc));

        // Each entry holds: the kind's label, the list activity it opens, the view holding the row
        // text, the expected text, and the detail activity, or null where the row has no detail.
        Object[][] lists = {
                {"Overtime", OvertimeActivity.class, R.id.tv_pay_code, "Normal Overtime", OTStatusDetailActivity.class},
                {"Manual Log", ManualLogActivity.class, R.id.tv_punch_state, "Check Out", ManualLogStatusDetailActivity.class},
                {"Training", TrainingActivity.class, R.id.tv_pay_code, "Internal Training", TrainingStatusDetailActivity.class},
                {"Schedule", ScheduleActivity.class, R.id.tv_cur_timetable, "Evening 14:00-22:00", ScheduleAdjustmentStatusDetailActivity.class},
                {"Announcement", AnnouncementActivity.class, R.id.tv_subject, "Welcome to BioTime", null},
                {"Attendance", AttendanceActivity.class, R.id.tv_category, "Late In", null}};
        for (Object[] kind : lists) {
            Screens.tapRow(kinds, (String) kind[0]);
            // Screens.next takes the activity the tap started from main and checks its class.
            Activity list = Screens.next(main, (Class<? extends Activity>) kind[1]);
            RecyclerView rows = list.findViewById(R.id.lv_rencent_nl);
            // Each kind's list must hold exactly one notification.
            Await.until(kind[0] + " notifications", () -> rows.getChildCount() == 1);
            assertEquals(kind[3], text(rows.getChildAt(0), (Integer) kind[2]));
            if (kind[4] != null) {
                View status = rows.getChildAt(0).findViewById(R.id.lay_approve_status); // or the whole row
                Screens.drain();
                // Some rows put the click listener on the status area and others on the row
                // itself, so the status area is clicked only when it has a listener.
                Await.click(status.hasOnClickListeners() ? status : rows.getChildAt(0));
                // Robolectric records the started intent instead of launching it; the target class
                // is checked and the detail is then opened by hand.
                Intent detail = shadowOf(list).getNextStartedActivity();
                assertEquals(((Class<?>) kind[4]).getName(), detail.getComponent().getClassName());
                Activity shown = Session.open((Class<? extends Activity>) kind[4], detail);
                // The detail counts as shown once its base title view exists.
                Await.until(kind[0] + " detail", () -> shown.getWindow().getDecorView().findViewById(R.id.base_title) != null);
            }
        }
        Screens.tapRow(kinds, "Leave");
        Screens.next(main, DefaultActivity.class);

        Await.click(main.findViewById(R.id.base_refresh)); // the lists opened have read theirs
        // The test waits on the last row, Attendance, then checks rows 1 to 6; row 0 is Leave.
        Await.until("read", () -> Screens.row(kinds, 6).findViewById(R.id.tv_unread_itemnc).getVisibility() != View.VISIBLE);
        for (int i = 1; i < 7; i++) {
            assertTrue(Screens.row(kinds, i).findViewById(R.id.tv_unread_itemnc).getVisibility() != View.VISIBLE);
        }
        // Leave was only opened to DefaultActivity, so its unread badge must stay.
        assertEquals(View.VISIBLE, Screens.row(kinds, 0).findViewById(R.id.tv_unread_itemnc).getVisibility());
    }
}
