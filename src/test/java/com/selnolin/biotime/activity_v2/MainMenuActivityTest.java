/*
 * Checks that each main menu entry starts the screen it should and that the centre button sends a
 * punch. Both tests rely on helpers of ClockInActivityTest for the phone setup, the menu, the
 * punch dialog and the stored punches, and every test here runs with its AddressBook shadow. The
 * helpers opens and arc read the next started activity from the menu's shadow, which consumes that
 * intent. Each check therefore sees only the intent that its own click started, and the calls must
 * stay one click, one read. The session is created inside each test and stopped in tearDown.
 */
package com.selnolin.biotime.activity_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity_v2.announcement.PrivateActivity;
import com.selnolin.biotime.activity_v2.announcement.PublicActivity;
import com.selnolin.biotime.activity_v2.leave.LeaveApprovalActivity;
import com.selnolin.biotime.activity_v2.leave.LeaveRequestActivity;
import com.selnolin.biotime.activity_v2.leave.LeaveStatusActivity;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogApprovalActivity;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogRequestActivity;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogStatusActivity;
import com.selnolin.biotime.activity_v2.overtime.OTApprovalActivity;
import com.selnolin.biotime.activity_v2.overtime.OTRequestActivity;
import com.selnolin.biotime.activity_v2.overtime.OTStatusActivity;
import com.selnolin.biotime.activity_v2.schedule.ScheduleAdjustmentApprovalActivity;
import com.selnolin.biotime.activity_v2.schedule.ScheduleAdjustmentStatusActivity;
import com.selnolin.biotime.activity_v2.schedule.ScheduleCalendarActivity;
import com.selnolin.biotime.activity_v2.training.TrainingApprovalActivity;
import com.selnolin.biotime.activity_v2.training.TrainingRequestActivity;
import com.selnolin.biotime.activity_v2.training.TrainingStatusActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockInActivityTest.AddressBook.class)
public class MainMenuActivityTest {

    private Session session;

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void everyMenuEntryOpensItsScreen() throws Exception {
        ClockInActivityTest.phone(true);
        session = new Session(true);
        MainMenuActivity menu = ClockInActivityTest.openMenu(session.logInTo(ClockInActivity.class, "admin", "admin123"));
        // The admin sees every entry; these six start one screen each, checked in turn right after
        // their click.
        opens(menu, R.id.lay_Notifications, com.selnolin.biotime.activity_v2.notification.MainActivity.class);
        opens(menu, R.id.lay_Attendance, TeamAttendanceActivity.class);
        opens(menu, R.id.lay_Reports, TeamReportActivity.class);
        opens(menu, R.id.lay_Schedule, ScheduleCalendarActivity.class);
        opens(menu, R.id.lay_Profile, ProfileActivity.class);
        opens(menu, R.id.lay_Contact, ContactActivity.class);
        // Entries that open an arc are checked sub-entry by sub-entry; the classes are listed in
        // the order their items sit in the arc.
        arc(menu, R.id.lay_Request, ManualLogRequestActivity.class, LeaveRequestActivity.class, OTRequestActivity.class,
                TrainingRequestActivity.class);
        // The entry with the Settings id opens the five status screens, not a settings screen.
        arc(menu, R.id.lay_Settings, ManualLogStatusActivity.class, LeaveStatusActivity.class, OTStatusActivity.class,
                TrainingStatusActivity.class, ScheduleAdjustmentStatusActivity.class);
        arc(menu, R.id.lay_Approvals, ManualLogApprovalActivity.class, LeaveApprovalActivity.class, OTApprovalActivity.class,
                TrainingApprovalActivity.class, ScheduleAdjustmentApprovalActivity.class);
        arc(menu, R.id.lay_Announcement, PublicActivity.class, PrivateActivity.class);

        // an employee: own attendance, no reports nor approvals; and the entries the server turns off (contacts)
        session.server.store.settings.put("invalid_menu", "1006");
        // The second login runs after the server setting is changed, so the employee's menu is
        // built with that setting in effect.
        MainMenuActivity mine = ClockInActivityTest.openMenu(session.logInTo(ClockInActivity.class, "1001", "123456"));
        opens(mine, R.id.lay_Attendance, AttendanceActivity.class);
        // Only visibility is checked for these entries: GONE means they neither show nor take
        // space, so they are not clicked.
        for (int hidden : new int[]{R.id.lay_Reports, R.id.lay_Approvals, R.id.lay_Contact}) {
            assertEquals(View.GONE, mine.findViewById(hidden).getVisibility());
        }
    }

    @Test
    public void theCentreButtonPunchesOnceThePositionIsKnown() throws Exception {
        ClockInActivityTest.phone(true);
        session = new Session(true);
        // setup() runs the clock-in screen through create, start and resume, with the intent that
        // session.logIn returns.
        ActivityController<ClockInActivity> screen =
                Robolectric.buildActivity(ClockInActivity.class, session.logIn("1001", "123456")).setup();
        ClockInActivity clockIn = screen.get();
        ClockInActivityTest.Addresses addresses = new ClockInActivityTest.Addresses();
        ClockInActivityTest.playServices(clockIn, new java.util.ArrayList<>());
        // The clock-in screen's first address request must be done before the menu opens, so that
        // the count of 2 later covers only the request added by the tap.
        addresses.await(1);
        MainMenuActivity menu = ClockInActivityTest.openMenu(clockIn);

        // The centre button opens the punch dialog; the first OK has no position and only shows
        // the failure toast, and the second OK, after the position arrives, sends the punch.
        Await.click(menu.findViewById(R.id.centerView));
        Dialog dialog = ClockInActivityTest.punchDialog();
        Await.click(dialog.findViewById(R.id.bt_ok)); // the dialog forgot the old position: none yet
        Await.toast(menu.getString(R.string.clockInDialog_alert_gettingLocationFailed));
        addresses.await(2); // the tap also asked the clock-in screen for the position
        Await.click(dialog.findViewById(R.id.bt_ok));

        // The punch reaches the server after the tap, so the test waits for exactly one punch of
        // 1001 and then checks that its gps text is the address the shadow resolved.
        Await.until("the punch on the server", () -> ClockInActivityTest.punches(session, "1001").size() == 1);
        assertEquals(ClockInActivityTest.STREET, ClockInActivityTest.punches(session, "1001").get(0).gps);
        Await.until("the menu closes", menu::isFinishing);
        screen.pause().resume(); // back on the clock-in screen, which reloads today's punches
        Await.until("the punch in today's list", () -> ClockInActivityTest.recent(clockIn).contains(ClockInActivityTest.STREET));
    }

    /**
     * Clicks one entry and compares the started screen's class name. If the click started nothing,
     * getNextStartedActivity returns null and the check fails on the call to getComponent.
     */
    private static void opens(MainMenuActivity menu, int entry, Class<?> screen) {
        Await.click(menu.findViewById(entry));
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** An entry that opens an arc of sub-entries, each opening its screen. */
    private static void arc(MainMenuActivity menu, int entry, Class<?>... screens) {
        // The arc holds one child more than there are screens: child 0 is skipped and sub-entry i
        // is child i + 1. For example, Request with four screens expects five children and taps
        // children 1 to 4.
        Await.click(menu.findViewById(entry));
        ViewGroup arc = menu.findViewById(R.id.aremenu);
        assertEquals(screens.length + 1, arc.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            Await.click(arc.getChildAt(i + 1));
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
