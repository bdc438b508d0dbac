/*
 * Checks announcements end to end, reached through the menu. An admin posts a public announcement
 * that another employee then sees. The admin also posts a private one to a receiver chosen on the
 * contacts screen, which only that receiver sees. Each test logs in through Screens.menu and
 * reaches the public or private list with the open helper. It then reads the session's server
 * store to check what was saved. Every test gets a fresh Session, which tearDown stops.
 */
package com.selnolin.biotime.activity_v2.announcement;

import static com.selnolin.biotime.activity_v2.Screens.column;
import static com.selnolin.biotime.activity_v2.Screens.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity_v2.ContactActivity;
import com.selnolin.biotime.activity_v2.MainMenuActivity;
import com.selnolin.biotime.activity_v2.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    private Session session;
    private Store store;

    @Before
    public void setUp() throws Exception {
        session = new Session(true);
        store = session.server.store;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Logs in, taps the menu's announcement entry and its public (1) or private (2) arc entry. */
    private <T extends Activity> T open(String user, String password, int arcEntry, Class<T> screen) {
        // Logging in again within one test gives a new menu for that user, so one test can check
        // both the sender's and a reader's screens.
        MainMenuActivity menu = menu(session, user, password);
        Await.click(menu.findViewById(R.id.lay_Announcement));
        // The arc entry is a child position inside the arc menu view, tapped after the
        // announcement entry is clicked. Screens.open drains earlier starts so that the tapped
        // entry's intent is the one opened.
        return Screens.open(menu, ((ViewGroup) menu.findViewById(R.id.aremenu)).getChildAt(arcEntry), screen);
    }

    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        Await.until(count + " announcements", () -> list.getAdapter().getItemCount() == count);
        // column reads only the list's shown children, so the main looper is idled once more after
        // the adapter count matches, before callers read the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Fills the add dialog and confirms it. */
    private static void send(Dialog dialog, String subject, String content) {
        ((EditText) dialog.findViewById(R.id.et_subject)).setText(subject);
        ((EditText) dialog.findViewById(R.id.et_content)).setText(content);
        // Only the confirm button is pressed. If the screen refuses the input, the dialog stays
        // up, so the same dialog object can be filled again.
        Await.click(dialog.findViewById(R.id.bt_confirm));
    }

    @Test
    public void anAdminsPublicAnnouncementReachesEveryone() {
        PublicActivity admin = open("admin", "admin123", 1, PublicActivity.class);
        // The seeded store holds one public announcement from System Administrator, so the admin's
        // list starts with one row.
        RecyclerView list = rows(admin, 1);
        assertEquals(Arrays.asList("System Administrator"), column(list, R.id.tv_sender_name));
        Await.click(admin.findViewById(R.id.img_add_accoun));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A subject of a single space counts as missing: a toast refuses it and the dialog stays
        // open for the second try.
        send(dialog, " ", "nothing");
        Await.toast(admin.getString(R.string.announcement_alert_subjectRequired));
        send(dialog, "Fire drill", "Friday at 10:00, meet at the car park.");
        // The store reaching two announcements, the seeded one plus this one, shows the send
        // arrived before the success toast is checked.
        Await.until("the announcement sent", () -> store.anncs.size() == 2);
        Await.toast(admin.getString(R.string.prompt_success));
        // The dialog is still showing right after the success, so the looper is run one second
        // ahead before asserting it has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());

        PublicActivity alice = open("1001", "123456", 1, PublicActivity.class);
        // Only the admin sees the add button; for Alice it is gone.
        assertEquals(View.GONE, alice.findViewById(R.id.img_add_accoun).getVisibility());
        list = rows(alice, 2);
        // Newest first: the new announcement precedes the seeded one, and its sender shows as
        // Adam, the admin's display name.
        assertEquals(Arrays.asList("Fire drill", "Welcome to BioTime"), column(list, R.id.tv_subject));
        assertEquals(Arrays.asList("Adam", "System Administrator"), column(list, R.id.tv_sender_name));
        View first = list.getChildAt(0);
        // Rows start with their content hidden; tapping the subject opens it.
        assertEquals(View.GONE, first.findViewById(R.id.lay_content).getVisibility());
        Await.click(first.findViewById(R.id.lay_subject));
        assertEquals(View.VISIBLE, first.findViewById(R.id.lay_content).getVisibility());
        assertEquals("Friday at 10:00, meet at the car park.", Screens.text(first, R.id.tv_content));
    }

    @Test
    public void aPrivateAnnouncementReachesOnlyItsReceiver() {
        PrivateActivity admin = open("admin", "admin123", 2, PrivateActivity.class);
        // This empty-state view shows while the list is empty, as the admin has no private
        // announcements yet.
        Await.until("no private announcement", () -> admin.findViewById(R.id.ll_scwu).getVisibility() == View.VISIBLE);
        Await.click(admin.findViewById(R.id.img_add_accoun));
        Dialog dialog = ShadowDialog.getLatestDialog();
        send(dialog, "Your review", "Thursday 15:00 in my office.");
        // Sending without a receiver is refused with a toast, and the dialog stays showing for the
        // contacts step.
        Await.toast(admin.getString(R.string.announcement_alert_personRequired));

        // The receiver field lives in the dialog, but the contacts screen is started by the
        // admin's screen, so the next start is read from there.
        ContactActivity contacts = Screens.open(admin, dialog.findViewById(R.id.tv_receiver), ContactActivity.class);
        RecyclerView people = contacts.findViewById(R.id.rlv_contact);
        // Four employees are listed before the search narrows them to Bob. Tapping his row closes
        // the contacts screen and writes his name into the dialog's receiver field.
        Await.until("the employees", () -> people.getChildCount() == 4);
        Screens.enter(contacts.findViewById(R.id.et_search_contact), "bob");
        Await.until("the search result", () -> people.getChildCount() == 1);
        Await.click(people.getChildAt(0));
        assertTrue(contacts.isFinishing());
        assertEquals("Bob", Screens.text(dialog.getWindow().getDecorView(), R.id.tv_receiver));
        Await.click(dialog.findViewById(R.id.bt_confirm));
        Await.until("the announcement sent", () -> store.anncs.size() == 2);
        // The new announcement is second in the store, after the seeded one. It is addressed by
        // employee id, here the id of code 1002.
        assertEquals(store.byCode("1002").id, store.anncs.get(1).receiver);

        // Bob, code 1002, sees the announcement with Adam as sender. Alice, 1001, gets the empty
        // state and no rows at all.
        RecyclerView bobs = rows(open("1002", "123456", 2, PrivateActivity.class), 1);
        assertEquals(Arrays.asList("Your review"), column(bobs, R.id.tv_subject));
        assertEquals(Arrays.asList("Adam"), column(bobs, R.id.tv_sender_name));
        PrivateActivity alice = open("1001", "123456", 2, PrivateActivity.class);
        Await.until("nothing for Alice", () -> alice.findViewById(R.id.ll_scwu).getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptyList(), column(alice.findViewById(R.id.recyclerview), R.id.tv_subject));
    }
}
