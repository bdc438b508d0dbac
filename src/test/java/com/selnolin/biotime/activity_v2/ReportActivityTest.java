/*
 * Builds attendance reports from the report screens opened through the main menu and reads the
 * resulting table as text rows. One test has an approver edit the field list and pick a two-day
 * range for their own time card. The other has the admin clear every field and still get the
 * default columns, then open a team member's report. The helpers pickDate and table are
 * package-visible; setUp gives each test a new Session with no punches, and tearDown stops it.
 */
package com.selnolin.biotime.activity_v2;

import static com.selnolin.biotime.activity_v2.Screens.open;
import static com.selnolin.biotime.activity_v2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * The eleven columns the screen lists when no field is chosen; with commas turned into "|"
     * this is also the expected header row of a report.
     */
    private static final String DEFAULT_FIELDS = "Employee ID,First Name,Department,Scheduled Days,Worked Days,Late Times,"
            + "Early Leave Times,Absent Days,Leave Days,Overtime,Worked Hours";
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

    private static List<String> report(ReportViewActivity view) {
        // The table is filled after the view screen opens, so the helper waits for at least one
        // row before reading it.
        Await.until("the report", () -> view.<TableLayout>findViewById(R.id.tl_report).getChildCount() > 0);
        return table(view.findViewById(R.id.tl_report));
    }

    /** Opens a date picker, turns its year, month and day wheels to d (a day 1 to 28) and confirms. */
    static void pickDate(View opener, LocalDate d) {
        // The year wheel's item 5 is this year, so the item index is the year's offset from now
        // plus 5; a date last year gives 4. Month and day wheels count from 0, so the 28th is item
        // 27.
        Await.click(opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        // Wheels are collected depth-first in view order, and the first three found are taken as
        // year, month and day.
        wheels(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setCurrentItem(d.getYear() - LocalDate.now().getYear() + 5);
        wheels.get(1).setCurrentItem(d.getMonthValue() - 1);
        wheels.get(2).setCurrentItem(d.getDayOfMonth() - 1);
        Await.click(dialog.findViewById(R.id.lay_ok_dialog));
    }

    private static void wheels(View v, List<WheelView> out) {
        // Recursion descends into every ViewGroup and collects WheelViews without descending into
        // them.
        if (v instanceof WheelView) out.add((WheelView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of a table, row by row, cells joined by "|". */
    static List<String> table(TableLayout table) {
        // Every row must be a ViewGroup of TextViews; a row with no cells becomes an empty string.
        List<String> out = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) cells.add(((TextView) row.getChildAt(c)).getText().toString());
            out.add(String.join("|", cells));
        }
        return out;
    }

    @Test
    public void anApproverPicksDatesAndFieldsForTheirOwnTimeCard() {
        // Monday of last week: today minus (day-of-week − 1) is this Monday, and 7 more days go
        // back one week. For example, on a Thursday (value 4) that is 3 + 7 = 10 days back.
        LocalDate today = LocalDate.now(Store.zone()), monday = today.minusDays(today.getDayOfWeek().getValue() - 1 + 7);
        while (monday.getDayOfMonth() > 27) monday = monday.minusWeeks(1); // days the picker's day wheel always has
        // Days from that Monday back to today, used as the punch offset; Tuesday and Wednesday are
        // one and two days fewer.
        int daysAgo = (int) ChronoUnit.DAYS.between(monday, today);
        Screens.punch(store, "1003", daysAgo, 9.5, 18);    // late 30 minutes
        Screens.punch(store, "1003", daysAgo - 1, 9, 17);  // early out
        Screens.punch(store, "1003", daysAgo - 2, 9, 18);  // a day after the range
        MainMenuActivity menu = Screens.menu(session, "1003", "123456");
        ReportActivity screen = open(menu, menu.findViewById(R.id.lay_Reports), ReportActivity.class);
        // The field list is read from the server, so the test waits for the default list before
        // editing it.
        Await.until("the fields", () -> DEFAULT_FIELDS.equals(text(screen, R.id.tv_fields)));

        Await.click(screen.findViewById(R.id.lay_fields));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = dialog.findViewById(R.id.rlv_dialog_r);
        // Tapping a chosen field drops it and tapping an unchosen one adds it; Late Minutes is
        // placed after Late Times rather than at the end, so the list keeps a fixed order.
        Screens.tapRow(list, "Department");
        Screens.tapRow(list, "Late Minutes");
        Await.click(dialog.findViewById(R.id.btn_sb));
        String fields = "Employee ID,First Name,Scheduled Days,Worked Days,Late Times,Late Minutes,"
                + "Early Leave Times,Absent Days,Leave Days,Overtime,Worked Hours";
        assertEquals(fields, text(screen, R.id.tv_fields));
        pickDate(screen.findViewById(R.id.lay_start_date), monday);
        pickDate(screen.findViewById(R.id.lay_end_date), monday.plusDays(1));
        assertEquals(monday.plusDays(1).toString(), text(screen, R.id.tv_end_date));

        ReportViewActivity view = open(screen, screen.findViewById(R.id.bt_view_report), ReportViewActivity.class);
        // Over Monday and Tuesday: 2 scheduled and worked days, one late punch of 30 minutes, and
        // one early out. Worked hours are 9:30–18:00 = 8:30 plus 9:00–17:00 = 8:00, giving 16:30;
        // Wednesday lies outside the range.
        assertEquals(Arrays.asList(fields.replace(',', '|'), "1003|Carol|2|2|1|30|1|0|0|00:00|16:30"), report(view));
        assertEquals(monday + " - " + monday.plusDays(1), text(view, R.id.tv_report_period));
    }

    @Test
    public void adminWithNoFieldChosenGetsTheDefaultColumnsThenAMembersTimeCard() {
        // Alice's only punch, today from 8 to 12, becomes the 04:00 checked at the end.
        Screens.punch(store, "1001", 0, 8, 12);
        MainMenuActivity menu = Screens.menu(session, "admin", "admin123");
        TeamReportActivity team = open(menu, menu.findViewById(R.id.lay_Reports), TeamReportActivity.class);
        Await.until("the fields", () -> DEFAULT_FIELDS.equals(text(team, R.id.tv_fields)));
        Await.click(team.findViewById(R.id.lay_fields));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tapping every default field unchosen leaves the label empty, yet the report still comes
        // back with the default columns.
        for (String field : DEFAULT_FIELDS.split(",")) Screens.tapRow(dialog.findViewById(R.id.rlv_dialog_r), field);
        Await.click(dialog.findViewById(R.id.btn_sb));
        assertEquals("", text(team, R.id.tv_fields));
        List<String> own = report(open(team, team.findViewById(R.id.bt_view_report), ReportViewActivity.class));
        assertEquals(DEFAULT_FIELDS.replace(',', '|'), own.get(0));
        // With the own-card option the admin's own row comes first, with code 1000.
        assertTrue(own.get(1).startsWith("1000|Adam|Head Office|"));

        // Switching to team members lists three people; tapping Alice starts a ReportActivity
        // titled with her name.
        Await.click(team.findViewById(R.id.rb_team_member));
        RecyclerView members = team.findViewById(R.id.lv_team_member);
        Await.until("the team", () -> members.getChildCount() == 3);
        Screens.tapRow(members, "Alice");
        ReportActivity alice = Screens.next(team, ReportActivity.class);
        assertEquals("Alice", text(alice, R.id.base_title));
        Await.until("the fields", () -> DEFAULT_FIELDS.equals(text(alice, R.id.tv_fields)));
        List<String> card = report(open(alice, alice.findViewById(R.id.bt_view_report), ReportViewActivity.class));
        // A header plus one row for Alice; the last cell is Worked Hours, 8 to 12, which is 04:00.
        assertEquals(2, card.size());
        assertEquals("04:00", card.get(1).substring(card.get(1).lastIndexOf('|') + 1));
    }
}
