/*
 * Exercises the leave request screens against the session's server store, and runs the same
 * request, status and approval path for overtime and training, which differ in their option lists,
 * pay codes and screens. Tests either fill requests on screen through the pickers, or seed pending
 * ones straight into the store with file. Each test logs in as the user whose lists it checks
 * before opening a screen with an empty intent. It then checks both what the rows show and the
 * stored Request fields. Every test gets a fresh Session, which tearDown stops.
 */
package com.selnolin.biotime.activity_v2.leave;

import static com.selnolin.biotime.activity_v2.RequestFlow.confirm;
import static com.selnolin.biotime.activity_v2.RequestFlow.decide;
import static com.selnolin.biotime.activity_v2.RequestFlow.drag;
import static com.selnolin.biotime.activity_v2.RequestFlow.list;
import static com.selnolin.biotime.activity_v2.RequestFlow.logIn;
import static com.selnolin.biotime.activity_v2.RequestFlow.open;
import static com.selnolin.biotime.activity_v2.RequestFlow.optionCount;
import static com.selnolin.biotime.activity_v2.RequestFlow.pickOption;
import static com.selnolin.biotime.activity_v2.RequestFlow.pickTime;
import static com.selnolin.biotime.activity_v2.RequestFlow.row;
import static com.selnolin.biotime.activity_v2.RequestFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity_v2.overtime.OTApprovalActivity;
import com.selnolin.biotime.activity_v2.overtime.OTApprovalDetailActivity;
import com.selnolin.biotime.activity_v2.overtime.OTRequestActivity;
import com.selnolin.biotime.activity_v2.overtime.OTStatusActivity;
import com.selnolin.biotime.activity_v2.training.TrainingApprovalActivity;
import com.selnolin.biotime.activity_v2.training.TrainingApprovalDetailActivity;
import com.selnolin.biotime.activity_v2.training.TrainingRequestActivity;
import com.selnolin.biotime.activity_v2.training.TrainingStatusActivity;
import com.selnolin.biotime.activity_v2.training.TrainingStatusDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneId;

import server.Store;

/** Leave, overtime and training requests (one shape): request, status, revoke, approval list, approve, reject. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    private Session session;
    private Store store;
    // a day in the coming month, clear of the seeded requests
    private final LocalDateTime day = LocalDateTime.now().withDayOfMonth(1).plusMonths(1).plusDays(9).withHour(9).withMinute(0);

    @Before
    public void setUp() throws Exception {
        session = new Session(true);
        store = session.server.store;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static long stamp(LocalDateTime t) {
        // These are epoch seconds of a local time in the system default zone, the unit of
        // Request.start and end, so expected stamps compare directly with stored ones. The field
        // day, the 10th of next month at 09:00, keeps the seconds of now.
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    // A pending request filed straight in the server, as if sent earlier.
    private Store.Request file(String kind, int emp, int payCode, LocalDateTime start) {
        Store.Request r = new Store.Request();
        r.kind = kind;
        r.emp = emp;
        r.payCode = payCode;
        r.reason = "Seeded";
        r.start = stamp(start);
        // Every seeded period lasts eight hours. For example, file with day minus two hours covers
        // 07:00 to 15:00 on day's date.
        r.end = r.start + 8 * 3600;
        store.submit(r, Store.now());
        return r;
    }

    private Store.Request last() {
        // Submitted requests are appended, so the last element is the one just filed by a screen.
        return store.requests.get(store.requests.size() - 1);
    }

    private void fill(Activity request, int typeView, LocalDateTime start, LocalDateTime end) {
        // Index 1 of each type picker is its second type, as the tests below assert. For leave
        // this is Sick Leave, pay code 2; for overtime it is pay code 5; for training, pay code 7.
        pickOption(request.findViewById(typeView), 1);
        pickTime(request.findViewById(R.id.ll_start_time), start);
        pickTime(request.findViewById(R.id.ll_end_time), end);
        ((EditText) request.findViewById(R.id.et_reason)).setText("Flu");
    }

    @Test
    public void requestIsFiledAndReachesTheApproversList() {
        logIn(session, "1001", "123456");
        LeaveRequestActivity request = Session.open(LeaveRequestActivity.class, new Intent());
        // optionCount leaves its picker open. fill then taps the opener again and works on the
        // newest dialog, so the open one does not get in the way.
        assertEquals(3, optionCount(request.findViewById(R.id.leave_type)));
        fill(request, R.id.leave_type, day, day.plusHours(9));
        assertEquals("Sick Leave", text(request.getWindow().getDecorView(), R.id.tv_leave_type));
        Await.click(request.findViewById(R.id.btn_submit));
        Await.until("the request sent", request::isFinishing);
        // Employee 2 is the logged-in Alice (1001). Start and end are compared in whole minutes.
        Store.Request r = last();
        // the picker keeps the seconds of now
        assertEquals("leave 2 2 Flu " + stamp(day) / 60 + " " + stamp(day.plusHours(9)) / 60,
                r.kind + " " + r.emp + " " + r.payCode + " " + r.reason + " " + r.start / 60 + " " + r.end / 60);

        logIn(session, "admin", "admin123");
        // The admin's pending list has Alice's new request as its only row. list waits for it and
        // lays the list out tall, so row finds the view by position.
        RecyclerView pending = list(Session.open(LeaveApprovalActivity.class, new Intent()), 1);
        assertEquals("Alice Sick Leave Pending", text(row(pending, 0), R.id.tv_applier) + " "
                + text(row(pending, 0), R.id.tv_pay_code) + " " + text(row(pending, 0), R.id.tv_approve_status));
    }

    @Test
    public void requestChecksItsFieldsAndTheServersRefusal() {
        logIn(session, "1001", "123456");
        // The seeded request covers day minus two hours to day plus six hours. The last attempt
        // below, ending three hours after day, therefore overlaps it.
        file("leave", 2, 1, day.minusHours(2));
        // Recorded so the refused submit can be shown to store nothing.
        int filed = store.requests.size();
        LeaveRequestActivity request = Session.open(LeaveRequestActivity.class, new Intent());
        // Each submit fails on the first check not yet met, in order: type, start, end, then an
        // end before its start. Each fix exposes the next check.
        Await.click(request.findViewById(R.id.btn_submit));
        Await.toast(request.getString(R.string.leaveRequestPage_alert_typeRequired));
        pickOption(request.findViewById(R.id.leave_type), 0);
        Await.click(request.findViewById(R.id.btn_submit));
        Await.toast(request.getString(R.string.requestPage_alert_startTimeRequired));
        pickTime(request.findViewById(R.id.ll_start_time), day);
        Await.click(request.findViewById(R.id.btn_submit));
        Await.toast(request.getString(R.string.requestPage_alert_endTimeRequired));
        pickTime(request.findViewById(R.id.ll_end_time), day.minusHours(1));
        Await.click(request.findViewById(R.id.btn_submit));
        Await.toast(request.getString(R.string.requestPage_alert_invalidStartAndEnd));
        // the server refuses a period that overlaps a pending request
        pickTime(request.findViewById(R.id.ll_end_time), day.plusHours(3));
        Await.click(request.findViewById(R.id.btn_submit));
        // String.valueOf turns a missing toast text into "null", so the wait keeps polling instead
        // of failing on null.
        Await.until("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("overlaps"));
        assertFalse(request.isFinishing());
        assertEquals(filed, store.requests.size());
    }

    @Test
    public void statusListsOwnRequestsPageByPage() {
        // 21 pending requests on consecutive days, one more than the status list's first page of
        // 20.
        for (int i = 0; i < 21; i++) {
            file("leave", 2, 3, day.plusDays(i));
        }
        logIn(session, "1001", "123456");
        LeaveStatusActivity status = Session.open(LeaveStatusActivity.class, new Intent());
        RecyclerView list = list(status, 20);
        // The far scroll reaches the bottom. A drag upward on the list's parent, from 1000 to 500,
        // then loads the second page, for 21 rows.
        list.scrollBy(0, 100000);
        drag((View) list.getParent(), 1000, 500);
        // Back at the top, a downward drag refreshes the list, which returns to the first page of
        // 20.
        list(status, 21).scrollBy(0, -100000);
        drag((View) list.getParent(), 500, 1000);
        list(status, 20);
        // The approval tab lists only the one approved Annual Leave that the store already holds,
        // and none of the 21 pending requests.
        Await.click(status.findViewById(R.id.rb_approval));
        list = list(status, 1);
        assertEquals("Annual Leave Approved", text(row(list, 0), R.id.tv_pay_code) + " " + text(row(list, 0), R.id.tv_approve_status));
    }

    @Test
    public void revokeFromTheStatusDetail() {
        Store.Request r = file("leave", 2, 2, day);
        logIn(session, "1001", "123456");
        LeaveStatusActivity status = Session.open(LeaveStatusActivity.class, new Intent());
        RecyclerView list = list(status, 1);
        // Tapping a status row's status area opens the detail. Its flow list has one step:
        // approver Adam, still pending.
        LeaveDetailActivity detail = open(status, row(list, 0).findViewById(R.id.lay_approve_status), LeaveDetailActivity.class);
        RecyclerView flow = list((RecyclerView) detail.findViewById(R.id.rv_refresh), 1);
        assertEquals("Adam Pending", text(row(flow, 0), R.id.tv_name_itemad) + " " + text(row(flow, 0), R.id.tv_approve_itemad));
        // Revoking asks for confirmation. After confirming, the detail finishes and the request is
        // REVOKED, which empties Alice's pending list.
        Await.click(detail.findViewById(R.id.lay_revoke));
        confirm();
        Await.until("the revoke sent", detail::isFinishing);
        assertEquals(Store.REVOKED, r.status);
        list(status, 0);
    }

    @Test
    public void approvalPassesAlongTheChainAndShowsInTheStatus() {
        // Bob's seeded sick leave waits for Carol, then for the admin
        logIn(session, "1003", "123456");
        // Carol, code 1003, has only Bob's request waiting. After her approval her list empties,
        // and the request moves on to the admin.
        LeaveApprovalActivity approvals = Session.open(LeaveApprovalActivity.class, new Intent());
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), LeaveApprovalDetailActivity.class),
                R.id.btn_approve, "OK by me");
        list(approvals, 0);
        logIn(session, "admin", "admin123");
        // A new screen is opened after each logIn, so that it loads the admin's own list.
        approvals = Session.open(LeaveApprovalActivity.class, new Intent());
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), LeaveApprovalDetailActivity.class),
                R.id.btn_approve, "Get well");
        logIn(session, "1002", "123456");
        // Bob, code 1002, sees the request as Approved on the approval tab once both steps have
        // passed.
        LeaveStatusActivity status = Session.open(LeaveStatusActivity.class, new Intent());
        Await.click(status.findViewById(R.id.rb_approval));
        assertEquals("Approved", text(row(list(status, 1), 0), R.id.tv_approve_status));
    }

    @Test
    public void rejectionEndsTheRequestWithTheNote() {
        // Rejecting with a note sets the stored status to REJECTED and keeps the note as remark.
        // The request then leaves the admin's list.
        Store.Request r = file("leave", 2, 3, day);
        logIn(session, "admin", "admin123");
        LeaveApprovalActivity approvals = Session.open(LeaveApprovalActivity.class, new Intent());
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), LeaveApprovalDetailActivity.class),
                R.id.btn_reject, "Busy week");
        assertEquals(Store.REJECTED + " Busy week", r.status + " " + r.remark);
        list(approvals, 0);

        // a rejection that the server refuses (Bob has cancelled meanwhile) leaves the detail open
        Store.Request cancelled = file("leave", 2, 3, day.plusDays(7));
        approvals = Session.open(LeaveApprovalActivity.class, new Intent());
        Activity detail = open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), LeaveApprovalDetailActivity.class);
        // The store revokes the request after its detail is open, so the screen still offers a
        // decision that the server will refuse.
        store.revoke(store.employees.get(2), cancelled);
        ((EditText) detail.findViewById(R.id.et_remark)).setText("No");
        Await.click(detail.findViewById(R.id.btn_reject));
        confirm();
        // The server's refusal text comes back as a toast, and the detail stays open.
        Await.toast("This request is not waiting for your approval.");
        assertFalse(detail.isFinishing());
    }

    // Overtime: its own types and endpoints; request, approval list, approve, status.
    @Test
    public void overtimeRequestIsApprovedAndShowsInTheStatus() {
        logIn(session, "1001", "123456");
        OTRequestActivity request = Session.open(OTRequestActivity.class, new Intent());
        // Overtime offers two types, where leave offers three.
        assertEquals(2, optionCount(request.findViewById(R.id.overtime_type)));
        fill(request, R.id.overtime_type, day.withHour(18), day.withHour(21));
        Await.click(request.findViewById(R.id.btn_submit));
        Await.until("the request sent", request::isFinishing);
        // The request is stored under kind overtime with pay code 5, which the status shows as
        // Weekend Overtime.
        assertEquals("overtime 5", last().kind + " " + last().payCode);
        logIn(session, "admin", "admin123");
        OTApprovalActivity approvals = Session.open(OTApprovalActivity.class, new Intent());
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), OTApprovalDetailActivity.class),
                R.id.btn_approve, "");
        logIn(session, "1001", "123456");
        OTStatusActivity status = Session.open(OTStatusActivity.class, new Intent());
        Await.click(status.findViewById(R.id.rb_approval));
        assertEquals("Weekend Overtime Approved", text(row(list(status, 1), 0), R.id.tv_pay_code) + " "
                + text(row(list(status, 1), 0), R.id.tv_approve_status));
    }

    // Training: its own types and endpoints; request, status, revoke, and a rejection that shows in the status.
    @Test
    public void trainingRequestIsRevokedOrRejected() {
        logIn(session, "1001", "123456");
        TrainingRequestActivity request = Session.open(TrainingRequestActivity.class, new Intent());
        // Training also offers two types. Its second type is stored as pay code 7, and revoking
        // works from the status detail as it does for leave.
        assertEquals(2, optionCount(request.findViewById(R.id.training_type)));
        fill(request, R.id.training_type, day, day.plusHours(4));
        Await.click(request.findViewById(R.id.btn_submit));
        Await.until("the request sent", request::isFinishing);
        Store.Request revoked = last();
        assertEquals("training 7", revoked.kind + " " + revoked.payCode);
        TrainingStatusActivity status = Session.open(TrainingStatusActivity.class, new Intent());
        TrainingStatusDetailActivity detail = open(status, row(list(status, 1), 0).findViewById(R.id.lay_approve_status),
                TrainingStatusDetailActivity.class);
        Await.click(detail.findViewById(R.id.lay_revoke));
        confirm();
        Await.until("the revoke sent", detail::isFinishing);
        assertEquals(Store.REVOKED, revoked.status);

        // A second training request, pay code 6, is filed straight in the store. The revoked one
        // is absent from the admin's list, which holds only this one row.
        Store.Request rejected = file("training", 2, 6, day.plusDays(1));
        logIn(session, "admin", "admin123");
        TrainingApprovalActivity approvals = Session.open(TrainingApprovalActivity.class, new Intent());
        decide(open(approvals, row(list(approvals, 1), 0).findViewById(R.id.lay_approve_status), TrainingApprovalDetailActivity.class),
                R.id.btn_reject, "Full");
        assertEquals(Store.REJECTED, rejected.status);
        logIn(session, "1001", "123456");
        status = Session.open(TrainingStatusActivity.class, new Intent());
        Await.click(status.findViewById(R.id.rb_approval));
        list(status, 2); // the revoked one and the rejected one
        // The rejected filter leaves one row: the pay code 6 request, shown as Internal Training.
        Await.click(status.findViewById(R.id.tv_rejected));
        assertEquals("Internal Training Rejected", text(row(list(status, 1), 0), R.id.tv_pay_code) + " "
                + text(row(list(status, 1), 0), R.id.tv_approve_status));
    }
}
