/*
 * Tests of the admin's leave approvals against an in-process server created fresh for each test
 * instance. One test approves a pending leave with a remark and then revokes it from the decided
 * list. The other decides on a request the employee has already cancelled and expects the server
 * to refuse. The session is built in a field initializer, so the constructor has to declare throws
 * Exception.
 */
package com.selnolin.biotime.activity;

import static com.selnolin.biotime.MainActivityTest.row;
import static com.selnolin.biotime.MainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.MainActivityTest;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ApprovalsActivityTest {

    private final Session session = new Session(false);
    private final Store store = session.server.store;

    public ApprovalsActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The admin opens the leave approvals from the menu. */
    private ApprovalsActivity leaveApprovals() {
        // Chains MainActivityTest.logIn as admin, the menu, and entry 1 under the Approvals item.
        return Session.open(ApprovalsActivity.class, MenuActivityTest.choose(
                MenuActivityTest.menu(MainActivityTest.logIn(session, "admin", "admin123")), R.id.lay_Approvals, 1));
    }

    /** Taps approve (allow) or reject on a row and confirms with a remark. */
    private static void decide(View row, int button, String remark) {
        Await.click(row.findViewById(button));
        // The latest dialog must be the DealNote that the tap opened, or the cast fails.
        ApprovalsActivity.DealNote note = (ApprovalsActivity.DealNote) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_popu_an)).setText(remark);
        Await.click(note.findViewById(R.id.btnok_popu_an));
    }

    @Test
    public void approveThenRevokeALeave() {
        Store.Request r = RequestActivtiyTest.leave(store, LocalDate.now(Store.zone()).plusDays(1));
        ApprovalsActivity screen = leaveApprovals();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        View pending = row(list, 1, 0);
        assertEquals("Alice Brown", text(pending, R.id.tv_name_itemap));
        assertEquals("Annual Leave", text(pending, R.id.tv_type_itemap));
        assertEquals("Trip", text(pending, R.id.tv_reason_itemap));
        decide(pending, R.id.lay_swip_allow, "Have fun");
        // The decision reaches the store through a call on a worker thread, so the status is
        // polled.
        Await.until("the approval", () -> r.status == Store.APPROVED);
        assertEquals("Have fun", r.remark);
        // Once it is decided, the request drops out of the pending list.
        Await.until("an empty pending list", () -> list.getAdapter().getItemCount() == 0);

        Await.click(screen.findViewById(R.id.rb_over_ap)); // the decided ones, the newest first
        // Two decided rows are expected, and with the newest first, row 0 is this approval.
        View decided = row(list, 2, 0);
        Await.click(decided.findViewById(R.id.lay_item_click)); // its details open and close again
        Await.click(decided.findViewById(R.id.lay_item_click));
        // A decided row hides the allow button, and lay_swip_remove then revokes it.
        assertEquals(View.GONE, decided.findViewById(R.id.lay_swip_allow).getVisibility());
        Await.click(decided.findViewById(R.id.lay_swip_remove));
        Await.until("the revocation", () -> r.status == Store.REVOKED);
    }

    @Test
    public void aDecisionOnACancelledRequestIsRefused() {
        Store.Request r = RequestActivtiyTest.leave(store, LocalDate.now(Store.zone()).plusDays(1));
        ApprovalsActivity screen = leaveApprovals();
        View pending = row(screen.findViewById(R.id.recyclerview), 1, 0);
        // The request is revoked on the server after the row loaded, so the screen still offers
        // the decision.
        store.revoke(store.byCode("1001"), r); // Alice cancels it meanwhile
        decide(pending, R.id.lay_swip_reject, "No");
        Await.toast("This request is not waiting for your approval.");
        // The refusal leaves the cancelled status as it was.
        assertEquals(Store.REVOKED, r.status);
    }
}
