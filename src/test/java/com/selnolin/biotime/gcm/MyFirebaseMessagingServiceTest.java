/*
 * Checks that push messages handled by MyFirebaseMessagingService become system notifications that
 * open the right screen. Each push builds the service with Robolectric and delivers one start
 * command carrying the message as intent extras. The test then reads the shadow
 * NotificationManager and fires the notification's content intent to see which activity starts. A
 * single test walks three cases in order on one session. A notification message while logged in
 * opens the notifications screen. A data-only message runs the background job without raising a
 * notification. After a logout, a notification without a title uses the app's own title and opens
 * StartActivity.
 */
package com.selnolin.biotime.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity.StartActivity;
import com.selnolin.biotime.activity_v2.MainMenuActivity;
import com.selnolin.biotime.activity_v2.Screens;
import com.selnolin.biotime.activity_v2.notification.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Session session;

    @After
    public void tearDown() {
        session.stop();
    }

    private static void push(Intent message) {
        // Every message gets a "from" extra, and the service is created and given one start
        // command, the way a message arrives.
        Robolectric.buildService(MyFirebaseMessagingService.class, message.putExtra("from", "1234")).create().startCommand(0, 1);
    }

    /** Taps the notification last raised; returns the screen it opened. */
    private static String tap(Notification shown) throws Exception {
        Screens.drain();
        // Sends the content intent as a tap would, then idles the main looper so the resulting
        // start is recorded before it is read.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aPushRaisesANotificationThatOpensTheNotificationScreen() throws Exception {
        session = new Session(true);
        MainMenuActivity menu = Screens.menu(session, "1001", "123456");
        push(new Intent().putExtra("gcm.notification.title", "Leave approved").putExtra("gcm.notification.body", "Enjoy your day"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification extras must produce exactly one notification, titled and worded from
        // those extras.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Leave approved", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Enjoy your day", shown.extras.getString(Notification.EXTRA_TEXT));
        // Android 8 and later drop a notification without a channel
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals(MainActivity.class.getName(), tap(shown));

        // a data message runs the background job; no notification part, no new notification
        push(new Intent().putExtra("category", "3"));
        // The "category" extra with no notification part must log once under the MyJobService tag
        // and add no notification.
        assertTrue(ShadowLog.getLogsForTag("MyJobService").size() == 1);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // after a logout the notification opens the app from its start
        Await.click(menu.findViewById(R.id.lay_exit_menu));
        // The logout counts as finished once the server holds no REST tokens.
        Await.until("logged out", () -> session.server.store.restTokens.isEmpty());
        push(new Intent().putExtra("gcm.notification.body", "New announcement"));
        shown = shadowOf(manager).getAllNotifications().get(0);
        // With no title extra, the notification falls back to the app's own title.
        assertEquals("BioTime News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(StartActivity.class.getName(), tap(shown));
    }
}
