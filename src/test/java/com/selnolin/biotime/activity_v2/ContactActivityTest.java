/*
 * Logs in through a running Session, opens the contact list from the main menu, narrows it with a
 * search text, then opens one contact's card. The test checks the card's fields, the dial intent
 * its phone row starts and the clipboard copy its mail row makes. The test creates the session
 * itself, and tearDown stops it after the test.
 */
package com.selnolin.biotime.activity_v2;

import static com.selnolin.biotime.activity_v2.Screens.column;
import static com.selnolin.biotime.activity_v2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    private Session session;

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void searchAContactThenCallOrCopyTheMail() throws Exception {
        session = new Session(true);
        MainMenuActivity menu = Screens.menu(session, "1001", "123456");
        ContactActivity contacts = Screens.open(menu, menu.findViewById(R.id.lay_Contact), ContactActivity.class);
        RecyclerView people = contacts.findViewById(R.id.rlv_contact);
        // The list fills from the server after the screen opens, so the test waits for all four
        // rows before reading the code column, in which the codes must come out in ascending
        // order.
        Await.until("everybody", () -> people.getChildCount() == 4);
        assertEquals(Arrays.asList("1000", "1001", "1002", "1003"), column(people, R.id.tv_contact_code));
        // "car" matches only Carol's row, so the list is expected to shrink from four children to
        // one.
        Screens.enter(contacts.findViewById(R.id.et_search_contact), "car");
        Await.until("the search result", () -> people.getChildCount() == 1);
        assertEquals(Arrays.asList("Carol"), column(people, R.id.tv_contact_name));

        Await.click(people.getChildAt(0));
        // The card is shown in a popup window, not in the activity's own layout, so its views are
        // read from the application's latest popup.
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Carol", text(card, R.id.tv_name_cpinfo));
        assertEquals("+1-555-0103", text(card, R.id.tv_tel_cpinfo));
        assertEquals("carol.diaz@example.com", text(card, R.id.tv_email_cpinfo));
        assertEquals("HR Specialist", text(card, R.id.tv_postion_cpinfo));
        // The permission is granted and pending work is drained before the phone row is tapped, so
        // the tap is checked with the permission already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screens.drain();
        Await.click(card.findViewById(R.id.lay_tel_cpinfo));
        Intent call = shadowOf(contacts).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion shows both when either
        // differs.
        assertEquals(Intent.ACTION_DIAL + " tel:+1-555-0103", call.getAction() + " " + call.getData());
        Await.click(card.findViewById(R.id.lay_email_cpinfo));
        ClipboardManager clipboard = (ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("carol.diaz@example.com", clipboard.getText().toString());
        Await.toast(contacts.getString(R.string.copy_success));
    }
}
