/*
 * Robolectric tests of the recent punches screens: each test logs in through the main screen,
 * opens the recent list and compares its day rows with the days computed from the store's punches
 * for that employee. The admin starts on their own punches, then switches to the team tab and
 * opens a member. An employee lands directly on the per-person screen. A new Session is made
 * before each test and stopped after it.
 */
package com.selnolin.biotime.activity;

import static com.selnolin.biotime.activity.MenuFlow.open;
import static com.selnolin.biotime.activity.MenuFlow.rows;
import static com.selnolin.biotime.activity.MenuFlow.tapRow;
import static com.selnolin.biotime.activity.MenuFlow.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.MainActivity;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.TreeSet;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RecentPunchesActivityTest {

    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session(false);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    // The days an employee punched, newest first, as the list titles them.
    private TreeSet<String> days(String code) {
        // A TreeSet drops repeated days and keeps the titles sorted. Each title starts with an ISO
        // date, so string order is date order and last() is the newest day. For example, two
        // punches on the same day yield one title: the date followed by its English weekday name.
        TreeSet<String> days = new TreeSet<>();
        // The bounds Long.MIN_VALUE to Long.MAX_VALUE take every punch the employee has.
        for (Store.Punch p : session.server.store.punches(session.server.store.byCode(code).id, Long.MIN_VALUE, Long.MAX_VALUE)) {
            LocalDate d = Store.date(p.time);
            days.add(d + " " + d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        }
        return days;
    }

    private void assertDays(String code, View list) {
        // Waits until the list holds exactly one row per punch day before reading any child. The
        // days are recomputed from the store on each check.
        Await.until(code + "'s punch days", () -> rows(list) == days(code).size());
        View first = ((RecyclerView) list).getChildAt(0);
        // The first child must be the newest day, and its first entry must read Check In.
        assertEquals(days(code).last(), text(first, R.id.tv_title_item_mpunches));
        assertEquals("Check In", text(first, R.id.tv_type_detail));
    }

    @Test
    public void adminSeesOwnPunchesThenAMembersByDay() {
        // The admin logs in as admin with password admin123; the admin's employee code is 1000.
        MainActivity main = session.logInTo(MainActivity.class, "admin", "admin123");
        RecentPunchesActivity punches = open(main, main.findViewById(R.id.ll_recent), RecentPunchesActivity.class);
        assertDays("1000", punches.findViewById(R.id.lv_rencent_m));

        // This radio button switches to the team tab.
        Await.click(punches.findViewById(R.id.rb_house_check_2));
        View team = punches.findViewById(R.id.lv_rencent_e);
        // The team list must hold as many rows as the store lists in the team of employee 1000.
        Await.until("the team", () -> rows(team) == session.server.store.team(session.server.store.byCode("1000")).size());
        tapRow(team, "Bob Chen");
        // Session.started finds the RecentPunchesPerson intent recorded on the punches screen, and
        // Session.open builds it.
        RecentPunchesPerson bob = Session.open(RecentPunchesPerson.class, Session.started(punches, RecentPunchesPerson.class));
        // The member tapped is employee 1002.
        assertDays("1002", bob.findViewById(R.id.lv_rencent_m));
    }

    @Test
    public void employeeGoesStraightToOwnPunches() {
        MainActivity main = session.logInTo(MainActivity.class, "1001", "123456");
        RecentPunchesPerson own = open(main, main.findViewById(R.id.ll_recent), RecentPunchesPerson.class);
        // The own screen is told whose punches to show through the PersonPin extra, here employee
        // 1001's code.
        assertEquals("1001", own.getIntent().getStringExtra("PersonPin"));
        assertDays("1001", own.findViewById(R.id.lv_rencent_m));
    }
}
