/*
 * Robolectric test of the app's start. The splash shows its logo, then starts the login screen;
 * the test builds that screen from the recorded intent, points it at a test server and logs in,
 * expecting the clock-in screen next. The session is stopped in finally, so its server ends even
 * when an assertion fails.
 */
package com.selnolin.biotime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity_v2.ClockInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashShowsTheLogoThenOpensLoginWhichLogsIn() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.startLogo).getVisibility());
        // Waits until the splash has started an activity. peekNextStartedActivity, unlike
        // getNextStartedActivity, leaves the intent queued for the next line.
        Await.until("the login screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Session session = new Session(true);
        try {
            // The session's login screen is replaced by the one the splash started, then given
            // this session's server address.
            session.login = Session.open(LoginActivity.class, next);
            Session.setServer(session.login, session.server.getUrl());
            // The intent that submit returns after logging in as employee 1001 must open
            // ClockInActivity.
            assertEquals(ClockInActivity.class.getName(), session.submit("1001", "123456").getComponent().getClassName());
        } finally {
            session.stop();
        }
    }
}
