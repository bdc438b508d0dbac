package com.selnolin.biotime.activity;

import static org.junit.Assert.assertEquals;

import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity_v2.ClockInActivity;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Session session;

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void restLoginStoresTheSessionAndOpensClockIn() throws Exception {
        session = new Session(true);
        session.logInTo(ClockInActivity.class, "1001", "123456");
        assertEquals("1001", PreferencesUtils.getString("empCode"));
    }

    @Test
    public void soapLoginStoresTheTokenAndOpensMain() throws Exception {
        session = new Session(false);
        session.logInTo(MainActivity.class, "1001", "123456");
        assertEquals("1001", PreferencesUtils.getString("UserWrokNo"));
    }
}
