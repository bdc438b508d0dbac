/*
 * Drives the missed-punch request screens under Robolectric against the server held by a Session,
 * whose Store each test either seeds or reads directly. Every test gets a fresh Session in setUp
 * and stops it in tearDown, so requests and punches filed in one test never reach another. A
 * request either comes through the filled-in form or is seeded pending by file(). The test then
 * logs in as the employee or the admin and walks the status, approval and detail screens with the
 * RequestFlow helpers, checking both the rendered rows and the Store records those screens
 * changed.
 */
package com.selnolin.biotime.activity_v2.manual_log;

import static com.selnolin.biotime.activity_v2.RequestFlow.confirm;
import static com.selnolin.biotime.activity_v2.RequestFlow.decide;
import static com.selnolin.biotime.activity_v2.RequestFlow.list;
import static com.selnolin.biotime.activity_v2.RequestFlow.logIn;
import static com.selnolin.biotime.activity_v2.RequestFlow.open;
import static com.selnolin.biotime.activity_v2.RequestFlow.pickOption;
import static com.selnolin.biotime.activity_v2.RequestFlow.pickTime;
import static com.selnolin.biotime.activity_v2.RequestFlow.row;
import static com.selnolin.biotime.activity_v2.RequestFlow.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneId;

import server.Store;

/** Manual log (a missed punch): request, status and revoke, approval list, approve (a punch), reject. */
@RunWith(RobolectricTestRunner.class)
public class ManualLogTest {

    /**
     * Recreated for every test; store is a shortcut to the server store inside it.
     */
    private Session session;
    private Store store;
    // this morning: a day of the month the date picker shows without turning its month
    private final LocalDateTime morning = LocalDateTime.now().withHour(8).withMinute(40);

    @Before
    public void setUp() throws Exception {
        // A new Session per test, so each test starts from the server's seeded data.
        session = new Session(true);
        store = session.server.store;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    // Alice's pending check-in for this morning, filed straight in the server.
    private Store.Request file() {
        // Files the request without the UI; emp 2 is the employee who logs in as 1001, as the
        // first test's "manual_log 2 ..." assertion shows.
        Store.Request r = new Store.Request();
        r.kind = "manual_log";
        r.emp = 2;
        // The server keeps punch times as epoch seconds, so the local morning is converted in the
        // system zone, the same zone the tests use to compare.
        r.punchTime = morning.atZone(ZoneId.systemDefault()).toEpochSecond();
        // State "0" is rendered as "Check In" in the status test below.
        r.punchState = "0";
        // The same object is returned so tests can read r.status after a screen acts on it,
        // relying on the store holding this instance.
        store.submit(r, Store.now());
        return r;
    }

    @Test
    public void requestChecksItsFieldsIsFiledAndReachesTheApprover() {
        logIn(session, "1001", "123456");
        ManualLogRequestActivity request = Session.open(ManualLogRequestActivity.class, new Intent());
        // An empty form must be refused twice in order: first for the missing punch time, then,
        // once the time is set, for the missing punch state.
        Await.click(request.findViewById(R.id.btn_submit));
        Await.toast(request.getString(R.string.manualPunchRequestPage_alert_punchTimeRequired));
        pickTime(request.findViewById(R.id.ll_punch_time), morning);
        Await.click(request.findViewById(R.id.btn_submit));
        Await.toast(request.getString(R.string.manualPunchRequestPage_alert_punchStateRequired));
        // Option 1 of the state picker is filed as punchState "1" and shown to the approver as
        // "Check Out"; option 2 of the work-code picker is filed as "03".
        pickOption(request.findViewById(R.id.ll_punch_state), 1);
        pickOption(request.findViewById(R.id.ll_work_code), 2);
        ((EditText) request.findViewById(R.id.et_reason)).setText("Forgot my phone");
        Await.click(request.findViewById(R.id.btn_submit));
        // The form finishing is the signal that the server accepted the request.
        Await.until("the request sent", request::isFinishing);
        // The newest request is the last element of store.requests.
        Store.Request r = store.requests.get(store.requests.size() - 1);
        assertEquals("manual_log 2 1 03 Forgot my phone", r.kind + " " + r.emp + " " + r.punchState + " " + r.workCode + " " + r.reason);
        // Dividing both sides by 60 compares whole minutes, so the seconds that morning keeps from
        // now() are ignored when the picker drops them.
        assertEquals(morning.atZone(ZoneId.systemDefault()).toEpochSecond() / 60, r.punchTime / 60);

        logIn(session, "admin", "admin123");
        // Logged in as the approver, the approval list is expected to hold exactly this one
        // pending row.
        RecyclerView pending = list(Session.open(ManualLogApprovalActivity.class, new Intent()), 1);
        assertEquals("Alice Check Out", text(row(pending, 0), R.id.tv_applier) + " " + text(row(pending, 0), R.id.tv_punch_state));
    }

    @Test
    public void statusListsItAndItsDetailRevokesIt() {
        Store.Request r = file();
        logIn(session, "1001", "123456");
        ManualLogStatusActivity status = Session.open(ManualLogStatusActivity.class, new Intent());
        RecyclerView list = list(status, 1);
        // Still pending, the seeded request shows its state "0" as "Check In".
        assertEquals("Check In Pending", text(row(list, 0), R.id.tv_punch_state) + " " + text(row(list, 0), R.id.tv_approve_status));
        ManualLogStatusDetailActivity detail = open(status, row(list, 0), ManualLogStatusDetailActivity.class);
        RecyclerView flow = list((RecyclerView) detail.findViewById(R.id.rv_refresh), 1);
        // The detail's approval flow lists one approver step, not yet decided.
        assertEquals("Adam Pending", text(row(flow, 0), R.id.tv_name_itemad) + " " + text(row(flow, 0), R.id.tv_approve_itemad));
        Await.click(detail.findViewById(R.id.lay_revoke));
        // confirm() answers the revoke confirmation dialog; only after that does the detail send
        // the revoke and finish.
        confirm();
        Await.until("the revoke sent", detail::isFinishing);
        assertEquals(Store.REVOKED, r.status);
        // After the revoke, the status list must show no rows.
        list(status, 0);
    }

    @Test
    public void anApprovedManualLogCountsAsAPunch() {
        Store.Request r = file();
        logIn(session, "admin", "admin123");
        ManualLogApprovalActivity approvals = Session.open(ManualLogApprovalActivity.class, new Intent());
        // The detail is opened from the row's approve-status area, and decide presses approve with
        // an empty remark.
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), ManualLogApprovalDetailActivity.class),
                R.id.btn_approve, "");
        assertEquals(Store.APPROVED, r.status);
        // Approval must add a punch, appended last, carrying the request's employee, time and
        // state, marked with the manual-log source.
        Store.Punch p = store.punches.get(store.punches.size() - 1);
        assertEquals(2 + " " + r.punchTime + " 0 " + Store.SRC_MANUAL_LOG, p.emp + " " + p.time + " " + p.state + " " + p.source);
    }

    @Test
    public void aRejectionShowsInTheStatus() {
        Store.Request r = file();
        logIn(session, "admin", "admin123");
        ManualLogApprovalActivity approvals = Session.open(ManualLogApprovalActivity.class, new Intent());
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), ManualLogApprovalDetailActivity.class),
                R.id.btn_reject, "No badge record");
        assertEquals(Store.REJECTED, r.status);
        logIn(session, "1001", "123456");
        ManualLogStatusActivity status = Session.open(ManualLogStatusActivity.class, new Intent());
        // Switches the status list to the rb_approval tab before the rejected row is read.
        Await.click(status.findViewById(R.id.rb_approval));
        assertEquals("Rejected", text(row(list(status, 1), 0), R.id.tv_approve_status));
    }
}
