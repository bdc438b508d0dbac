/*
 * Robolectric tests of `ClockInActivity` and the menu and map screens it opens, run against the
 * in-process server behind `Session`. The shadows installed by `@Config` replace the parts of the
 * phone and Play services that cannot run here. `AddressBook` answers every geocoder lookup with
 * `STREET`, and `PlayServicesClient` hands out a client that connects at once. `phone` must run
 * before the session starts, so the screen sees the providers and the last known position from its
 * first moment. After login, `playServices` replaces the fused provider and calls `onMapReady`
 * with a map that records its markers. An `Addresses` counter must be registered before the lookup
 * it waits for. Other helpers read dialogs, lists and the store's punches for today.
 */
package com.selnolin.biotime.activity_v2;

import static org.junit.Assert.assertEquals;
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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.zaag;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.selnolin.biotime.Await;
import com.selnolin.biotime.R;
import com.selnolin.biotime.Session;
import com.selnolin.biotime.activity.MapsActivity;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.widget.spinner.NiceSpinner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ClockInActivityTest.AddressBook.class, ClockInActivityTest.PlayServicesClient.class})
public class ClockInActivityTest {

    // The only address any lookup returns; `Addresses` counts only events that carry it.
    static final String STREET = "1 Main Street, Springfield";
    // Assigned by each test; `tearDown` stops it.
    private Session session;

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aPunchLandsOnTheServerAndInTodaysList() throws Exception {
        ShadowLocationManager gps = phone(true);
        session = new Session(true);
        // Set before login, so the title shows this value.
        session.server.store.settings.put("company", "Acme Ltd");
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        assertEquals("Acme Ltd", ((TextView) clockIn.findViewById(R.id.base_title)).getText().toString());
        List<LatLng> marks = new ArrayList<>();
        // Registered before `playServices`, so the first address found after the map and provider
        // are in place is counted.
        Addresses addresses = new Addresses();
        playServices(clockIn, marks);
        // The fused provider has no location of its own, so the first address comes from the GPS
        // last known position set by `phone`, at 52.37, 4.89.
        addresses.await(1);
        assertEquals(new LatLng(52.37, 4.89), marks.get(0));

        Await.click(clockIn.findViewById(R.id.img_click));
        Dialog dialog = punchDialog();
        gps.simulateLocation(where(52.371, 4.891)); // a GPS fix while the dialog is open
        // A second address event follows the simulated location at 52.371, 4.891.
        addresses.await(2);
        ((NiceSpinner) dialog.findViewById(R.id.spinner_function)).setSelectedIndex(1); // Check Out
        ((NiceSpinner) dialog.findViewById(R.id.spinner_wordcode)).setSelectedIndex(1); // Field Work
        Await.click(dialog.findViewById(R.id.bt_ok));
        Store store = session.server.store;
        Store.Employee alice = store.byCode("1001");
        Await.until("the punch on the server", () -> punches(session, "1001").size() == 1);
        Store.Punch punch = punches(session, "1001").get(0);
        // One string carries the whole check. Index 1 of each spinner gives `1` and `02`, the gps
        // field holds the looked-up street, and the latitude is the simulated 52.371.
        assertEquals("1 02 " + STREET + " 52.371", punch.state + " " + punch.workCode + " " + punch.gps + " " + punch.latitude);
        Await.until("the punch in today's list", () -> recent(clockIn).contains(STREET));

        // the blank work code picked after that Field Work punch sends none
        Await.click(clockIn.findViewById(R.id.img_click));
        // OK is tapped straight away, with neither spinner touched.
        Await.click(punchDialog().findViewById(R.id.bt_ok));
        Await.until("the second punch on the server", () -> punches(session, "1001").size() == 2);
        Store.Punch second = punches(session, "1001").get(1);
        assertEquals("", second.workCode);
        // OK came before any new fix: the punch carries the last one found, not 0, 0 and no address
        assertEquals(STREET + " 52.371", second.gps + " " + second.latitude);

        // a punch on a terminal shows after a pull to refresh
        store.addPunch(alice, Store.now(), "0", "", Store.SRC_DEVICE).terminal = "Front door";
        // A pull to refresh reloads the list, which picks up the punch added directly to the
        // store.
        pull(clockIn);
        Await.until("the terminal punch in the list", () -> recent(clockIn).contains("Front door"));
    }

    @Test
    public void aPunchWithoutThePhotoThePolicyAsksForIsRefused() throws Exception {
        phone(true);
        session = new Session(true);
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        Store.Employee alice = session.server.store.byCode("1001");
        alice.requireCapture = true; // the policy changes after the screen loaded it: the server refuses
        Await.click(clockIn.findViewById(R.id.img_click));
        Await.click(punchDialog().findViewById(R.id.bt_ok));
        // The server refuses with its own text, because the screen still holds the old policy.
        Await.toast("A photo is required.");

        pull(clockIn); // reloads the policy: now the dialog itself asks for the photo
        // The reload stores the new policy under `requireCapture`, which the dialog's local check
        // reads.
        Await.until("the new policy", () -> PreferencesUtils.getBoolean("requireCapture"));
        Await.click(clockIn.findViewById(R.id.img_click));
        Dialog dialog = punchDialog();
        Await.click(dialog.findViewById(R.id.bt_ok));
        // This refusal now comes from the dialog itself, and nothing reaches the server.
        Await.toast(clockIn.getString(R.string.clockInDialog_alert_attendancePhotoRequired));
        assertTrue(punches(session, "1001").isEmpty());

        Await.click(dialog.findViewById(R.id.lay_camera_pp));
        Intent camera = shadowOf(clockIn).getNextStartedActivityForResult().intent;
        // Answers the camera request with a 64 by 48 bitmap in the `data` extra, as a capture
        // intent returns it.
        shadowOf(clockIn).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        Await.click(dialog.findViewById(R.id.bt_ok));
        Await.until("the punch with its photo", () -> punches(session, "1001").size() == 1);
        // More than 100 characters of picture data reached the server with the punch.
        assertTrue(punches(session, "1001").get(0).capture.length() > 100);
    }

    @Test
    public void aPunchFromAFakeLocationIsRefused() throws Exception {
        ShadowLocationManager gps = phone(true);
        session = new Session(true);
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        Addresses addresses = new Addresses();
        playServices(clockIn, new ArrayList<>());
        // Waits for the first address before opening the dialog, so the counts below line up with
        // the later events.
        addresses.await(1);
        Await.click(clockIn.findViewById(R.id.img_click));
        Dialog dialog = punchDialog();
        Location fake = where(52.371, 4.891);
        fake.setMock(true); // a mock location app's fix while the dialog is open
        gps.simulateLocation(fake);
        addresses.await(2);
        Await.click(dialog.findViewById(R.id.bt_ok));
        Await.toast("You are using fake GPS, please cancel the fake location to be able to clock in.");
        assertTrue(punches(session, "1001").isEmpty());
        addresses.await(3); // the OK looks the fix up again: its address arrives here, not in the next test
    }

    @Test
    public void withTheLocationOffTheScreensAskToTurnItOn() throws Exception {
        phone(false);
        session = new Session(true);
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        String off = "Location is not enabled";
        // Starting with every provider off, one alert with this text shows at login.
        assertEquals(1, shown(off));
        String askGps = clockIn.getString(R.string.clockInDialog_alertDialog_askForGPSEnable);
        Await.click(clockIn.findViewById(R.id.img_click));
        // Tapping punch shows the ask-for-GPS alert instead of the clock-in dialog.
        assertEquals(1, shown(askGps));
        assertNull(punchDialog());

        MainMenuActivity menu = openMenu(clockIn);
        Await.click(menu.findViewById(R.id.centerView));
        // The count is 2 because the alert from the clock-in screen is still showing alongside the
        // one from the menu.
        assertEquals(2, shown(askGps));
        assertNull(punchDialog());

        Await.click(clockIn.findViewById(R.id.tv_title_main));
        // The title starts `MapsActivity`, which shows its own location-off alert, so two alerts
        // carry that text.
        Session.open(MapsActivity.class, shadowOf(clockIn).getNextStartedActivity());
        assertEquals(2, shown(off));
    }

    @Test
    public void theMapShowsWhereYouAreAndKeepsTheAddress() throws Exception {
        phone(true);
        session = new Session(true);
        ClockInActivity clockIn = session.logInTo(ClockInActivity.class, "1001", "123456");
        Await.click(clockIn.findViewById(R.id.tv_title_main));
        MapsActivity maps = Session.open(MapsActivity.class, shadowOf(clockIn).getNextStartedActivity());
        List<LatLng> marks = new ArrayList<>();
        // Called by hand, because the map view never delivers a map here.
        maps.onMapReady(map(marks));
        Await.until("the marker", () -> !marks.isEmpty());
        assertEquals(new LatLng(52.37, 4.89), marks.get(0));
        // The map screen stores the address it looked up under `location_address`.
        Await.until("the address", () -> PreferencesUtils.getString("location_address").contains(STREET));
    }

    // ---- the phone around the app ----

    /** The device's geocoder (Robolectric's answers nothing): every position is in Main Street. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.ENGLISH);
            a.setAddressLine(0, STREET);
            a.setCountryCode("US");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }
    }

    /**
     * Play services can't connect under Robolectric: the client the builder hands over connects at once, and its fused
     * location provider has no fix of its own (the screen falls back to the GPS) and takes the update requests.
     */
    @Implements(GoogleApiClient.Builder.class)
    public static class PlayServicesClient {
        /**
         * The builder being shadowed, returned so calls can still be chained.
         */
        @RealObject GoogleApiClient.Builder builder;
        /**
         * Kept from the builder chain, so that `connect` can report the connection to these
         * callbacks.
         */
        private GoogleApiClient.ConnectionCallbacks callbacks;

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return builder;
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected GoogleApiClient build() {
            // The object handed back by `getClient`, whatever key is asked for.
            zzaz location = new zzaz(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), callbacks, result -> { }, "test");
            return new zaag("not in the test") {
                boolean connected;

                // Reports the connection synchronously, inside `connect`, with null connection
                // hints.
                @Override public void connect() { connected = true; callbacks.onConnected(null); }
                @Override public void disconnect() { connected = false; }
                @Override public boolean isConnected() { return connected; }
                @Override public Looper getLooper() { return Looper.getMainLooper(); }
                // Returns the call as given, without running it.
                @Override public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T call) { return call; }
                // The same object answers every key, so the cast is unchecked.
                @Override public <C extends Api.Client> C getClient(Api.AnyClientKey<C> key) { return (C) location; }
            };
        }
    }

    /** Location permissions granted; GPS on (with a last known position) or every provider off. */
    static ShadowLocationManager phone(boolean gpsOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Set even when GPS is off, so a position is always on record at 52.37, 4.89.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, where(52.37, 4.89));
        return gps;
    }

    static Location where(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(5);
        // Stamped with the current time, with a 5 m accuracy.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Play services' map engine can't run under Robolectric (the MapView never calls onMapReady): the map it would hand
     * over, drawing nothing, keeping the markers put on it.
     */
    static GoogleMap map(List<LatLng> marks) {
        // Answers every call on the delegates. `addMarker` records the marker's position. Each
        // other return value comes from the method's return type: the arguments wrapped for
        // `IObjectWrapper`, false for boolean, 0 for int, and null for anything else.
        InvocationHandler engine = (proxy, method, args) -> {
            if (method.getName().equals("addMarker")) marks.add(((MarkerOptions) args[0]).getPosition());
            Class<?> type = method.getReturnType();
            return type == IObjectWrapper.class ? ObjectWrapper.wrap(args) : type == boolean.class ? false : type == int.class ? 0 : null;
        };
        // The static camera and icon factories get proxies on the same handler, so calls the
        // screens make through them are answered here.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, engine));
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zze.class, engine));
        return new GoogleMap(proxy(IGoogleMapDelegate.class, engine));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // A JDK dynamic proxy that implements only the given interface, with every call passed to
        // the handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /**
     * Play services can't run under Robolectric: the fused location provider (here without a fix of its own, so the
     * screen falls back to the GPS) and the map the MapView hands over once ready.
     */
    static void playServices(ClockInActivity clockIn, List<LatLng> marks) {
        // Each overridden call returns an already completed task. No last location is given, and
        // update requests are accepted but deliver nothing, so location changes reach the screen
        // only through the simulated GPS.
        clockIn.fusedLocationProviderClient = new FusedLocationProviderClient(clockIn.getApplication()) {
            @Override
            public Task<Location> getLastLocation() {
                return Tasks.forResult(null);
            }

            @Override
            public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
                return Tasks.forResult(null);
            }

            @Override
            public Task<Void> removeLocationUpdates(LocationCallback callback) {
                return Tasks.forResult(null);
            }
        };
        clockIn.onMapReady(map(marks));
    }

    /** Counts the positions whose address the clock-in screen has found (its "LocationSuccess" events). */
    public static class Addresses {
        /**
         * Incremented on the main thread, the thread the test also polls it from.
         */
        private int count;

        Addresses() {
            // Registers on the default bus, which is shared by everything that posts
            // `MessageEvent` there.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MessageEvent event) {
            // Only address-found events whose address is `STREET` are counted.
            if ("LocationSuccess".equals(event.name) && STREET.equals(event.password01)) count++;
        }

        void await(int n) {
            // Waits for at least `n` events, so events arriving early do not fail the wait.
            Await.until("the address of the position", () -> count >= n);
        }
    }

    // ---- what the user does and sees ----

    /** The menu button of the clock-in screen: a circular reveal, then the menu. */
    static MainMenuActivity openMenu(ClockInActivity clockIn) {
        Await.click(clockIn.findViewById(R.id.base_menu));
        // Runs the circular reveal for a second before the menu screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Session.open(MainMenuActivity.class, shadowOf(clockIn).getNextStartedActivity());
    }

    /** Pulls the clock-in screen down to refresh it. */
    static void pull(ClockInActivity clockIn) {
        View layout = clockIn.findViewById(R.id.twinkrefresh);
        long t = SystemClock.uptimeMillis();
        // A drag at x 100 from y 10 down to y 400, lasting 100 ms. All three events share the down
        // time `t`.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // Runs the refresh work the drag posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of today's recent punches, once laid out. */
    static String recent(ClockInActivity clockIn) {
        // Lets the list lay out its rows before their text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return text(clockIn.findViewById(R.id.rlv_record_main));
    }

    /** The open clock-in dialog (the REST calls show their loading dialog too). */
    static Dialog punchDialog() {
        Dialog open = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Loading dialogs have no OK button, so only the clock-in dialog matches. The last
            // match wins, and the result is null when none is open.
            if (d.isShowing() && d.findViewById(R.id.bt_ok) != null) open = d;
        }
        return open;
    }

    /** How many open dialogs show this text. */
    static int shown(String text) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Reads all text under the dialog's window, so the match may be anywhere in its title,
            // message or buttons.
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(text)) n++;
        }
        return n;
    }

    /** The punches of an employee made today. */
    static List<Store.Punch> punches(Session session, String code) {
        // Covers every punch from the start of today onward, with no upper limit.
        return session.server.store.punches(session.server.store.byCode(code).id, Store.stamp(LocalDate.now(Store.zone())), Long.MAX_VALUE);
    }

    static String text(View view) {
        // A `TextView` and any subclass, such as a button, gives its text followed by a line break
        // that separates it from the next one.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder s = new StringBuilder();
        // Only view groups are walked into. A view that is neither a group nor a `TextView` adds
        // nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }
}
