/*
 * Robolectric tests of the report screen, logged in as the admin. Each test opens Reports from the
 * menu and waits for the field summary to fill before choosing fields, dates or a department
 * through dialogs. View report then starts the web screen. The URL it loaded is fetched over HTTP,
 * so the HTML the server built can be checked for its title, columns and employee rows. The team
 * test also checks that a search matching nobody is answered with a toast.
 */
package com.selnolin.biotime.activity;

import static com.selnolin.biotime.activity.MenuFlow.open;
import static com.selnolin.biotime.activity.MenuFlow.tapRow;
import static com.selnolin.biotime.activity.MenuFlow.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private Session session;
    private ReportActivity report;

    @Before
    public void setUp() throws Exception {
        session = new Session(false);
        MenuActivity menu = MenuFlow.menu(session, "admin", "admin123");
        report = open(menu, menu.findViewById(R.id.lay_Reports), ReportActivity.class);
        // The field summary is filled only after the screen has its settings. Both tests read it,
        // so setup waits until it is non-empty.
        Await.until("the report fields", () -> ((TextView) report.findViewById(R.id.tv_type_mr)).getText().length() > 0);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    // View report: the page the server made opens in BaseWebView; returns that page.
    private String viewReport() throws Exception {
        // View report starts BaseWebView with the report address in its WebUrl extra. The web
        // view's shadow must record exactly that address as its last load.
        Await.click(report.findViewById(R.id.bt_view_report));
        BaseWebView web = Session.open(BaseWebView.class, Session.started(report, BaseWebView.class));
        String url = shadowOf((WebView) web.findViewById(R.id.web_base)).getLastLoadedUrl();
        assertEquals(web.getIntent().getStringExtra("WebUrl"), url);
        // The shadow web view only records the URL, so the page is fetched directly. The body is
        // decoded as UTF-8, and the stream is closed by try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void ownReportWithTheFieldsChosen() throws Exception {
        // Initially every field is chosen: the summary joins each store field's display name, its
        // second entry, with commas.
        assertEquals(String.join(",", fieldNames()), ((TextView) report.findViewById(R.id.tv_type_mr)).getText().toString());
        Await.click(report.findViewById(R.id.lay_type_mr));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tapping Position in the dialog unticks it; after confirming, the summary no longer lists
        // it.
        tapRow(dialog, "Position");
        Await.click(dialog.findViewById(R.id.btn_sb));
        assertFalse(((TextView) report.findViewById(R.id.tv_type_mr)).getText().toString().contains("Position"));

        Await.click(report.findViewById(R.id.lay_time1_mr)); // the start picker opens on today
        // Confirming the start picker unchanged keeps today, so the title spans today to today.
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.lay_ok_dialog));

        String page = viewReport();
        String today = LocalDate.now(Store.zone()).toString();
        assertTrue(page, page.contains("<title>Report " + today + " - " + today + "</title>"));
        assertTrue(page, page.contains("<th>Employee ID</th>") && !page.contains("<th>Position</th>"));
        // Only the admin's own row, employee 1000, appears; employee 1001's row must not.
        assertTrue(page, page.contains("<td>1000</td>") && !page.contains("<td>1001</td>"));
    }

    @Test
    public void teamReportByDepartmentAndNoMatch() throws Exception {
        Await.click(report.findViewById(R.id.rb_sr));
        // rb_sr switches to choosing by department, and tapping the department field opens the
        // Department picker.
        Department dm = open(report, report.findViewById(R.id.tv_depart_sr), Department.class);
        View tree = dm.findViewById(R.id.rlv_sd);
        Await.until("the department tree", () -> withText(tree, "Head Office") != null);
        // Tapping Head Office shows its children in the tree. The view at index 1 in the same
        // parent as the Sales label is then clicked to select Sales.
        tapRow(tree, "Head Office");
        Await.click(((ViewGroup) withText(tree, "Sales").getParent()).getChildAt(1));
        Await.click(dm.findViewById(R.id.lay_ok_sd));
        String page = viewReport();
        // The Sales report holds employee 1002 and not employee 1001.
        assertTrue(page, page.contains("<td>1002</td>") && !page.contains("<td>1001</td>"));

        // Back to rb_mr with a search text that matches no employee, so View report must answer
        // with a toast.
        Await.click(report.findViewById(R.id.rb_mr));
        ((EditText) report.findViewById(R.id.et_search_mr)).setText("nobody");
        Await.click(report.findViewById(R.id.bt_view_report));
        Await.toast("No employee matches.");
    }

    private java.util.List<String> fieldNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // f[1] is each report field's display name, in store order.
        for (String[] f : session.server.store.reportFields) names.add(f[1]);
        return names;
    }
}
