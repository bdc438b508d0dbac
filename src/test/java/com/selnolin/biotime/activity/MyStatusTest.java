/*
 * Robolectric tests of the applications list reached through the menu's Settings fan, item 1, and
 * of the request detail that a row opens. Each test seeds leave requests straight into the
 * server's Store and logs in as employee 1001. It then changes request states with Store.approve,
 * sometimes while the screen is already open. Finally it checks what the list and detail show and
 * how a cancel is handled.
 */
package com.selnolin.biotime.activity;

import static com.selnolin.biotime.MainActivityTest.row;
import static com.selnolin.biotime.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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
public class MyStatusTest {

    /**
     * Each test instance gets its own SOAP-only server, and store is a shortcut to that server's
     * data.
     */
    private final Session session = new Session(false);
    private final Store store = session.server.store;
    /**
     * Tomorrow is taken in the Store's zone, so the seeded dates fall on the same days the server
     * uses.
     */
    private final LocalDate tomorrow = LocalDate.now(Store.zone()).plusDays(1);

    public MyStatusTest() throws Exception {
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Alice opens her leave applications from the menu. */
    private MyStatus myLeaves() {
        // Logs in as 1001 and opens item 1 of the Settings fan.
        return Session.open(MyStatus.class, MenuActivityTest.choose(
                MenuActivityTest.menu(MainActivityTest.logIn(session, "1001", "123456")), R.id.lay_Settings, 1));
    }

    /** Taps a row: the request's detail with its approval flow. */
    private static NotifyDetail detail(MyStatus screen, View row) {
        Await.click(row);
        // The tapped row starts NotifyDetail, which is then opened.
        return Session.open(NotifyDetail.class, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theDecisionShowsWithItsFlow() {
        Store.Request r = RequestActivtiyTest.leave(store, tomorrow);
        // Employee 1000 approves the request before the screen loads, so it already counts as
        // decided.
        store.approve(store.byCode("1000"), r, "Have fun");
        MyStatus screen = myLeaves();
        // With no pending request left, the pending list is hidden.
        Await.until("no pending one", () -> screen.findViewById(R.id.recyclerview).getVisibility() == View.GONE);
        // Switches the screen to the decided requests.
        Await.click(screen.findViewById(R.id.rb_over_ms));
        View decided = row(screen.findViewById(R.id.recyclerview), 2, 0); // with the seeded one, the newest first
        assertEquals("Approved", text(decided, R.id.tv_states_itemnl));
        assertEquals("Annual Leave", text(decided, R.id.tv_type_itemnl));

        // The detail's flow list shows the approver's step with its remark.
        View step = row(detail(screen, decided).findViewById(R.id.lv_rencent_nd), 1, 0);
        assertEquals("Adam Smith", text(step, R.id.tv_name_itemad));
        assertEquals("Approved", text(step, R.id.tv_approve_itemad));
        assertEquals("Have fun", text(step, R.id.tv_remark_itemad));
    }

    @Test
    public void onlyAPendingRequestCanBeCancelled() {
        Store.Request first = RequestActivtiyTest.leave(store, tomorrow), second = RequestActivtiyTest.leave(store, tomorrow.plusDays(1));
        MyStatus screen = myLeaves();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // With the newest first, the detail opened is that of the older request, first.
        NotifyDetail detail = detail(screen, row(list, 2, 1));
        store.approve(store.byCode("1000"), first, ""); // decided while Alice looks at it
        // Approving first under the open detail makes the cancel refused; first stays approved.
        cancel(detail);
        Await.toast("Only a pending request can be revoked.");
        assertEquals(Store.APPROVED, first.status);

        detail = detail(screen, row(list, 2, 0)); // the list is as it was
        cancel(detail);
        // The other request, still pending, is revoked on the server.
        Await.until("the cancel", () -> second.status == Store.REVOKED);
        // A revoked request leaves the list, which was the only one pending.
        Await.until("the list without it", () -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * Waits for the detail to show its cancel button, taps it, then confirms in the dialog.
     */
    private static void cancel(NotifyDetail detail) {
        Await.until("the cancel button", () -> detail.findViewById(R.id.lay_del_nd).getVisibility() == View.VISIBLE);
        Await.click(detail.findViewById(R.id.lay_del_nd));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_mydialog));
    }
}
