/*
 * Robolectric tests of the notification screens against a session's server: employee 1001 logs in,
 * opens Notifications from the menu, and the helpers below tap rows and build each next screen
 * from the intent the tap recorded. One test files and approves a leave directly in the store. It
 * then checks the unread count, the notice row, the remark in the detail, and that the badge
 * clears once the kinds screen resumes. The other adds an attendance notice and checks that
 * announcements expand in place and that attendance notices show their kind. Each test stops its
 * session afterwards.
 */
package com.selnolin.biotime.activity;

import static com.selnolin.biotime.MainActivityTest.row;
import static com.selnolin.biotime.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.MainActivityTest;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own Session. The
     * store is the session server's own, so entries added through it appear on the screens.
     */
    private final Session session = new Session(false);
    private final Store store = session.server.store;

    /**
     * Declared only because the field initializer may throw a checked exception, and Java requires
     * every constructor to declare what instance initializers throw.
     */
    public NotificationsActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so no server outlives its test.
        session.stop();
    }

    /** Alice opens the notifications from the menu: one row per kind with its unread count. */
    private ActivityController<NotificationsActivity> notifications() {
        // Employee 1001 logs in with PIN 123456. The tap only records an intent on the menu's
        // shadow, so that intent is read back and built into a real activity; setup takes it
        // through create, start and resume.
        MenuActivity menu = MenuActivityTest.menu(MainActivityTest.logIn(session, "1001", "123456"));
        Await.click(menu.findViewById(R.id.lay_Notifications));
        return Robolectric.buildActivity(NotificationsActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /** Taps a row and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, View row, Class<T> screen) {
        Await.click(row);
        // The tap records an intent on the calling screen rather than launching, so the new screen
        // is built from that recorded intent.
        return Session.open(screen, shadowOf(from).getNextStartedActivity());
    }

    /**
     * The kinds list is expected to hold CATEGORY_LABELS.length - 1 rows. Categories are numbered
     * from 1 and rows from 0, so category 1 (Leave) is row 0.
     */
    private static View kind(NotificationsActivity screen, int category) {
        return row(screen.findViewById(R.id.lv_rencent_nl), Store.CATEGORY_LABELS.length - 1, category - 1);
    }

    @Test
    public void aDecisionIsNotifiedAndReadThroughTheLists() {
        // Files a leave for tomorrow directly in the store, then approves it as employee 1000 with
        // a remark. Together these create the notice the screens must show.
        Store.Request r = RequestActivtiyTest.leave(store, LocalDate.now(Store.zone()).plusDays(1));
        store.approve(store.byCode("1000"), r, "Have fun");
        ActivityController<NotificationsActivity> kinds = notifications();
        View leave = kind(kinds.get(), 1);
        assertEquals("Leave", text(leave, R.id.tv_name_itemnc));
        assertEquals("2", text(leave, R.id.tv_unread_itemnc)); // with the seeded one

        // Tapping the Leave row opens the list for that kind.
        NotifyList list = open(kinds.get(), leave, NotifyList.class);
        View notice = row(list.findViewById(R.id.lv_rencent_nl), 2, 0); // the newest first
        assertEquals("Annual Leave", text(notice, R.id.tv_type_itemnl));
        assertEquals("Approved", text(notice, R.id.tv_states_itemnl));
        NotifyDetail detail = open(list, notice, NotifyDetail.class);
        // The detail list holds one row, and its remark is the approver's text.
        assertEquals("Have fun", text(row(detail.findViewById(R.id.lv_rencent_nd), 1, 0), R.id.tv_remark_itemad));
        assertEquals(View.GONE, detail.findViewById(R.id.lay_del_nd).getVisibility()); // no cancel from a notice

        kinds.pause().resume(); // back on the kinds: read
        // The count reloads after resume, so the test waits for it. The badge counts as read once
        // it is no longer VISIBLE, whether hidden or gone.
        Await.until("no unread leave notice", () -> kind(kinds.get(), 1).findViewById(R.id.tv_unread_itemnc).getVisibility() != View.VISIBLE);
    }

    @Test
    public void announcementsExpandAndAttendanceNoticesShowTheirKind() {
        Store.Employee alice = store.byCode("1001");
        // Adds a late-in attendance notice for employee 1001, titled Late In, which the attendance
        // list must show as its type.
        store.notify(alice.id, Store.CAT_ATTENDANCE, Store.SUB_LATE_IN, 0, 0, "Late In", "You clocked in 5 minutes late.");
        ActivityController<NotificationsActivity> kinds = notifications();
        // The category constant goes through kind's 1-based mapping, so no row index is hard-coded
        // here.
        NotifyList annc = open(kinds.get(), kind(kinds.get(), Store.CAT_ANNC), NotifyList.class);
        View welcome = row(annc.findViewById(R.id.lv_rencent_nl), 1, 0); // the seeded welcome
        assertEquals("Welcome to BioTime", text(welcome, R.id.tv_note_itemnl));
        // Tapping the arrow expands the row in place: the detail text becomes shown and holds the
        // first stored announcement's content.
        Await.click(welcome.findViewById(R.id.lay_arrow_itemnl));
        assertTrue(welcome.findViewById(R.id.tv_detalnote_itemnl).isShown());
        assertEquals(store.anncs.get(0).content, text(welcome, R.id.tv_detalnote_itemnl));

        NotifyList late = open(kinds.get(), kind(kinds.get(), Store.CAT_ATTENDANCE), NotifyList.class);
        View notice = row(late.findViewById(R.id.lv_rencent_nl), 1, 0);
        assertEquals("Late In", text(notice, R.id.tv_type_itemnl));
        // isShown is true only if the label and all its parents are visible, so the type must
        // actually be displayed, not merely set.
        assertTrue(notice.findViewById(R.id.tv_type_itemnl).isShown());
    }
}
