/*
 * Opens the profile screen from the main menu and checks the employee's details and the worked,
 * remaining and overtime hours shown for single days of the current week. Days are chosen by
 * touching a half-circle chart. A second test drives the settings screen opened from the profile,
 * covering mail copy, the site link, the admin's capture policy, date and time formats and
 * language. Each test gets a fresh Session, and setUp empties the store's punches, so only the
 * punches a test adds count toward the totals.
 */
package com.selnolin.biotime.activity_v2;

import static com.selnolin.biotime.activity_v2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListPopupWindow;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity.BaseWebView;
import com.selnolin.biotime.guide.MyWelcome;
import com.selnolin.biotime.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import server.Store;

/**
 * The chart's touch geometry in tapDay depends on the view's laid-out width and height, which the
 * qualifier below fixes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // the week chart fits below the photo on a phone-sized screen
public class ProfileActivityTest {

    private Session session;
    private Store store;

    @Before
    public void setUp() throws Exception {
        session = new Session(true);
        store = session.server.store;
        store.punches.clear();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private ProfileActivity profile(String user, String password) {
        MainMenuActivity menu = Screens.menu(session, user, password);
        return Screens.open(menu, menu.findViewById(R.id.lay_Profile), ProfileActivity.class);
    }

    /** Taps the day (1 Monday .. 7 Sunday) on the half-circle of the week. */
    private static void tapDay(View week, int day) {
        // The seven days split the upper half-circle into equal 180/7 degree slices, and the touch
        // goes to the middle of a slice at 70% of the radius. Day 1 gives (0.5 × 180 / 7) − 180 ≈
        // −167°, which lands left and just above the bottom edge. Day 4 gives −90°, straight up
        // from the centre of the bottom edge, and day 7 gives about −13°, on the right. The radius
        // is the smaller of half the width (integer division) and the full height.
        double angle = Math.toRadians((day - 0.5) * 180 / 7 - 180), r = Math.min(week.getWidth() / 2, week.getHeight()) * 0.7;
        float x = (float) (week.getWidth() / 2 + r * Math.cos(angle)), y = (float) (week.getHeight() + r * Math.sin(angle));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, so the chart sees a tap rather than a
        // move.
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Worked, remaining and overtime texts joined with spaces, in that order, as "HH:MM HH:MM
     * HH:MM".
     */
    private static String workTime(Activity profile) {
        return text(profile, R.id.tv_profile_work_time) + " " + text(profile, R.id.tv_profile_remaining) + " "
                + text(profile, R.id.tv_profile_overtime);
    }

    /** Picks an entry of a drop-down spinner. */
    private static void choose(View spinner, int position) {
        Await.click(spinner);
        // Clicking the spinner opens a ListPopupWindow; the latest one on the application is
        // taken, and its row at the given position is clicked.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        popup.performItemClick(position);
    }

    @Test
    public void theProfileShowsTheEmployeeAndTheWorkTimeOfEachDay() {
        // Days since Monday in the store's zone: 0 on Monday up to 6 on Sunday; punches are then
        // placed that many days back to land on this week's Monday.
        int sinceMonday = LocalDate.now(Store.zone()).getDayOfWeek().getValue() - 1;
        Screens.punch(store, "1001", sinceMonday, 8, 18.5);   // Monday: 10:30, an hour and a half over the shift
        Screens.punch(store, "1001", sinceMonday - 2, 9, 13); // Wednesday: 4 of the 9 hours
        ProfileActivity profile = profile("1001", "123456");
        Await.until("the profile", () -> "Alice".equals(text(profile, R.id.tv_profile_name)));
        assertEquals("1001 Research & Development Engineer Research & Development", text(profile, R.id.tv_profile_emp_code)
                + " " + text(profile, R.id.tv_profile_department) + " " + text(profile, R.id.tv_profile_position)
                + " " + text(profile, R.id.tv_profile_area));
        // The week total is the sum of both punches: 10:30 on Monday plus 4:00 on Wednesday gives
        // 14:30, split across the hours and minutes labels.
        Await.until("the week", () -> "14:30".equals(text(profile, R.id.tv_profile_hrs) + ":" + text(profile, R.id.tv_profile_mins)));
        View week = profile.findViewById(R.id.layout_navigation);
        tapDay(week, 1);
        // Monday worked 10:30 against what these numbers imply is a 9 hour shift, so nothing
        // remains and the overtime is 10:30 − 9:00 = 01:30. Wednesday below worked 04:00, which
        // leaves 05:00 and no overtime.
        assertEquals("10:30 00:00 01:30", workTime(profile));
        tapDay(week, 3);
        assertEquals("04:00 05:00 00:00", workTime(profile));

        // Employee 1001 opens the settings screen too, but the policy row is expected to be gone
        // for them.
        SettingActivity settings = Screens.open(profile, profile.findViewById(R.id.base_refresh), SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.lay_seting_show).getVisibility()); // the policy is the admin's
    }

    @Test
    public void settingsCopyTheMailOpenTheSiteSaveThePolicyAndSwitchFormatsAndLanguage() {
        ProfileActivity profile = profile("admin", "admin123");
        SettingActivity settings = Screens.open(profile, profile.findViewById(R.id.base_refresh), SettingActivity.class);
        Await.until("the server's settings", () -> store.settings.get("copyright").equals(text(settings, R.id.tv_copyright_set)));
        Await.click(settings.findViewById(R.id.img_email_set));
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@vendor.example", clipboard.getText().toString());
        Await.toast("support@vendor.example");
        // Pending work from the mail tap is drained before the site tap, so the next started
        // activity read below is the web view's.
        Screens.drain();
        Await.click(settings.findViewById(R.id.img_web_set));
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName() + " https://www.vendor.example",
                web.getComponent().getClassName() + " " + web.getStringExtra("WebUrl"));

        Await.click(settings.findViewById(R.id.lay_seting_show));
        // The policy editor is a popup window; toggling the photo switch and saving must set
        // requireCapture on the admin employee stored as 1000.
        View policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Await.click(policy.findViewById(R.id.switch_photo_set));
        Await.click(policy.findViewById(R.id.btn_policy_save));
        Store.Employee admin = store.byCode("1000");
        // Saving goes through the server, so the test waits for the stored flag, then checks the
        // success toast and the local preference copy.
        Await.until("the policy saved", () -> admin.requireCapture);
        Await.toast(settings.getString(R.string.serverConfigurationPage_alert_success));
        assertEquals(true, PreferencesUtils.getBoolean("requireCapture"));

        // Position 1 of the date spinner shows "dd-MM-yyyy" and is stored as "DMY"; position 1 of
        // the time spinner is stored as "24".
        choose(settings.findViewById(R.id.spn_date2_set), 1);
        assertEquals("dd-MM-yyyy", text(settings, R.id.spn_date2_set));
        assertEquals("DMY", PreferencesUtils.getString("DateFormat"));
        choose(settings.findViewById(R.id.spn_time2_set), 1);
        assertEquals("24", PreferencesUtils.getString("Time_Format"));
        Screens.drain();
        // Position 2 of the language spinner stores "zh". The settings screen then finishes and
        // starts MyWelcome, so this choice must come last in the test.
        choose(settings.findViewById(R.id.spn_language2_set), 2);
        assertEquals("zh", PreferencesUtils.getString("Language"));
        assertEquals(true, settings.isFinishing());
        assertEquals(MyWelcome.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
