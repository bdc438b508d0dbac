/*
 * Robolectric tests that drive the main clock-in screen against the in-process server reached
 * through `Session`. Each test first calls `start`, which sets permissions and location providers,
 * creates the session and keeps its `Store`. The test then seeds or changes that store, logs in
 * through `logIn`, and works the punch dialog. Results are checked against the punches the store
 * recorded, against toasts, or against what the screen shows. The static helpers for opening
 * dialogs, taking a photo and reading list rows are public, and `logIn` waits for settings and
 * lists before any dialog is opened.
 */
package com.selnolin.biotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.MaterialDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.hedan.piechart_library.PieChartBean;
import com.selnolin.biotime.activity.LoginActivity;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.widget.spinner.NiceSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set only by `start`, so every test must call it before anything else; otherwise `tearDown`
     * hits a null session.
     */
    private Session session;
    private Store store;

    @After
    public void tearDown() {
        session.stop();
    }

    /** The SOAP server, location and camera permissions granted, the GPS provider on or off. */
    private Store start(boolean gps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the session exists, so the screen already holds these permissions when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With `gps` false, both providers switched here are off; with `gps` true, GPS is the only
        // one on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        session = new Session(false);
        // Also kept in the field, because `lastAppPunch` reads the same store.
        return store = session.server.store;
    }

    private MainActivity logIn() {
        return logIn(session, "1001", "123456");
    }

    /** Logs in and waits for the clock-in settings, punch states and work codes. */
    public static MainActivity logIn(Session session, String user, String password) {
        MainActivity main = session.logInTo(MainActivity.class, user, password);
        // Login alone is not enough: the `ISPhoto` preference marks the stored settings, and
        // `list_c` and `list_w` must both be non-empty before the punch dialog can offer their
        // entries.
        Await.until("the settings and codes", () -> !android.text.TextUtils.isEmpty(PreferencesUtils.getString("ISPhoto"))
                && main.list_c.size() > 0 && main.list_w.size() > 0);
        return main;
    }

    /** Taps a button; returns the dialog of that kind it shows. */
    public static <T extends Dialog> T openDialog(Activity screen, int button, Class<T> kind) {
        Await.click(screen.findViewById(button));
        T found = null;
        // Keeps the last showing dialog of the requested kind in `getShownDialogs` order, so a
        // dialog shown later wins; the result is null when none is showing, which some tests check
        // for.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) found = kind.cast(d);
        }
        return found;
    }

    /** Takes a photo in the punch dialog: the camera answers with a picture. */
    public static void takePhoto(Activity screen, Dialog punch) {
        Await.click(punch.findViewById(R.id.lay_camera_pp));
        // The camera request the dialog just started; answering with its own intent routes the
        // result back to that request.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // A 40 by 30 bitmap in the `data` extra, the form in which a camera capture intent returns
        // its thumbnail.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, picture);
    }

    /** Row i of a list, once the list has `size` rows. */
    public static View row(RecyclerView list, int size, int i) {
        // Waits for the row count before scrolling, so the position exists in the adapter.
        Await.until("a list of " + size, () -> list.getAdapter().getItemCount() == size);
        list.scrollToPosition(i);
        // A holder exists only once the row has been laid out after the scroll, which is why this
        // second wait guards the lookup below.
        Await.until("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Store.Punch lastAppPunch() {
        Store.Punch last = store.punches.get(store.punches.size() - 1);
        // Null when the newest stored punch came from anything other than the app, so a punch made
        // elsewhere never passes for one made by the screen.
        return last.source == Store.SRC_APP ? last : null;
    }

    @Test
    public void punchWithPhotoAndCodesShowsInTheRecentList() throws Exception {
        start(true);
        MainActivity main = logIn();
        // the last fix, as MainActivity keeps it (under Robolectric the fused provider, without Play services, never answers)
        PreferencesUtils.putString("location_lat", "22.28");
        PreferencesUtils.putString("location_lng", "114.16");
        // The address in the JSON form the screen reads back; its first address line is the text
        // expected later in the dialog and in the list row.
        PreferencesUtils.putString("location_address", "[{\"mAddressLines\":{\"0\":\"1 Harbour Road\"},\"mCountryCode\":\"HK\"}]");
        Dialog punch = openDialog(main, R.id.img_click, MainActivity.Photo.class);
        ((NiceSpinner) punch.findViewById(R.id.spinner_function)).setSelectedIndex(1); // Check Out
        ((NiceSpinner) punch.findViewById(R.id.spinner_wordcode)).setSelectedIndex(1); // Field Work
        takePhoto(main, punch);
        Await.click(punch.findViewById(R.id.bt_ok));

        // The punch reaches the server asynchronously after OK, so the store is polled rather than
        // read at once.
        Await.until("the punch", () -> lastAppPunch() != null);
        Store.Punch p = lastAppPunch();
        // Index 1 of each spinner arrives as state `1` and work code `02`.
        assertEquals("1", p.state);
        assertEquals("02", p.workCode);
        assertFalse(p.capture.isEmpty());
        assertEquals(22.28, p.latitude, 1e-9);
        // The address appears in whichever showing dialog has a `tv_ads_main` label, so every
        // shown dialog is searched for it.
        Await.until("the place", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.tv_ads_main) != null && "1 Harbour Road".equals(text(d.getWindow().getDecorView(), R.id.tv_ads_main))));
        assertEquals("1 Harbour Road", text(row(main.findViewById(R.id.rlv_record_main), 1, 0), R.id.tv_ads_itemmain));
    }

    @Test
    public void summaryShowsTheWeekThenTheMonth() throws Exception {
        start(true);
        Store.Employee alice = store.byCode("1001");
        // `getValue` runs from 1 for Monday to 7 for Sunday; on a Wednesday (3) this goes back 2
        // days to that week's Monday.
        LocalDate today = LocalDate.now(Store.zone()), monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        Store.Request leave = new Store.Request(); // a leave today: both periods have something to show
        leave.kind = "leave";
        leave.emp = alice.id;
        leave.payCode = 1;
        leave.start = Store.stamp(today);
        leave.end = leave.start + 3600;
        store.submit(leave, Store.now());
        // Approved before login, so the summary the screen loads first already includes it.
        store.approve(store.byCode("1000"), leave, "");
        MainActivity main = logIn();
        // The week runs from Monday to Monday plus 6, and the chart labels must equal the store's
        // non-zero counts, in order.
        Await.until("the week", () -> counts(main).equals(slices(store.summary(alice, monday, monday.plusDays(6)))));
        // Switches the summary to the month, which is compared with the range computed next.
        Await.click(main.findViewById(R.id.rb_house_check_2));
        // From the first day of the month to one day before the first of the next, e.g. February 1
        // to February 28 or 29.
        List<String> month = slices(store.summary(alice, today.withDayOfMonth(1), today.withDayOfMonth(1).plusMonths(1).minusDays(1)));
        Await.until("the month", () -> counts(main).equals(month));
    }

    private static List<String> counts(MainActivity main) {
        List<String> out = new ArrayList<>();
        // Labels are trimmed so that only the number is compared.
        for (PieChartBean b : main.lists) out.add(b.text.trim());
        return out;
    }

    private static List<String> slices(int[] c) {
        List<String> out = new ArrayList<>();
        // Zero counts are skipped, so the expected list has one entry per non-zero count, in
        // summary order.
        for (int n : c) if (n > 0) out.add(Integer.toString(n));
        return out;
    }

    @Test
    public void requiredPhotoWorkCodeAndPunchStateAreChecked() throws Exception {
        start(true);
        Store.Employee alice = store.byCode("1001");
        // All three are set before login, so the screen reads them with its settings.
        alice.requireCapture = alice.requireWorkCode = alice.requirePunchState = true;
        MainActivity main = logIn();
        Dialog punch = openDialog(main, R.id.img_click, MainActivity.Photo.class);
        // Each OK fails at the first unmet check, in this order: photo, work code, punch state.
        // Each toast is awaited before the next requirement is met.
        Await.click(punch.findViewById(R.id.bt_ok));
        Await.toast(main.getString(R.string.clockInDialog_alert_attendancePhotoRequired));
        takePhoto(main, punch);
        Await.click(punch.findViewById(R.id.bt_ok));
        Await.toast(main.getString(R.string.clockInDialog_alert_workCodeRequired));
        ((NiceSpinner) punch.findViewById(R.id.spinner_wordcode)).setSelectedIndex(0);
        Await.click(punch.findViewById(R.id.bt_ok));
        Await.toast(main.getString(R.string.clockInDialog_alert_functionKeyRequired));
        // None of the three refused taps sent a punch.
        assertNull(lastAppPunch());
    }

    @Test
    public void aPunchFromAFakeLocationIsRefused() throws Exception {
        start(true);
        MainActivity main = logIn();
        Location fake = new Location(LocationManager.GPS_PROVIDER);
        fake.setAccuracy(5);
        // Flagged as a mock location with a 5 m accuracy.
        fake.setMock(true);
        // Play services can't run under Robolectric: the fused provider hands over a mock location app's fix
        main.fusedLocationProviderClient = new FusedLocationProviderClient(main.getApplication()) {
            @Override
            public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
                // The result is delivered synchronously inside the request, so the screen holds
                // this location before OK is tapped.
                callback.onLocationResult(LocationResult.create(Collections.singletonList(fake)));
                return Tasks.forResult(null);
            }
        };
        Dialog punch = openDialog(main, R.id.img_click, MainActivity.Photo.class);
        Await.click(punch.findViewById(R.id.bt_ok));
        Await.toast("You are using fake GPS, please cancel the fake location to be able to clock in.");
        assertNull(lastAppPunch());
    }

    @Test
    public void gpsRequiredAsksToTurnLocationOn() throws Exception {
        start(false);
        // Set before login, so the screen reads the requirement with its settings.
        store.settings.put("gps_required", "1");
        MainActivity main = logIn();
        // GPS is off while the server requires it, so an alert is already showing right after
        // login.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof androidx.appcompat.app.AlertDialog));
        Await.until("the GPS setting", () -> PreferencesUtils.getBoolean("GPSRequired"));
        // Once the requirement is stored, tapping punch shows a `MaterialDialog` and never opens
        // the photo dialog.
        assertTrue(openDialog(main, R.id.img_click, MaterialDialog.class) != null);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MainActivity.Photo));
    }

    @Test
    public void serverRefusalIsShownAndALoginElsewhereEndsTheSession() throws Exception {
        start(true);
        MainActivity main = logIn();
        store.byCode("1001").requireCapture = true; // changed on the server after the screen read its settings
        Dialog punch = openDialog(main, R.id.img_click, MainActivity.Photo.class);
        ((NiceSpinner) punch.findViewById(R.id.spinner_function)).setSelectedIndex(0);
        Await.click(punch.findViewById(R.id.bt_ok));
        // The server's refusal text is shown as a toast, and nothing is stored.
        Await.toast("A photo is required.");
        assertNull(lastAppPunch());

        store.soapLogin(store.byCode("1001")); // the same account logs in on another phone
        // Switching to the month tab makes the screen call the server again, now with an outdated
        // login.
        Await.click(main.findViewById(R.id.rb_house_check_2));
        // The screen responds by starting `LoginActivity` and clearing the stored `Usertoken`.
        Await.until("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString("Usertoken"));
    }
}
