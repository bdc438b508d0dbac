/*
 * Robolectric tests of the SOAP app's main menu, reached by logging in and tapping the clock-in
 * screen's menu button. choose and menu are also called by other test classes to reach fan
 * screens. Each fan tap is followed by one second of looper time, so its animation ends before the
 * next tap. The tests check which screen and kind each entry opens, which entries an employee
 * sees, and that the centre button's dialog records a punch.
 */
package com.selnolin.biotime.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.MainActivity;
import com.selnolin.biotime.MainActivityTest;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.widget.spinner.NiceSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * JUnit makes a new instance for each test, so this field gives every test its own SOAP-only
     * server.
     */
    private final Session session = new Session(false);

    /**
     * The Session constructor throws a checked exception, so the constructor that runs the field's
     * initializer must declare it.
     */
    public MenuActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menus animate
    }

    /** Logs in and opens the menu with the clock-in screen's menu button. */
    private MenuActivity openMenu(String user, String password) {
        return menu(MainActivityTest.logIn(session, user, password));
    }

    /** The menu, opened with the clock-in screen's menu button. */
    public static MenuActivity menu(MainActivity main) {
        Await.click(main.findViewById(R.id.base_menu));
        idle();
        return Session.open(MenuActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Taps a menu entry, then item k of its fan (0 is the title); returns the intent of the screen that opens. */
    public static Intent choose(MenuActivity menu, int entry, int k) {
        Await.click(menu.findViewById(entry));
        idle();
        Await.click(((ViewGroup) menu.findViewById(R.id.aremenu)).getChildAt(k));
        idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Taps a view, then starts the screen it opened; returns that screen's intent. */
    private static Intent open(MenuActivity menu, View view) throws Exception {
        Await.click(view);
        idle();
        return start(shadowOf(menu).getNextStartedActivity());
    }

    private static Intent start(Intent next) throws Exception {
        // The activity class is looked up from the intent's component name; asSubclass throws if
        // that class is not an Activity.
        Session.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        return next;
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        MenuActivity menu = openMenu("admin", "admin123");
        // Plain entries open their screen directly, with no fan.
        int[] entries = {R.id.lay_Profile, R.id.lay_Notifications, R.id.lay_Reports, R.id.lay_Contact, R.id.lay_Schedule, R.id.lay_Attendance};
        Class<?>[] screens = {Profile.class, NotificationsActivity.class, ReportActivity.class, ContactActivity.class, Schedule.class, Attendance.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), open(menu, menu.findViewById(entries[i])).getComponent().getClassName());
        }
        // the fan menus: after their title, item k opens the screen of kind k
        int[] fans = {R.id.lay_Request, R.id.lay_Settings, R.id.lay_Announcement, R.id.lay_Approvals};
        Class<?>[] fanScreens = {RequestActivtiy.class, MyStatus.class, AnnouncementActivity.class, ApprovalsActivity.class};
        // The extra name each fan screen reads its kind from.
        String[] kinds = {"Type", "MSType", "ACM_Type", "RequestType"};
        // How many items each fan holds after its title.
        int[] sizes = {4, 5, 2, 5};
        ViewGroup arc = menu.findViewById(R.id.aremenu);
        for (int f = 0; f < fans.length; f++) {
            for (int k = 1; k <= sizes[f]; k++) {
                Intent next = start(choose(menu, fans[f], k));
                // The fan holds its items plus the title at child 0.
                assertEquals(sizes[f] + 1, arc.getChildCount());
                assertEquals(fanScreens[f].getName(), next.getComponent().getClassName());
                // Item k passes k as its kind.
                assertEquals(k, next.getIntExtra(kinds[f], 0));
            }
        }
    }

    @Test
    public void employeeMenuHidesTeamAndTurnedOffEntries() {
        session.server.store.settings.put("invalid_menu", "1010"); // the server turns the schedule off
        MenuActivity menu = openMenu("1001", "123456");
        // An employee sees no Reports or Approvals entry, and the server setting hides Schedule,
        // while Attendance stays.
        assertEquals(View.GONE, menu.findViewById(R.id.lay_Reports).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.lay_Approvals).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.lay_Schedule).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lay_Attendance).getVisibility());
    }

    @Test
    public void clockInDialogPunches() {
        Application app = RuntimeEnvironment.getApplication();
        // The dialog is opened with location permissions granted and the GPS provider on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MenuActivity menu = openMenu("1001", "123456");
        MenuActivity.Photo punch = MainActivityTest.openDialog(menu, R.id.centerView, MenuActivity.Photo.class);
        ((NiceSpinner) punch.findViewById(R.id.spinner_function)).setSelectedIndex(3); // Break In
        Await.click(punch.findViewById(R.id.bt_ok));
        Store store = session.server.store;
        // The newest punch in the Store must have come from the app.
        Await.until("the punch", () -> store.punches.get(store.punches.size() - 1).source == Store.SRC_APP);
        // The state is stored as the text of the chosen index.
        assertEquals("3", store.punches.get(store.punches.size() - 1).state);
        // After punching, the menu closes.
        Await.until("the menu closes", menu::isFinishing);
    }
}
