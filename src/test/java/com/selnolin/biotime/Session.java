package com.selnolin.biotime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selnolin.biotime.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BioTimeServer;

/** The server stand-in started in-process, and a user who logs in through the login screen. */
public class Session {

    public final BioTimeServer server = new BioTimeServer();
    public LoginActivity login;

    public Session(boolean rest) throws Exception {
        // Set before start, so the server begins in the chosen mode.
        server.restEnabled = rest;
        server.start(0);
    }

    public void stop() {
        server.stop();
    }

    /** Opens the login screen and sets the server address through its dialog, as a user does. */
    public LoginActivity openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The address comes from getUrl rather than being fixed.
        setServer(login, server.getUrl());
        return login;
    }

    /** Types an address into the login screen's server dialog and confirms it. */
    public static void setServer(LoginActivity screen, String address) {
        Await.click(screen.findViewById(R.id.tv_server));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(address);
        Await.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Types the account, ticks the agreement and presses login; returns the intent of the screen that opens. */
    public Intent logIn(String username, String password) {
        openLogin();
        return submit(username, password);
    }

    /** On the login screen open: types the account, ticks the agreement, presses login; returns the next screen's intent. */
    public Intent submit(String username, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        CheckBox agree = login.findViewById(R.id.chx_user_agree);
        // A tap toggles the box, so it is only tapped while unticked.
        if (!agree.isChecked()) {
            Await.click(agree);
        }
        // Each call removes one queued intent, so this empties the queue and the next intent can
        // only come from the login button.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // screens opened before (e.g. an earlier screen's permission request) are not the login's answer
        }
        Await.click(login.findViewById(R.id.btn_login));
        // peek waits without removing; the get below takes it.
        Await.until("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and starts the screen that the login opened, of the class expected. */
    public <T extends Activity> T logInTo(Class<T> screen, String username, String password) {
        Intent next = logIn(username, password);
        // Fails when the login opened some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits for a screen of the class given to be started, passing over other intents (e.g. permission requests). */
    public static Intent started(Activity from, Class<?> screen) {
        final Intent[] found = new Intent[1];
        Await.until(screen.getSimpleName(), () -> {
            // Every queued intent is taken off, and those of other classes are dropped. Intents
            // without a component are skipped.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts a screen as the app does, with its intent. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
