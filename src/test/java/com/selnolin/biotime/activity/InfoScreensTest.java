/*
 * Robolectric tests for the contacts, profile, settings, announcement and web screens, run against
 * a SOAP-only fake server. Each test reaches its screen the way a user would, through MenuFlow:
 * log in, open the menu, then tap the entry. It then checks what the screen shows against the
 * server's Store, or what the screen wrote back into that Store. Server replies arrive
 * asynchronously, so each test waits for them with Await.until before asserting. A fresh Session
 * is made before each test and stopped after it, so Store changes never carry over from one test
 * to the next.
 */
package com.selnolin.biotime.activity;

import static com.selnolin.biotime.activity.MenuFlow.open;
import static com.selnolin.biotime.activity.MenuFlow.rows;
import static com.selnolin.biotime.activity.MenuFlow.tapRow;
import static com.selnolin.biotime.activity.MenuFlow.text;
import static com.selnolin.biotime.activity.MenuFlow.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.guide.MyWelcome;
import com.selnolin.biotime.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import server.Store;

/** Contacts, profile, settings, announcements and the web pages of the SOAP app (departments: AttendanceTest, ReportActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * The fake server and app state for the current test; it is replaced before every test.
     */
    private Session session;

    @Before
    public void setUp() throws Exception {
        // Passing false asks for a SOAP-only server, which is the kind of server these screens
        // talk to.
        session = new Session(false);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether the test passed or failed, so no server
        // outlives its test.
        session.stop();
    }

    private static PopupWindow popup() {
        // The contact card and the settings sheet are PopupWindows, so their content is read from
        // the latest popup that the shadowed application recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void enter(EditText field, String text) {
        field.setText(text);
        // Only ACTION_DOWN of Enter is sent, so the search has to fire on key down.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Runs the work the key press posted, so the toast or list refresh exists before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Opens the Announcement fan of the menu and its item k (1 public, 2 private).
    private static AnnouncementActivity announcements(MenuActivity menu, int k) {
        // Tapping the entry only opens its fan, which animates.
        Await.click(menu.findViewById(R.id.lay_Announcement));
        // One second of looper time lets the fan finish opening, so its children exist and accept
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 0 of the fan is its title, so k counts items from 1.
        return open(menu, ((ViewGroup) menu.findViewById(R.id.aremenu)).getChildAt(k), AnnouncementActivity.class);
    }

    @Test
    public void contactsListSearchAndCard() {
        MenuActivity menu = MenuFlow.menu(session, "1001", "123456");
        ContactActivity c = open(menu, menu.findViewById(R.id.lay_Contact), ContactActivity.class);
        View list = c.findViewById(R.id.rlv_contact);
        // With no query yet, the list must hold one row for every employee in the Store.
        Await.until("everybody", () -> rows(list) == session.server.store.employees.size());
        EditText search = c.findViewById(R.id.et_search_contact);
        // An empty query is refused, and the search hint comes back as a toast.
        enter(search, "");
        Await.toast(c.getString(R.string.contactPage_placeholder_employeeIDOrName));
        // The lowercase query still narrows the list to the single row for Bob Chen.
        enter(search, "bob");
        Await.until("Bob alone", () -> rows(list) == 1 && withText(list, "Bob Chen") != null);
        // Tapping the row opens a popup card, which popup() then returns.
        tapRow(list, "Bob Chen");
        View card = popup().getContentView();
        // In the seeded Store, 1002 is the code of the employee shown as Bob Chen, so the card's
        // phone and e-mail must match his record.
        Store.Employee bob = session.server.store.byCode("1002");
        assertEquals(bob.mobile, text(card, R.id.tv_tel_cpinfo));
        assertEquals(bob.email, text(card, R.id.tv_email_cpinfo));
        assertEquals("Sales Representative", text(card, R.id.tv_postion_cpinfo));
    }

    @Test
    public void profileShowsTheEmployeeAndTodaysWorkTime() {
        MenuActivity menu = MenuFlow.menu(session, "1001", "123456");
        Profile p = open(menu, menu.findViewById(R.id.lay_Profile), Profile.class);
        View root = p.getWindow().getDecorView();
        // The name appearing marks the profile reply as shown; the fields after it are asserted
        // without further waiting.
        Await.until("the profile", () -> "Alice Brown".equals(text(root, R.id.tv_name_pf)));
        assertEquals("1001", text(root, R.id.tv_workno_pf));
        assertEquals("Research & Development", text(root, R.id.tv_department_pf));
        assertEquals("Engineer", text(root, R.id.tv_desig_pf));

        Store store = session.server.store;
        LocalDate today = LocalDate.now(Store.zone());
        long total = 0;
        // Sums the worked time from this week's Monday through today; getDayOfWeek gives 1 for
        // Monday, so on a Wednesday (3) the loop starts two days back and adds three days.
        for (LocalDate d = today.minusDays(today.getDayOfWeek().getValue() - 1); !d.isAfter(today); d = d.plusDays(1)) {
            total += store.day(store.byCode("1001"), d).worked;
        }
        // The screen shows hours and minutes in two separate views, so they are joined with ':' to
        // compare with hhmm.
        String hhmm = Store.hhmm(total);
        Await.until("the week's total", () -> hhmm.equals(text(root, R.id.tv_htime_pf) + ":" + text(root, R.id.tv_mtime_pf)));
        String todays = Store.hhmm(store.day(store.byCode("1001"), today).worked);
        assertEquals(todays, text(root, R.id.tv_worktime_pf)); // the figures shown first are today's
        // tap today's slice of the pie (slices run Monday.. from the left, 180/7 degrees each)
        View pie = p.findViewById(R.id.layout_navigation);
        // Aims at the middle of today's slice: on a Wednesday the angle is (3 − 0.5) × 180 / 7 ≈
        // 64.3 degrees from the left.
        double a = Math.toRadians((today.getDayOfWeek().getValue() - 0.5) * 180 / 7);
        // Seven-tenths of the smaller of half the width and the full height keeps the point inside
        // a half-disc centred on the bottom edge.
        float r = Math.min(pie.getWidth() / 2f, pie.getHeight()) * 0.7f;
        // At angle 0 the point is r to the left of the bottom middle, and it swings up and to the
        // right as the angle grows.
        float x = pie.getWidth() / 2f - (float) (r * Math.cos(a)), y = pie.getHeight() - (float) (r * Math.sin(a));
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP at the computed point serves as the tap, with down time equal to event
        // time.
        pie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Selecting today's slice leaves today's figure in place.
        assertEquals(todays, text(root, R.id.tv_worktime_pf));
    }

    @Test
    public void adminSavesTheClockInPolicyAndOpensTheWebsite() {
        // Logs in as the admin, because for an employee the policy entry is hidden (see the
        // language test).
        MenuActivity menu = MenuFlow.menu(session, "admin", "admin123");
        Profile p = open(menu, menu.findViewById(R.id.lay_Profile), Profile.class);
        // The base_refresh button of the profile opens the settings screen.
        SettingActivity s = open(p, p.findViewById(R.id.base_refresh), SettingActivity.class);
        ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click sits inside the condition, so it is retried until the loaded address lands on
        // the clipboard; String.valueOf turns an empty clipboard into "null" instead of throwing.
        Await.until("the settings", () -> { // the e-mail button copies the support address pull_setting gave
            Await.click(s.findViewById(R.id.img_email_set));
            return session.server.store.settings.get("ts_email").equals(String.valueOf(clip.getText()));
        });
        // Opens the clock-in policy sheet as a popup.
        Await.click(s.findViewById(R.id.lay_seting_show));
        View sheet = popup().getContentView();
        Await.click(sheet.findViewById(R.id.switch_photo_set));
        // The sheet is closed before saving, and the switch state it set is kept for the save.
        Await.click(sheet.findViewById(R.id.lay_close_set));
        Await.click(s.findViewById(R.id.btn_save_set));
        Await.toast("The settings have been saved.");
        // After the save, every employee in the Store must require a capture.
        for (Store.Employee e : session.server.store.employees.values()) assertTrue(e.requireCapture);

        // The website icon opens a web view, which must load the Store's "website" setting.
        BaseWebView web = open(s, s.findViewById(R.id.img_web_set), BaseWebView.class);
        assertEquals(session.server.store.settings.get("website"),
                shadowOf((WebView) web.findViewById(R.id.web_base)).getLastLoadedUrl());
    }

    @Test
    public void employeeChangesLanguageAndTheAppRestarts() {
        MenuActivity menu = MenuFlow.menu(session, "1001", "123456");
        Profile p = open(menu, menu.findViewById(R.id.lay_Profile), Profile.class);
        SettingActivity s = open(p, p.findViewById(R.id.base_refresh), SettingActivity.class);
        // For an employee, the admin-only policy entry stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.lay_seting_show).getVisibility());
        Await.click(s.findViewById(R.id.spn_date2_set));
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1); // dd-MM-yyyy
        Await.click(s.findViewById(R.id.btn_save_set));
        // opened again, only the language changes: the date format saved before stays
        SettingActivity again = open(p, p.findViewById(R.id.base_refresh), SettingActivity.class);
        // The second settings screen changes only the language spinner.
        Await.click(again.findViewById(R.id.spn_language2_set));
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1); // العربية
        Await.click(again.findViewById(R.id.btn_save_set));
        // dd-MM-yyyy is stored as "DMY", and it survives the second save, which touched only the
        // language.
        assertEquals("DMY", PreferencesUtils.getString("DateFormat"));
        assertEquals("ar", PreferencesUtils.getString("Language"));
        // A language change finishes settings, profile and menu together.
        assertTrue(again.isFinishing() && p.isFinishing() && menu.isFinishing());

        // The settings screen restarts the app from the welcome screen.
        MyWelcome welcome = Session.open(MyWelcome.class, Session.started(again, MyWelcome.class));
        // Two seconds of looper time let the welcome screen move on to the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent login = Session.started(welcome, LoginActivity.class);
        assertEquals("1", login.getStringExtra("Login_Type"));
        // The employee's save must not be turned away with the admin-only message.
        assertFalse(ShadowToast.showedToast("Only an administrator can change these settings."));
    }

    @Test
    public void employeeReadsPublicAnnouncements() {
        MenuActivity menu = MenuFlow.menu(session, "1001", "123456");
        // Fan item 1 is the public announcement list.
        AnnouncementActivity pub = announcements(menu, 1);
        View list = pub.findViewById(R.id.recyclerview);
        Await.until("the public ones", () -> withText(list, "Welcome to BioTime") != null);
        assertEquals(View.GONE, pub.findViewById(R.id.img_add_accoun).getVisibility()); // employees only read
        tapRow(list, "Welcome to BioTime");
        // Tapping a row expands its note inside the row, not in a new screen.
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_detalnote_itemacml).getVisibility());
    }

    @Test
    public void adminPublishesAPrivateAnnouncement() {
        MenuActivity menu = MenuFlow.menu(session, "admin", "admin123");
        // Fan item 2 is the private announcement list, which the admin may add to.
        AnnouncementActivity priv = announcements(menu, 2);
        // The add button shows only after the screen has checked the role, so the test waits for
        // it.
        Await.until("the add button", () -> priv.findViewById(R.id.img_add_accoun).getVisibility() == View.VISIBLE);
        Await.click(priv.findViewById(R.id.img_add_accoun));
        // The new-announcement form is a dialog.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Submitting the empty form first fails on the person, before the subject is checked.
        Await.click(form.findViewById(R.id.bt_ok));
        Await.toast(priv.getString(R.string.announcement_alert_personRequired));
        // Tapping the person field opens the contact list as a picker.
        ContactActivity who = open(priv, form.findViewById(R.id.tv_person), ContactActivity.class);
        View people = who.findViewById(R.id.rlv_contact);
        Await.until("the people", () -> withText(people, "Alice Brown") != null);
        // Picking a contact fills the form's person field with that name.
        tapRow(people, "Alice Brown");
        assertEquals("Alice Brown", text(form, R.id.tv_person));
        Await.click(form.findViewById(R.id.bt_ok));
        // With a person chosen, the next thing required is the subject.
        Await.toast(priv.getString(R.string.announcement_alert_subjectRequired));
        ((EditText) form.findViewById(R.id.et_subject)).setText("Your badge is ready");
        ((EditText) form.findViewById(R.id.et_code)).setText("Pick it up at HR.");
        Await.click(form.findViewById(R.id.bt_ok));
        // The Store starts with one announcement, so a size of 2 means the new one is in, at index
        // 1.
        Await.until("published", () -> session.server.store.anncs.size() == 2);
        Store.Annc a = session.server.store.anncs.get(1);
        assertEquals("Your badge is ready", a.subject);
        // Category 2 matches the private list the announcement was written from.
        assertEquals(2, a.category);
        // The receiver is stored as the Store id of the picked employee, 1001.
        assertEquals(session.server.store.byCode("1001").id, a.receiver);
    }

    @Test
    public void testWebLoadsItsPage() {
        TestWeb web = Session.open(TestWeb.class, new Intent());
        // TestWeb loads a fixed page into its web view as soon as it opens.
        assertEquals("https://www.baidu.com/", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
