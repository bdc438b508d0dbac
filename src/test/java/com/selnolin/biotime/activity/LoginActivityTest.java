/*
 * Robolectric tests of the login screen against a fake server, either REST+SOAP or SOAP only,
 * chosen per test by serve. They check what a login writes into PreferencesUtils, which tokens the
 * server then holds, and which screen starts next. The same form-filling path, submit, also drives
 * the refusals, the remember-password box and the forgot-password dialog. The tests also cover the
 * agreement and privacy links, and logout from both kinds of menu. Every test calls serve first,
 * and tearDown stops whichever server is current at the end.
 */
package com.selnolin.biotime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.biotime.Await;
import com.selnolin.biotime.MainActivity;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity_v2.BrowserActivity;
import com.selnolin.biotime.activity_v2.ClockInActivity;
import com.selnolin.biotime.activity_v2.MainMenuActivity;
import com.selnolin.biotime.share.Const;
import com.selnolin.biotime.utils.PreferencesUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set by serve, which every test calls before anything else.
     */
    private Session session;

    @After
    public void tearDown() {
        session.stop();
    }

    /** A new server of the kind asked (REST+SOAP or SOAP only) in place of the test's current one. */
    private void serve(boolean rest) throws Exception {
        // Stops the earlier server, so that a test switching between kinds leaves none running.
        if (session != null) {
            session.stop();
        }
        // Passing true gives a REST+SOAP server and false a SOAP-only one.
        session = new Session(rest);
    }

    /** A new login screen on the server: the form filled, the boxes ticked as asked, login pressed. */
    private LoginActivity submit(String user, String password, boolean agree, boolean remember) {
        // A fresh login screen on the current server; username, password and the boxes are set
        // from scratch each time.
        LoginActivity login = session.openLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // A click toggles a box, so each box is clicked only when its state differs from the one
        // asked for; for example, a remember box still ticked from an earlier login gets one click
        // when remember is false.
        for (CheckBox box : new CheckBox[]{login.findViewById(R.id.chx_user_agree), login.findViewById(R.id.chx_rememberPassword)}) {
            if (box.isChecked() != (box.getId() == R.id.chx_user_agree ? agree : remember)) {
                Await.click(box);
            }
        }
        Await.click(login.findViewById(R.id.btn_login));
        return login;
    }

    private static String text(int id) {
        // Resolves the resource in the app's locale, so expected toasts compare in the same
        // language as the shown ones.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void serverAddressIsCompletedAndReadBackForRestAndSoap() throws Exception {
        serve(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The address is given without a scheme and with a trailing slash, and the screen must
        // complete it to the server's full URL.
        Session.setServer(login, "127.0.0.1:" + session.server.getPort() + "/");
        String url = session.server.getUrl();
        assertEquals(url, ((TextView) login.findViewById(R.id.tv_server)).getText().toString());
        // The one address is stored in four forms: APIRoot as the URL, IPAddress with a slash
        // added, and host and port apart.
        assertEquals(url, PreferencesUtils.getString("APIRoot"));
        assertEquals(url + "/", PreferencesUtils.getString("IPAddress"));
        assertEquals("127.0.0.1", PreferencesUtils.getString("ServiceIP"));
        assertEquals(String.valueOf(session.server.getPort()), PreferencesUtils.getString("ServicePort"));
        // A new login screen must read the saved address back into its field.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(url, ((TextView) next.findViewById(R.id.tv_server)).getText().toString());
    }

    @Test
    public void restLoginStoresTheSessionAndOpensClockIn() throws Exception {
        serve(true);
        // A REST login ends on the clock-in screen.
        session.logInTo(ClockInActivity.class, "1001", "123456");
        assertEquals("1001", PreferencesUtils.getString("empCode"));
        // These are the values the REST login reply gives for employee 1001.
        assertEquals("2", PreferencesUtils.getString("emp"));
        assertEquals("1", PreferencesUtils.getString("appRole"));
        assertEquals("3", PreferencesUtils.getString("empDepartment"));
        assertEquals("2", PreferencesUtils.getString("ExchangeVersion"));
        String token = PreferencesUtils.getString("APIAuthJWTToken");
        // The token is saved with a "JWT " prefix, and only the part after it is a key in the
        // server's REST tokens.
        assertTrue(session.server.store.restTokens.containsKey(token.substring("JWT ".length())));
    }

    @Test
    public void soapLoginStoresTheTokenAndOpensMain() throws Exception {
        serve(false);
        // A SOAP login ends on the older main screen.
        session.logInTo(MainActivity.class, "1001", "123456");
        assertEquals("1001", PreferencesUtils.getString("UserWrokNo"));
        assertEquals("1", PreferencesUtils.getString("UserRole"));
        assertTrue(session.server.store.soapTokens.containsKey(PreferencesUtils.getString("Usertoken")));
        // the REST probe's 404 only tells a SOAP server apart: no error is shown
        assertFalse(ShadowToast.showedToast("Server Error, Error Code: 404"));
    }

    @Test
    public void loginRefusesEmptyFieldsNoAgreementAndAWrongPassword() throws Exception {
        serve(true);
        // Each missing input is refused with its own toast: username, then password, then the
        // agreement.
        submit("", "123456", true, false);
        Await.toast(text(R.string.loginPage_alert_usernameRequired));
        submit("1001", "", true, false);
        Await.toast(text(R.string.loginPage_alert_passwordRequired));
        submit("1001", "123456", false, false);
        Await.toast(text(R.string.loginPage_alert_agreementRequired));
        String[] refusals = {"Unable to log in with provided credentials.", "Incorrect username or password."};
        // A wrong password is refused on both server kinds: pass 0 uses the REST server and its
        // message, pass 1 the SOAP-only server and its message.
        for (int i = 0; i < 2; i++) {
            serve(i == 0);
            LoginActivity login = submit("1001", "654321", true, false);
            Await.toast(refusals[i]);
            // A refused login starts no screen and leaves the login screen open.
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void rememberPasswordFillsTheNextLoginScreen() throws Exception {
        serve(true);
        // The false pass runs after the true one, so it starts with the box ticked and also checks
        // that unticking it is remembered.
        for (boolean remember : new boolean[]{true, false}) {
            LoginActivity login = submit("1001", "123456", true, remember);
            // A started screen shows the login succeeded and its preferences were written.
            Await.until("the clock-in screen", () -> shadowOf(login).getNextStartedActivity() != null);
            LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals("1001", ((EditText) next.findViewById(R.id.et_username)).getText().toString());
            // The username is always kept, but the password only when remember was ticked.
            assertEquals(remember ? "123456" : "", ((EditText) next.findViewById(R.id.et_password)).getText().toString());
            assertEquals(remember, ((CheckBox) next.findViewById(R.id.chx_rememberPassword)).isChecked());
        }
    }

    @Test
    public void forgotPasswordMailsANewPasswordFromRestAndSoap() throws Exception {
        // The reset is run once against a REST+SOAP server and once against a SOAP-only one.
        for (boolean rest : new boolean[]{true, false}) {
            serve(rest);
            LoginActivity login = session.openLogin();
            ((EditText) login.findViewById(R.id.et_username)).setText("1001");
            Await.click(login.findViewById(R.id.txt_forgotPassword));
            // The forgot-password link opens an alert dialog whose view is a single e-mail field.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText("alice.brown@example.com");
            Await.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            Await.toast(text(R.string.loginPage_alert_passwordReset));
            // The server's first outgoing mail begins with the given address and a "|".
            assertTrue(session.server.store.outbox.get(0).startsWith("alice.brown@example.com|"));
            // After the reset, the old password no longer logs in.
            assertNull(session.server.store.login("1001", "123456"));
            // Clears the recorded toasts, so the next pass's Await.toast cannot match this pass's
            // toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPagesInTheWebView() throws Exception {
        serve(true);
        LoginActivity login = session.openLogin();
        int[] links = {R.id.user_agreement, R.id.privacy_policy};
        String[] urls = {Const.USER_AGREEMENT_URI, Const.PRIVACY_POLICY_URI};
        for (int i = 0; i < 2; i++) {
            Await.click(login.findViewById(links[i]));
            // Each link starts BrowserActivity, which is then opened to see which page it loads.
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            BrowserActivity browser = Session.open(BrowserActivity.class, page);
            assertEquals(urls[i], shadowOf((WebView) browser.findViewById(R.id.web_base)).getLastLoadedUrl());
        }
    }

    @Test
    public void logoutFromTheRestMenuEndsTheSession() throws Exception {
        serve(true);
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        // Keeps the bare token so the server's table can be checked after logout.
        String token = PreferencesUtils.getString("APIAuthJWTToken").substring("JWT ".length());
        Await.click(clockIn.findViewById(R.id.base_menu));
        // The REST menu button opens MainMenuActivity, not the SOAP MenuActivity.
        MainMenuActivity menu = Session.open(MainMenuActivity.class, Session.started(clockIn, MainMenuActivity.class));
        Await.click(menu.findViewById(R.id.lay_exit_menu));
        // Logout must lead back to the login screen.
        Session.started(menu, LoginActivity.class);
        // Logout clears the stored token and employee id and drops the token on the server.
        assertEquals("", PreferencesUtils.getString("APIAuthJWTToken"));
        assertEquals("", PreferencesUtils.getString("emp"));
        assertFalse(session.server.store.restTokens.containsKey(token));
    }

    @Test
    public void logoutFromTheSoapMenuEndsTheSession() throws Exception {
        serve(false);
        MainActivity main = session.logInTo(MainActivity.class, "1001", "123456");
        String token = PreferencesUtils.getString("Usertoken");
        Await.click(main.findViewById(R.id.base_menu));
        // The SOAP menu starts only after one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MenuActivity menu = Session.open(MenuActivity.class, Session.started(main, MenuActivity.class));
        Await.click(menu.findViewById(R.id.lay_exit_menu));
        Session.started(menu, LoginActivity.class);
        // The SOAP logout clears the stored token and removes it from the server's SOAP tokens.
        assertEquals("", PreferencesUtils.getString("Usertoken"));
        assertFalse(session.server.store.soapTokens.containsKey(token));
    }
}
