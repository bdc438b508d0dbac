/*
 * Shows a map centred on the device's position and caches a reverse-geocoded address for it. Once
 * the map is ready, onMapReady builds and connects a Google API client. onConnected then looks for
 * a last-known fix from the fused provider, then GPS, then the network provider. With a fix it
 * draws a marker, zooms in and may start a background address lookup. Without one it requests
 * updates, and onLocationChanged draws the first update it gets, then stops updates and
 * disconnects.
 */
package com.selnolin.biotime.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;

import java.util.List;
import java.util.Locale;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Permission-result code that onRequestPermissionsResult matches before it rebuilds and
     * reconnects the client.
     */
    private static final int REQUESTCODE = 6001;
    /**
     * Assigned in onMapReady, which is also where the client is first built, so the location
     * callbacks that draw on it normally run only after it is set.
     */
    GoogleMap mGoogleMap;
    SupportMapFragment mMapFragment;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Latest position, taken either from a last-known lookup in onConnected or from an update in
     * onLocationChanged.
     */
    Location mLastLocation = null;
    Marker mCurrLocation;
    LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Set a call back to fetch the map
        mapFragment.getMapAsync(this);

        initView();
        initConfig();
    }

    private void initConfig() {}

    private void initView() {
        changeTitle(getString(R.string.clockInPage_label_location));
        InitBaseBackView();
        // The provider check runs as soon as the screen is created, before the map or the client
        // is ready.
        checkLocationEnabled();
    }

    /**
     * Called when map is loaded and ready to user.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;

        try {
            // Throws SecurityException without location permission; catching it lets the map still
            // load and the client still be built.
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

        // Set Google Api Client Builder.
        buildGoogleApiClient();
        // Connected with google api
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The client is null until onMapReady and may already be disconnected by
        // onLocationChanged, so removal is attempted only on a connected client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Registers this activity as both the connection callback and the failure listener, so the
     * client's results come back to onConnected and onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        LgU.d("--lfc", "buildGoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // High-accuracy request with a 10000 ms interval and a 1000 ms fastest interval.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000) // 10 seconds, in milliseconds
                .setFastestInterval(1 * 1000);

    }

    /** 获取LocationManager 定位方式 */
    public static LocationManager getLocationManager(Context mContest) {
        return (LocationManager) mContest.getSystemService(Context.LOCATION_SERVICE);
    }

    /** 获取GPS 定位 */
    public static Location getGPSLocation(Context mContest) {
        // Returns null when fine permission is missing or the GPS provider is off; otherwise it
        // returns the provider's cached fix, which can itself be null.
        LocationManager locationManager = getLocationManager(mContest);
        if (ActivityCompat.checkSelfPermission(mContest, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location location = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return location;
    }

    /** 获取网络 定位 */
    public static Location getNetWorkLocation(Context mContest) {
        LocationManager locationManager = getLocationManager(mContest);

        // The network provider needs only coarse permission, unlike the GPS lookup.
        if (ActivityCompat.checkSelfPermission(mContest, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location location = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /** 获取Google 定位 */
    public static Location getGoogleLocation(Context mContest, GoogleApiClient mGoogleApiClient) {
        // Either permission is enough here; the result is also null whenever the client is not
        // connected.
        if (ActivityCompat.checkSelfPermission(mContest, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContest, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location location = null;
        if (mGoogleApiClient.isConnected()) {
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        return location;
    }

    /**
     * Called when Location services is enabled, permissions are allowed and connected to google api.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LgU.d("--lfc", "onConnected");

        // The first non-null fix wins, in this order: fused provider, then GPS, then network.
        mLastLocation = getGoogleLocation(this, mGoogleApiClient);

        if (null == mLastLocation) {
            mLastLocation = getGPSLocation(this);
        }

        if (null == mLastLocation) {
            mLastLocation = getNetWorkLocation(this);
        }

        Log.i("[*]Last Location...", "" + mLastLocation);

        /**
         * If a last known location is available then first set current location.
         * Otherwise request location updates.
         */
        if (null != mLastLocation) {
            // If already requested earlier(Tracking) then clear all the data.
            mGoogleMap.clear();
            // Set latitude and longitude value
            latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            /**
             * For make a marker on map and the restrict some data
             */
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title("Current Position");
            // Zoom level 15 centres on the fix at street scale.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 15));
            //设置 地图默认的比例 为 15
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.chat_loc_point)); //添加定位图标
            mCurrLocation = mGoogleMap.addMarker(markerOptions);

            // 获取到最新的位置信息

            Log.i("--lfc", mLastLocation + "1111111");
            Log.i("--lfc", "最新的位置 getProvider " + mLastLocation.getProvider());
            Log.i("--lfc", "最新的位置 getAccuracy " + mLastLocation.getAccuracy());
            Log.i("--lfc", "最新的位置 getAltitude " + mLastLocation.getAltitude());
            Log.i("--lfc", "最新的位置 Bearing() " + mLastLocation.getBearing());
            Log.i("--lfc", "最新的位置 Extras() " + mLastLocation.getExtras());
            Log.i("--lfc", "最新的位置 Latitude() " + mLastLocation.getLatitude());
            Log.i("--lfc", "最新的位置 Longitude()  " + mLastLocation.getLongitude());
            Log.i("--lfc", " =============  ");

            // 调用此方法 获取反地址位置
            if (TextUtils.isEmpty(PreferencesUtils.getString("location_address"))) {
                getAddress(context, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }

            //移除定位服务
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(3000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            mLocationRequest.setSmallestDisplacement(0.1F); //设置 位置 改变多少距离震动为var/float值
            // A fix is already in hand, so any updates this activity registered are removed.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);

        } else {
            // No cached fix: ask for high-accuracy updates every 2000 ms, at most every 1000 ms,
            // with a 50 metre smallest displacement.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(2000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setSmallestDisplacement(50); // 50米
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // Without either permission the method returns without requesting updates, which
            // leaves the map with no marker.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                LgU.d("--lfc", "权限 为空 ");
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            LgU.d("--lfc", "mLocationRequest 为空 ");
        }
    }

    /** 获取 地址信息 并缓存 地址 */
    public static void getAddress(final Context mcontest, final double latitude, final double longitude) {
        // Geocoder lookups block, so this runs on a new thread. An empty result list makes get(0)
        // throw IndexOutOfBoundsException, and a null list gives a NullPointerException; both are
        // caught and leave jsonString empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString;
                try {
                    Geocoder geocoder = new Geocoder(mcontest, Locale.getDefault());
                    List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1); // 解析经纬度

                    Log.i("--lfc", "得到位置当前" + addressList + "'\n"
                            + "经度：" + addressList.get(0).getLongitude() + "\n"
                            + "纬度：" + addressList.get(0).getLatitude() + "\n"
                            + "纬度：国家：" + addressList.get(0).getCountryName() + "\n"
                            + "城市：" + addressList.get(0).getLocality() + "\n"
                            + "名称：" + addressList.get(0).getAddressLine(1) + "\n"
                            + "街道：" + addressList.get(0).getAddressLine(0));

                    String cityName = addressList.get(0).getCountryName();
                    // The whole result list is stored as JSON only when the first address line is
                    // non-empty.
                    if (!TextUtils.isEmpty(addressList.get(0).getAddressLine(0))) {
                        Gson gson = new Gson();
                        jsonString = gson.toJson(addressList);
                    } else {
                        jsonString = "";
                    }
                } catch (Exception e) {
                    jsonString = "";
                    e.printStackTrace();
                }

                LgU.d("--lfc", "反地理位置 " + jsonString);
                // An empty result never overwrites the cache, so a failed lookup keeps any earlier
                // address.
                if (!TextUtils.isEmpty(jsonString)) {
                    PreferencesUtils.putString("location_address", jsonString);
                }

            }
        }).start();
    }

    /**
     * Suspensions are ignored, so location work resumes only if the client reconnects on its own.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Failures are ignored too; when the client cannot connect, no marker is ever drawn.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                // Only the first grant result is checked; on success a new client is built and
                // connected, which leads back to onConnected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                    mGoogleApiClient.connect();
                }
                break;
        }
    }

    /**
     * Handles a single update only: after drawing it, updates are removed and the client is
     * disconnected, so no further updates arrive unless the client connects again.
     */
    @Override
    public void onLocationChanged(Location location) {

        LgU.d("--lfc    " + location.toString());

        mLastLocation = location;
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mGoogleMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.chat_loc_point));
        mCurrLocation = mGoogleMap.addMarker(markerOptions);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }

    /**
     * Shows the settings alert dialog when no location provider is enabled
     */
    private void checkLocationEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The dialog appears only when both the GPS and network providers are off; one enabled
        // provider is enough to skip it.
        if (!(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
            showSettingsAlert(context);
    }

    /**
     * Function to show settings alert dialog
     **/
    public void showSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Location Settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to settings menu ?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen; the positive button does nothing
                // else.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}
