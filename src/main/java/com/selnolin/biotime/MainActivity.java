/*
 * Runs the main clock-in screen: a map of the device's position, today's punch records and a pie
 * chart of attendance exceptions, all pulled from a SOAP server whose base address is kept in
 * preferences. Location fixes come from the fused provider's last location, falling back to the
 * GPS or network LocationManager. Each accepted fix is stored as location_lat and location_lng in
 * preferences and reverse geocoded on a worker thread into location_address. Tapping the clock
 * image opens the Photo dialog, which collects an optional photo, work code, punch type and
 * temperature, checks the server's required flags saved by getData(boolean), then calls
 * SubmitRecord. SubmitRecord sends the stored location with the punch and reloads the records.
 * EventBus messages and the Handler carry results from other screens and from worker threads back
 * onto the main thread.
 */
package com.selnolin.biotime;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hedan.piechart_library.PieChartBean;
import com.hedan.piechart_library.PieChart_View;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.activity.MapsActivity;
import com.selnolin.biotime.activity.MenuActivity;
import com.selnolin.biotime.activity.RecentPunchesActivity;
import com.selnolin.biotime.activity.RecentPunchesPerson;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.Category_M;
import com.selnolin.biotime.bean.SettingM;
import com.selnolin.biotime.bean.SignRecordM;
import com.selnolin.biotime.bean.SummaryM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.BitmapHelper;
import com.selnolin.biotime.utils.Capture;
import com.selnolin.biotime.utils.CircularAnimUtil;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.MiPictureHelper;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.CustomeDialog;
import com.selnolin.biotime.widget.spinner.NiceSpinner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import hei.permission.PermissionActivity.CheckPermListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The activity serves as its own map callback, GoogleApiClient connection listener and fused
 * LocationListener, and as click listener for the map, the my-location button and markers. Every
 * location path funnels into the shared fields lastLocation, Lat_Current and Lng_Current and into
 * the preference keys location_lat, location_lng and location_address, which SubmitRecord reads.
 */
public class MainActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener{

    /**
     * Position of the single marker, set by markAndSaveLocation each time it redraws the map.
     */
    LatLng latLng;
    Marker mCurrLocation;
    /**
     * Key for the MapView's own state inside the activity bundle; onSaveInstanceState writes under
     * it and initMap reads it back, so both must use the same key.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * Assigned only in buildGoogleApiClient; onConnected and onLocationChanged dereference it
     * without a null check, so they must only run once that client exists.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Built by createLocationRequest when the map is ready and replaced in onConnected;
     * startLocationUpdates hands it to the fused client, so it must be set before a fused update
     * request is made.
     */
    LocationRequest mLocationRequest;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Most recent fix from any source, which may be null. The clock button and the submit button
     * check it for a mock provider before allowing a punch, and getAddress reads it to flag mock
     * locations in its event.
     */
    Location lastLocation;

    /**
     * ButterKnife fills these views during bind in onCreate; touching them earlier gives null.
     */
    @BindView(R.id.twink_refresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.tv_title_main)
    TextView tvTitleMain;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.rgHouseCheck)
    RadioGroup rgHouseCheck;
    @BindView(R.id.rb_house_check_1)
    RadioButton rbHouseCheck1;
    @BindView(R.id.rb_house_check_2)
    RadioButton rbHouseCheck2;
    @BindView(R.id.ll_recent)
    LinearLayout llRecent;
    @BindView(R.id.rlv_record_main)
    RecyclerView rlvRecordMain;
    @BindView(R.id.pie_view)
    PieChart_View pieView;
    @BindView(R.id.img_click)
    ImageView imgClick;
    @BindView(R.id.img_lift_top)
    ImageView imageView;
    @BindView(R.id.activity_shou_ye)
    LinearLayout activityShouYe;
    /**
     * These dialog widgets are assigned by Photo.onCreateView each time a dialog builds its view,
     * so they point at the most recently built dialog and stay null until the first one is shown.
     */
    private EditText etcode;
    private EditText etkey;
    private EditText temperature;
    private ImageView guan;
    private Button bt;
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches TAKE_PICTURE for
     * the camera and CHOOSE_PICTURE for the gallery.
     */
    protected static final int CHOOSE_PICTURE = 1;
    protected static final int TAKE_PICTURE = 0;
    private static final int CROP_SMALL_PICTURE = 2;
    private Uri tempUri;
    private Photo photo;    //拍照对话框
    private static final int REQUESTCODE = 6001; // 返回的结果码

    private NiceSpinner mSpinnerWordcode;
    private NiceSpinner mSpinnerFunction;
    private MyAdapter adapter;
    private FrameLayout mLayCameraPp;
    private ImageView mImgCameraPp;
    private TextView mTvIsforcePhoto;
    private TextView mTvIsforceWc;
    private TextView mTvIsforceFk;
    /**
     * Update source for startLocationUpdates. It starts as the fused provider, and getLastLocation
     * switches it to GPS or network whenever that legacy provider supplied the fallback fix.
     */
    private String locationProvider = LocationManager.FUSED_PROVIDER;
    /**
     * Base64 of the compressed photo, set by setImageToView and sent as the capture parameter;
     * emptied on every dialog build so an earlier photo is not resubmitted.
     */
    private String str_imghead = "";
    /**
     * Punch type and work code codes chosen in the dialog. They are kept as fields because Handler
     * message 1 resubmits with them later.
     */
    private String str_fu = "";
    private String str_wd = "";
    /**
     * list_c holds punch type categories and list_w holds work codes. Their callbacks replace each
     * reference with a freshly parsed list, and an empty list is the signal to fetch again on
     * refresh or clock tap.
     */
    List<Category_M> list_c = new ArrayList<>();
    List<Category_M> list_w = new ArrayList<>();
    List<SignRecordM> list_Record = new ArrayList<>();
    /**
     * Five slice colours, index-aligned with late, early leave, absent, leave and overtime in
     * GetES, so each category keeps its colour even when others are missing.
     */
    int[] colors = {Color.parseColor("#ff3366"), Color.parseColor("#a2cb3c"),
            Color.parseColor("#0494e3"), Color.parseColor("#f6b621"), Color.parseColor("#5bd7a3")};
    /**
     * Pie slices, cleared and rebuilt on every GetES success.
     */
    ArrayList<PieChartBean> lists = new ArrayList<>();
    /**
     * Spinner labels built from list_w and list_c plus one trailing blank entry each time the
     * dialog view is built.
     */
    List<String> list_strw = new ArrayList<>();
    List<String> list_strc = new ArrayList<>();

    /**
     * Set by a ReData event and consumed once in onResume to reload the records.
     */
    private boolean isReData = false;
    /**
     * Latest accepted coordinates from the location listeners; zeroed each time the dialog is
     * about to show.
     */
    private double Lat_Current = 0, Lng_Current = 0;

    private String str_Ads_Current = "";
    /**
     * Set by pull-to-refresh so GetCurrentData's onFinish chains a GetES for the checked period;
     * cleared there so plain record reloads leave the chart alone.
     */
    private boolean isRefresh = false;
    /**
     * Set by an UPClockData event; onResume then starts a refresh animation, which fires
     * onRefresh.
     */
    private boolean isClockIn = false;
    private boolean isMockData = false;
    private Location curLocation = null;
    /**
     * While 1, the next pull-to-refresh skips the category and work code fetches and sets it to 0;
     * later refreshes fetch whichever of those lists is still empty. UPClockData sets it back to
     * 1.
     */
    private int refreshType = 1;
    /**
     * Read by getAddress and mLocationCallback; whichever sees it true first clears it and posts
     * Handler message 1 (resubmit) or 2 (failure toast), so only one of them acts.
     */
    private boolean ISSubmitData = false;
    /**
     * Counts mLocationCallback rounds without an accepted fix; on reaching MaxErrorCount (3) it
     * resets to 0, e.g. after three empty rounds the fourth starts again from 1.
     */
    private int fetchLocationErrorCount = 0;
    private static int MaxErrorCount = 3;
    /**
     * Temperature text from the dialog, kept so Handler message 1 can resubmit it.
     */
    private String strTemperature = "";

    /**
     * Sets up the screen, then starts the permission flow that leads to the map, then fires the
     * initial server requests; the requests are asynchronous and may finish in any order.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The title falls back to a fixed product name when the preference is null or empty.
        String Product = PreferencesUtils.getString("Product");
        if (Product == null || Product.isEmpty()) {
            Product = "BioTime";
        }
        baseTitle.setText(Product);

        // Created before initPermission because granting location leads through onMapReady into
        // getLastKnownLocation, which uses this client.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        initView();
        initPermission(savedInstanceState);
        // Loads settings, punch types, work codes, today's records and the chart for period 2,
        // which matches the first radio button.
        getData();
    }

    /**
     * The map is only initialised from inside the location permission callback. The storage
     * request has an empty callback, so it only asks for the permission.
     */
    private void initPermission(final Bundle savedInstanceState) {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                initMap(savedInstanceState);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);

        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
            }
        }, R.string.sd, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Without an OEMVendor value the bundled icon is shown. Otherwise the vendor image is loaded
     * from the server with a millisecond timestamp in its query, so each load uses a new URL and
     * Glide's URL-keyed cache never serves an older logo; the bundled icon is shown on error.
     */
    private void initLogo() {
        if (TextUtils.isEmpty(PreferencesUtils.getString("OEMVendor"))) {
            Glide.with(context).load(R.mipmap.ic_action_01).asBitmap().into(imageView);
        } else {
            Log.d("OEM Vendor", PreferencesUtils.getString("OEMVendor"));
            String DefaultIcon;
            DefaultIcon = String.format("/files/oem/%s.png?stamp=%s", PreferencesUtils.getString("OEMVendor"), System.currentTimeMillis());
            Log.d("Clock In Page Logo Url", DefaultIcon);

            Glide.with(context)
                    .load(LUtils.getImgUrl(DefaultIcon))
                    .asBitmap().error(R.mipmap.ic_action_01).into(imageView);
        }
    }

    private void initView() {
        LgU.d("[*]Enable debug..... " + LUtils.isDebugVersion(this));
        initLogo();

        // The menu receives list_c and list_w as they stand at tap time, so they are empty if
        // their fetches have not finished.
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MenuActivity.class);
                intent.putExtra("List_WC", (Serializable)list_c);
                intent.putExtra("List_FK", (Serializable)list_w);
                CircularAnimUtil.startActivity(context, intent, baseMenu, R.color.main);
            }
        });
        // Prompts for location settings when both GPS and network providers are off.
        checkLocationEnabled();
        rlvRecordMain.setLayoutManager(new LinearLayoutManager(context));
        // The mtd preference picks the row layout. Both layouts need the time, icon and
        // description views MyAdapter binds; the temperature view is optional because its lookup
        // sits in a try block.
        if (PreferencesUtils.getBoolean("mtd")) {
            adapter = new MyAdapter(context, R.layout.item_recent_punch_mtd, list_Record);
        } else {
            adapter = new MyAdapter(context, R.layout.item_main_record, list_Record);
        }
        rlvRecordMain.setAdapter(adapter);
        mMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Intent intent = new Intent(context, MapsActivity.class);
                        startActivity(intent);
                    }
                }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });

        // Only pull-to-refresh is used; load-more is turned off.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setAutoLoadMore(false);
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reloads records with a loading indicator; isRefresh makes their completion chain
                // a chart reload.
                isRefresh = true;
                GetCurrentData(true);

                // The first refresh after refreshType is 1 only resets it; later refreshes refetch
                // the lists only if they are still empty.
                if (refreshType == 1)
                {
                    refreshType = 0;
                }else {
                    if (list_c.size() == 0) {
                        getpunch_type();
                    }

                    if (list_w.size() == 0) {
                        getwrokCode();
                    }
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
    }

    /**
     * MapView.onCreate must run with the bundle saved under MAPVIEW_BUNDLE_KEY, or null, before
     * getMapAsync; onMapReady then continues the location setup.
     */
    private void initMap(final Bundle savedInstanceState) {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                Bundle mapViewBundle = null;
                if (savedInstanceState != null) {
                    mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
                }

                mMapView.onCreate(mapViewBundle);
                mMapView.getMapAsync(MainActivity.this);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Restarts this same activity.
     */
    public void back(View view) {
        StartActivity(MainActivity.class);
    }

    /**
     * Radio button 1 asks for period 2 and button 2 for period 1; GetCurrentData's refresh
     * chaining uses the same mapping, so both must change together.
     */
    @OnClick({R.id.tv_title_main, R.id.rb_house_check_1, R.id.rb_house_check_2, R.id.ll_recent, R.id.img_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_main:
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Intent intent = new Intent(context, MapsActivity.class);
                        startActivity(intent);
                    }
                }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.rb_house_check_1:
                GetES(2);
                break;
            case R.id.rb_house_check_2:
                GetES(1);
                break;
            case R.id.ll_recent:
                // Role 1 opens the personal list for the stored UserWrokNo; any other value,
                // including empty, opens the general list.
                String UserRole = PreferencesUtils.getString("UserRole");
                if (!TextUtils.isEmpty(UserRole) && UserRole.equals("1")) {
                    Intent intent = new Intent(context, RecentPunchesPerson.class);
                    intent.putExtra("PersonPin", PreferencesUtils.getString("UserWrokNo"));
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(UserRole) && UserRole.equals("2")) {
                    context.startActivity(new Intent(context, RecentPunchesActivity.class));
                } else {
                    context.startActivity(new Intent(context, RecentPunchesActivity.class));
                }
                break;
            case R.id.img_click:
                // Refreshes settings and fetches any empty lists, all asynchronously. The dialog
                // may build before they return, in which case this dialog's spinners and required
                // markers use older data.
                getData(false);
                if (list_c.size() == 0) {
                    getpunch_type();
                }

                if (list_w.size() == 0) {
                    getwrokCode();
                }

                photo = new Photo(MainActivity.this);
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // When the server requires GPS and it is off, the dialog is not shown and
                        // the user is sent toward settings.
                        if (PreferencesUtils.getBoolean("GPSRequired")) {
                            if (!LUtils.isOPenGPS(context)) {
                                ShowNoGPS();
                                return;
                            }
                        }
                        // A fix from a mock provider blocks the punch; with no fix yet the dialog
                        // still opens.
                        if (lastLocation != null) {
                            if (lastLocation.isFromMockProvider()) {
                                LUtils.showToask(context, "You are using fake GPS, please cancel the fake location to be able to clock in.");
                                return;
                            }
                        }
                        photo.show();
                    }
                }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
        }
    }

    /**
     * The first button only dismisses; the second dismisses and opens system location settings.
     */
    private void ShowNoGPS()
    {
        final MaterialDialog materialDialog = new MaterialDialog(MainActivity.this);
        materialDialog.content(getString(R.string.clockInDialog_alertDialog_askForGPSEnable))
                .title(getString(R.string.clockInDialog_alertDialog_title))
                .btnText(getResources().getString(R.string.dialog_button_cancel),
                            getResources().getString(R.string.dialog_button_ok))
                .btnTextColor(getResources().getColor(R.color.main),getResources().getColor(R.color.main))
                .showAnim(new BounceEnter()).show();
        materialDialog.setOnBtnClickL(new OnBtnClickL() {
                  @Override
                  public void onBtnClick() {
                      materialDialog.dismiss();
                  }
              }, new OnBtnClickL() {
                  @Override
                  public void onBtnClick() {
                      materialDialog.dismiss();
                      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                      startActivity(intent);
                  }
              });
    }

    /**
     * Sends one punch through upload_transaction. Coordinates and address come from preferences,
     * not from Lat_Current and Lng_Current, so they hold whatever fix was last stored. When isLoad
     * is false, hideDialog is called on failure and on finish.
     */
    private void SubmitRecord(String fu, String wd, String Temperature, boolean isLoad) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppClockIn/soap";

        SoapParams params = new SoapParams();
        // Epoch seconds, e.g. 12_345_678 ms becomes 12_345.
        long current_timestamp = System.currentTimeMillis() / 1000;

        params.put("punch_time", current_timestamp);
        // Null or empty codes are sent as an empty string, so the parameters are always present.
        params.put("punch_type", TextUtils.isEmpty(fu) ? "" : fu);
        params.put("work_code", TextUtils.isEmpty(wd) ? "" : wd);
        if (TextUtils.isEmpty(str_imghead)) {
            str_imghead = "";
        }
        params.put("capture", str_imghead);
        params.put("longitude", PreferencesUtils.getString("location_lng"));
        params.put("latitude", PreferencesUtils.getString("location_lat"));
        params.put("location", PreferencesUtils.getString("location_address", ""));
        params.put("temperature", Temperature);
        LgU.d("[*]Parameters", PreferencesUtils.getString("location_address", "") +
                "-" + PreferencesUtils.getString("location_lng") + "-" + PreferencesUtils.getString("location_lat"));
        SoapUtil.getInstance(context).call(url, "upload_transaction", params, isLoad, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String type) throws Exception {
                // The reply is parsed as JSON; a non-empty location field is shown in a
                // CustomeDialog, then records reload without a loading indicator.
                JSONObject obj = JSONObject.parseObject(result.toString());

                String AddressData = "";
                if (obj.getString("location") == null) {
                    AddressData = "";
                } else {
                    AddressData = obj.getString("location");
                }

                if (!TextUtils.isEmpty(AddressData)) {
                    new CustomeDialog(context, AddressData, true);
                }
                GetCurrentData(false);
            }

            @Override
            public void onFailure(Exception ex, String error) {
                // Restarts location updates so a fresher fix is collected after a failed upload.
                startLocationUpdates();
                if (!isLoad)
                {
                    hideDialog();
                }
            }

            @Override
            public void onFinish(String message, String finishType) {
                if (!isLoad)
                {
                    hideDialog();
                }
            }
        });
    }

    /**
     * Maps the EXIF orientation to 0, 90, 180 or 270 degrees. Mirrored or transposed orientations
     * and unreadable files all give 0.
     */
    public static int getBitmapRotate(String filename) {
        int degree = 0;
        try {
            //读取图片中相机方向信息
            ExifInterface ei = new ExifInterface(filename);
            int ori = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("ORIENTATION_ROTATE:", String.valueOf(degree));
        return degree;
    }

    /**
     * Rotates about the centre with filtering, e.g. 90 degrees turns a 400x300 bitmap into
     * 300x400. When a new bitmap is returned the input is recycled, so callers must use only the
     * returned bitmap.
     */
    public static Bitmap correctRotate(Bitmap bitmap, int angle) {
        // 创建新的图片
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself when nothing changes
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera path relies on Capture to decode the shot into Capture.cameraBitmap. The
        // gallery path resolves a file path and decodes it at full size. A failed decode gives
        // null, which setImageToView ignores; exceptions are only logged.
        if (requestCode == TAKE_PICTURE) {
            if (Capture.onCameraActivityResult(context, resultCode, data)) {
                setImageToView(Capture.cameraBitmap);
            }
        } else  if (requestCode == CHOOSE_PICTURE) {
            if (data != null && data.getData() != null) {
                try {
                    Uri selectedImage = data.getData();
                    String PicturePath = MiPictureHelper.getPath(context, selectedImage);
                    LgU.d(PicturePath);
                    Bitmap bmp = BitmapFactory.decodeFile(PicturePath);
                    this.setImageToView(bmp);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩图片并显示，保存 Base64 数据用于上传
     * @param bitmap
     */
    protected void setImageToView(Bitmap bitmap) {
        // A null bitmap leaves str_imghead unchanged. The preview is only set when a dialog view
        // exists, but the Base64 is stored either way.
        if (bitmap != null) {
            bitmap = BitmapHelper.compressImage(bitmap);
            if (mImgCameraPp != null) {
                mImgCameraPp.setImageBitmap(bitmap);
            }

            str_imghead = LUtils.bitmapToBase64(bitmap);
            LgU.d(str_imghead);
        }
    }

    /**
     * Each call is asynchronous; only the settings fetch and the list fetches run without a
     * loading indicator.
     */
    private void getData() {
        getData(false);
        getpunch_type();
        getwrokCode();
        GetCurrentData(true);
        GetES(2);
    }

    /**
     * Requests exception counts for a period and the current time in seconds. A slice is added
     * only for counts above zero, each with its fixed colour, e.g. late 0, early 2 and absent 1
     * give two slices, colors[1] labelled "2 " and colors[2] labelled "1 ". onFinish stops both
     * refresh animations whatever the outcome.
     */
    private void GetES(int period) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppClockIn/soap";

        SoapParams params = new SoapParams();

        long current_timestamp = System.currentTimeMillis() / 1000;
        params.put("period", period);
        params.put("current_day", current_timestamp);

        SoapUtil.getInstance(context).call(url, "pull_exception_summary", params, true, SummaryM.class, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String type) throws Exception {
                LgU.d(result.toString());
                SummaryM summaryM = (SummaryM) result;
                lists.clear();

                int late_count = summaryM.getLate_count();
                int early_leave_count = summaryM.getEarly_leave_count();
                int absent_count = summaryM.getAbsent_count();
                int leave_count = summaryM.getLeave_count();
                int overtime_count = summaryM.getOvertime_count();

                if (late_count > 0)
                    lists.add(new PieChartBean(colors[0], late_count, late_count + " "));
                if (early_leave_count > 0)
                    lists.add(new PieChartBean(colors[1], early_leave_count, early_leave_count + " "));
                if (absent_count > 0)
                    lists.add(new PieChartBean(colors[2], absent_count, absent_count + " "));
                if (leave_count > 0)
                    lists.add(new PieChartBean(colors[3], leave_count, leave_count + " "));
                if (overtime_count > 0)
                    lists.add(new PieChartBean(colors[4], overtime_count, overtime_count + " "));

                pieView.setTextColor(getResources().getColor(R.color.white));
                pieView.setIsTouchFlag(false);
                pieView.setTextOrientation(1);
                pieView.setData(lists);
                pieView.startAnimator();
            }

            @Override
            public void onFailure(Exception ex, String error) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish(String message, String finishType) {
                LgU.d("data", "  GetES");
                twinkRefresh.finishLoadmore();
                twinkRefresh.finishRefreshing();
            }
        });
    }

    /**
     * Loads page 1 of today's punches. list_Record is cleared and refilled in place rather than
     * reassigned, because the adapter holds this same list object; a new list would leave the
     * adapter showing old rows.
     */
    private void GetCurrentData(boolean isLoad) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppClockIn/soap";

        SoapParams params = new SoapParams();

        long current_timestamp = System.currentTimeMillis() / 1000;
        params.put("current_day", current_timestamp);
        params.put("page_num", 1);

        SoapUtil.getInstance(context).call(url, "pull_transaction", params, isLoad, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String type) throws Exception {
                LgU.d(result.toString());

                list_Record.clear();
                List<SignRecordM> list_temp;

                Gson gson = new Gson();
                list_temp = gson.fromJson(result.toString(), new TypeToken<List<SignRecordM>>() {}.getType());
                for (int i = 0; i < list_temp.size(); i++) {
                    // Only source, description, punch time, punch type, temperature and abnormal
                    // are copied into each row; other parsed fields are dropped.
                    SignRecordM m = new SignRecordM();
                    m.setSource(list_temp.get(i).getSource());
                    m.setDescribe(list_temp.get(i).getDescribe());
                    m.setPunch_time(list_temp.get(i).getPunch_time());
                    m.setPunch_type(list_temp.get(i).getPunch_type());
                    m.setTemperature(list_temp.get(i).getTemperature());
                    m.setAbnormal(list_temp.get(i).isAbnormal());
                    list_Record.add(m);
                }
                adapter.notifyDataSetChanged();
                LgU.d("" + list_Record.size());
            }

            @Override
            public void onFailure(Exception ex, String error) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish(String message, String finishType) {
                LgU.d("data", "  GetCurrentData");
                twinkRefresh.finishLoadmore();
                twinkRefresh.finishRefreshing();

                if (isRefresh) {
                    isRefresh = false;
                    // The period follows the checked radio button: button 1 gives 2, otherwise 1.
                    GetES(rbHouseCheck1.isChecked()? 2 : 1);
                }
            }
        });
    }

    /**
     * Fetches work codes from the manual-log endpoint with empty parameters and no loading
     * indicator. list_w is reassigned to the parsed list, and Photo.onCreateView rebuilds the
     * spinner labels from the current field on every build.
     */
    private void getwrokCode() {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppManualLog/soap";

        SoapParams params = new SoapParams();
        SoapUtil.getInstance(context).call(url, "work_code", params, false, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String type) throws Exception {
                list_w.clear();
                Gson gson = new Gson();
                list_w = gson.fromJson(result.toString(), new TypeToken<List<Category_M>>() {}.getType());
                LgU.d("" +list_w.size());
            }

            @Override
            public void onFailure(Exception ex, String error) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish(String message, String finishType) {
                LgU.d("data", "  getwrokCode");
            }
        });
    }

    /**
     * Fetches punch type categories with null parameters; list_c is reassigned to the parsed list
     * like list_w.
     */
    private void getpunch_type() {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppManualLog/soap";
        SoapUtil.getInstance(context).call(url, "category", null, false, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String type) throws Exception {
                list_c.clear();
                Gson gson = new Gson();
                list_c = gson.fromJson(result.toString(), new TypeToken<List<Category_M>>() {}.getType());
                LgU.d("" + list_c.size());
            }

            @Override
            public void onFailure(Exception ex, String error) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish(String message, String finishType) {
                LgU.d("data", "  getpunch_type");
            }
        });
    }

    /**
     * Pulls server settings and saves the three enable flags as strings, where "1" means required,
     * plus the GPSRequired boolean that the clock button reads.
     */
    private void getData(boolean islode) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppSetting/soap";

        SoapUtil.getInstance(context).call(url, "pull_setting", null, islode, SettingM.class, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String type) throws Exception {
                LgU.d(result.toString());
                SettingM m = (SettingM) result;
                String p = m.getEnable_capture();
                String wc = m.getEnable_workcode();
                String fk = m.getEnable_funckey();
                PreferencesUtils.putString("ISPhoto", p);
                PreferencesUtils.putString("ISWorkCOde", wc);
                PreferencesUtils.putString("ISFuncationKey", fk);
                PreferencesUtils.putBoolean("GPSRequired", m.getGps_required());    //是否需要强制打开GPS

                try {
                    // If a dialog is showing, its required markers update at once; its validation
                    // keeps the flags it copied when its view was built. Exceptions from these
                    // view updates are logged and ignored.
                    if (photo != null && photo.isShowing() == true) {
                        if (!TextUtils.isEmpty(p) && p.equals("1")) {
                            mTvIsforcePhoto.setVisibility(View.VISIBLE);
                        } else {
                            mTvIsforcePhoto.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(wc) && wc.equals("1")) {
                            mTvIsforceWc.setVisibility(View.VISIBLE);
                        } else {
                            mTvIsforceWc.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(fk) && fk.equals("1")) {
                            mTvIsforceFk.setVisibility(View.VISIBLE);
                        } else {
                            mTvIsforceFk.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception ex, String error) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish(String message, String finishType) {
                LgU.d("data", "  getData");
            }
        });
    }

    /**
     * The nested bundle is put into outState before the MapView writes to it, so the state ends up
     * under the key initMap reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }
        final Bundle finalMapViewBundle = mapViewBundle;
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onSaveInstanceState(finalMapViewBundle);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Null until onMapReady; markAndSaveLocation and the getLastKnownLocation callback call it
     * without a check.
     */
    GoogleMap mGoogleMap;

    /**
     * Turns on the my-location layer, catching the SecurityException thrown without permission,
     * then builds the request and fetches the last location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        try {
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setOnMapClickListener(this);
            mGoogleMap.setOnMyLocationButtonClickListener(this);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

        createLocationRequest();
        getLastKnownLocation();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                Intent intent = new Intent(context, MapsActivity.class);
                startActivity(intent);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returning false lets the map's default behaviour, moving the camera to the user, happen as
     * well as opening the map screen.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        Intent intent = new Intent(context , MapsActivity.class);
        startActivity(intent);
        return false;
    }

    /**
     * Returning false keeps the map's default marker behaviour after the map screen is launched.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                LgU.d("[*]Marker click........");
                Intent intent = new Intent(context, MapsActivity.class);
                startActivity(intent);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
        return false;
    }

    /**
     * Interval 0 asks for fixes as fast as possible; the fastest interval caps delivery at one per
     * 1000 ms.
     */
    protected void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Connects the location API, with this activity receiving onConnected and onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    public static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the cached GPS fix only when fine permission is granted and GPS is enabled;
     * otherwise null.
     */
    @SuppressLint("MissingPermission")
    public static Location getGPSLocation(Context context) {
        Location location = null;
        LocationManager locationManager = getLocationManager(context);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return location;
    }

    /**
     * Network counterpart of getGPSLocation, gated on coarse permission and the network provider
     * being enabled.
     */
    @SuppressLint("MissingPermission")
    public static Location getNetWorkLocation(Context context) {
        Location location = null;
        LocationManager locationManager = getLocationManager(context);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return location;
    }

    /**
     * Needs either location permission and a connected client; otherwise null.
     */
    @SuppressLint("MissingPermission")
    public static Location getGoogleLocation(Context context, GoogleApiClient mGoogleApiClient) {
        Location lastLocation = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (mGoogleApiClient.isConnected()) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }

        return lastLocation;
    }

    @SuppressLint("MissingPermission")
    protected void getLastKnownLocation() {
        Log.i("[*]Running..", "getLastKnownLocation");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                Log.i("[*]LocationProvider:", "" + location);
                // Assigned even when null, so a missing fused fix clears an older lastLocation
                // until the fallback fills it.
                lastLocation = location;
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (location == null) {
                    lastLocation = getLastLocation();
                    if (lastLocation == null) {
                        Log.i("[*]Invalid location", "....");
                        return;
                    } else {
                        mGoogleMap.setMyLocationEnabled(true);
                        markAndSaveLocation(lastLocation);
                        outputLocation(lastLocation);

                        LocationManager lm = getLocationManager(MainActivity.this);
                        // The fix came from the legacy fallback, so its listener is the one
                        // removed.
                        lm.removeUpdates(androidLocationListener);
                        return;
                    }
                }
                mGoogleMap.setMyLocationEnabled(true);
                markAndSaveLocation(location);
                outputLocation(location);

                // A fused fix was found, so fused updates started by startLocationUpdates are
                // stopped.
                fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
                return;
            }
        });
    }

    /**
     * Tries the GPS cache, then the network cache, and records which one succeeded in
     * locationProvider. When both fail it returns null and leaves locationProvider unchanged. Each
     * log label names the source that just failed.
     */
    protected Location getLastLocation() {
        Log.i("[*]Invalid location", "Google Location.");
        Location location = getGPSLocation(this);
        if (location == null) {
            Log.i("[*]Invalid location", "GPS Location.");
            location = getNetWorkLocation(MainActivity.this);

            if (location == null) {
                Log.i("[*]Invalid location", "Network Location.");
            } else {
                this.locationProvider = LocationManager.NETWORK_PROVIDER;
            }
        } else {
            this.locationProvider = LocationManager.GPS_PROVIDER;
        }

        return location;
    }

    /**
     * Logging only; location must not be null.
     */
    protected void outputLocation(Location location) {
        Log.i("[*]OutputLocation", " =============  ");
        Log.i("[*]OutputLocation ", "New Location: " + location);
        Log.i("[*]OutputLocation", "New Location getProvider " + location.getProvider());
        Log.i("[*]OutputLocation", "New Location getAccuracy " + location.getAccuracy());
        Log.i("[*]OutputLocation", "New Location getAltitude " + location.getAltitude());
        Log.i("[*]OutputLocation", "New Location Bearing() " + location.getBearing());
        Log.i("[*]OutputLocation", "New Location Extras() " + location.getExtras());
        Log.i("[*]OutputLocation", "New Location Latitude() " + location.getLatitude());
        Log.i("[*]OutputLocation", "New Location Longitude()() " + location.getLongitude());
        Log.i("[*]OutputLocation", " =============  ");
    }

    /**
     * Logging only; location must not be null.
     */
    protected void outputAddress(Address location) {
        Log.i("[*]Output Address", " =============  ");
        Log.i("[*]Output Address ", "New Location: " + location);
        Log.i("[*]Output Address", "New Address Country " + location.getCountryName());
        Log.i("[*]Output Address", "New Address City " + location.getLocality());
        Log.i("[*]Output Address", "New Address Street 1 " + location.getAddressLine(1));
        Log.i("[*]Output Address", "New Address Street 0 " + location.getAddressLine(0));
        Log.i("[*]Output Address", "New Address Latitude " + location.getLatitude());
        Log.i("[*]Output Address", "New Address Longitude " + location.getLongitude());

        Log.i("[*]Output Address", " =============  ");
    }

    /**
     * Clears every map overlay so only one marker remains, centres at zoom 15, stores the
     * coordinates as decimal strings (12.5 becomes "12.5") and starts a background address lookup.
     */
    protected void markAndSaveLocation(Location location) {
        Log.i("[*]Running..", "saveAndMarkLocation");
        MarkerOptions markerOptions = new MarkerOptions();
        mGoogleMap.clear(); // Clear All Components(Marker, Polyline, Circle)
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                location.getLongitude()), 15));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.chat_loc_point));
        mCurrLocation = mGoogleMap.addMarker(markerOptions);
        LgU.d("[*]Available location:", location.getLatitude() + " >>> " + location.getLongitude());
        PreferencesUtils.putString("location_lat", location.getLatitude() + "");
        PreferencesUtils.putString("location_lng", location.getLongitude() + "");

        getAddress(context, location.getLatitude(), location.getLongitude());
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        Log.i("[*]Running..", "onConnected");
        // Uses the legacy caches, not the connected client, for the first fix.
        final Location lastLocation = getLastLocation();
        Log.i("[*]Last known location:", "" + lastLocation);

        boolean IsConnected = mGoogleApiClient.isConnected();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) { return; }
        boolean isLocAvailable = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient).isLocationAvailable();
        Log.i("[*]Address checking...", "isConnected " + IsConnected + " isLocAvailable " + isLocAvailable);
        // With a fix, a balanced request (5 s interval, 3 s fastest, 0.1 m displacement) is stored
        // and updates to this listener are removed. Without one, a high-accuracy request (2 s, 1
        // s, 50 m) is started and delivers to onLocationChanged.
        if (lastLocation != null) {
            markAndSaveLocation(lastLocation);
            outputLocation(lastLocation);
            getAddress(context, lastLocation.getLatitude(), lastLocation.getLongitude());
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(3000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            mLocationRequest.setSmallestDisplacement(0.1F);

            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } else {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(2000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setSmallestDisplacement(50);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * The fused path needs mLocationRequest already built, and delivers on the calling thread's
     * Looper. The legacy paths ask for updates at most every 1000 ms and 10 m, and only when that
     * provider is enabled; otherwise nothing is requested.
     */
    @SuppressLint("MissingPermission")
    protected void startLocationUpdates() {
        LgU.d("[*]Start Location Update..", "..........." + this.locationProvider);
        if (this.locationProvider.equals(LocationManager.FUSED_PROVIDER)) {
            checkPermission(new CheckPermListener() {
                @Override
                public void superPermission() {
                    fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                }
            }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            LocationManager lm = getLocationManager(this);
            if (this.locationProvider.equals(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, androidLocationListener);
            } else if (this.locationProvider.equals(LocationManager.NETWORK_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, androidLocationListener);
            }
        }
    }

    /**
     * Clock-in dialog at 85 percent of screen width that outside touches cannot cancel. Its view
     * is rebuilt for each instance and its widgets are stored in outer fields.
     */
    public class Photo extends BaseDialog {
        Context context;
        /**
         * Required flags copied from preferences when the view is built; submit validation reads
         * these copies.
         */
        String str_old_isp = "";
        String str_old_iswc = "";
        String str_old_isfk = "";

        public Photo(Context context) {
            super(context);
            this.context = context;
            setCanceledOnTouchOutside(false);
        }

        @Override
        public View onCreateView() {
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());

            View view = View.inflate(context, R.layout.popu_photo, null);
            LinearLayout llTemperature = (LinearLayout) view.findViewById(R.id.llTemperature);
            temperature = (EditText) view.findViewById(R.id.et_temperature);
            guan = (ImageView) view.findViewById(R.id.img_guan);
            etcode = (EditText) view.findViewById(R.id.et_code);
            etkey = (EditText) view.findViewById(R.id.et_key);
            bt = (Button) view.findViewById(R.id.bt_ok);
            mImgCameraPp = (ImageView) view.findViewById(R.id.img_camera_pp); //照相
            mLayCameraPp = (FrameLayout) view.findViewById(R.id.lay_camera_pp); //照相
            mSpinnerWordcode = view.findViewById(R.id.spinner_wordcode);
            mSpinnerFunction = view.findViewById(R.id.spinner_function);

            mTvIsforcePhoto = (TextView) view.findViewById(R.id.tv_isforce_photo);
            mTvIsforceWc = (TextView) view.findViewById(R.id.tv_isforce_wc);
            mTvIsforceFk = (TextView) view.findViewById(R.id.tv_isforce_fk);

            str_old_isp = PreferencesUtils.getString("ISPhoto");
            str_old_iswc = PreferencesUtils.getString("ISWorkCOde");
            str_old_isfk = PreferencesUtils.getString("ISFuncationKey");


            if (!TextUtils.isEmpty(str_old_isp) && str_old_isp.equals("1")) {
                mTvIsforcePhoto.setVisibility(View.VISIBLE);
            } else {
                mTvIsforcePhoto.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(str_old_iswc) && str_old_iswc.equals("1")) {
                mTvIsforceWc.setVisibility(View.VISIBLE);
            } else {
                mTvIsforceWc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(str_old_isfk) && str_old_isfk.equals("1")) {
                mTvIsforceFk.setVisibility(View.VISIBLE);
            } else {
                mTvIsforceFk.setVisibility(View.GONE);
            }

            // A blank entry is appended and selected, so the default is no choice; its index
            // equals the source list size, which submit maps to an empty code. With three work
            // codes, index 3 is blank. An empty source leaves the spinner unattached.
            list_strw.clear();
            list_strc.clear();

            for (Category_M m : list_w) {
                list_strw.add(m.getName());
            }

            for (Category_M m : list_c) {
                list_strc.add(m.getName());
            }

            if (list_strw.size() != 0) {
                list_strw.add("");
                mSpinnerWordcode.attachDataSource(list_strw);
                mSpinnerWordcode.setSelectedIndex(list_strw.size() - 1);
            }

            if (list_strc.size() != 0) {
                list_strc.add("");
                mSpinnerFunction.attachDataSource(list_strc);
                mSpinnerFunction.setSelectedIndex(list_strc.size() - 1);
            }

            // Clears any earlier photo so the photo-required check applies to this punch.
            str_imghead = "";
            return view;
        }

        @Override
        public void setUiBeforShow() {
            // Zeroes the current fix and starts updates so a new fix arrives while the dialog is
            // open.
            str_Ads_Current = "";
            Lat_Current = 0;
            Lng_Current = 0;

            Log.i("[*]Punch Window...", "UI Display..");
            startLocationUpdates();

            guan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mLayCameraPp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Camera and storage permissions are both needed; the photo returns through
                    // onActivityResult under TAKE_PICTURE.
                    checkPermission(new CheckPermListener() {
                        @Override
                        public void superPermission() {
                            Intent intent = Capture.getCameraActivity(context);
                            startActivityForResult(intent, TAKE_PICTURE);
                        }
                    }, R.string.camera, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LgU.d("[*]Submit setOnClickListener:", ">>>>>>>>>>>>>>>>>>");
                    String chuntring_c = mSpinnerFunction.getText().toString().trim();
                    String chuntring_w = mSpinnerWordcode.getText().toString().trim();
                    int function_position = mSpinnerFunction.getSelectedIndex();
                    int wordcode_position = mSpinnerWordcode.getSelectedIndex();
                    strTemperature = temperature.getText().toString().trim();

                    // An index equal to the list size is the blank entry. An index outside the
                    // list, for instance after a fetch replaced it with a shorter one, throws and
                    // resets both codes to empty.
                    try {
                        if (function_position == list_c.size()) {
                            str_fu = "";
                        } else {
                            str_fu = list_c.get(function_position).getCode();
                        }

                        if (wordcode_position == list_w.size()) {
                            str_wd = "";
                        } else {
                            str_wd = list_w.get(wordcode_position).getCode();
                        }
                    } catch (Exception ex) {
                        str_fu = "";
                        str_wd = "";
                    }
                    // Starts a fresh fetch, but the mock check below reads lastLocation as it was
                    // before that fetch completes.
                    getLastKnownLocation();
                    if (lastLocation != null) {
                        if (lastLocation.isFromMockProvider()) {
                            LUtils.showToask(context, "You are using fake GPS, please cancel the fake location to be able to clock in.");
                            return;
                        }
                    }
                    // Checks photo, then work code, then function key; only the first missing item
                    // is reported.
                    if (!TextUtils.isEmpty(str_old_isp) && str_old_isp.equals("1") && TextUtils.isEmpty(str_imghead)) {
                        LgU.d("[*]Invalid str_imghead:", str_old_isp + ">>>>>>>>>>>>>>>>>>");
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_attendancePhotoRequired));
                       return;
                    } else {
                        if (!TextUtils.isEmpty(str_old_iswc) && str_old_iswc.equals("1") && TextUtils.isEmpty(str_wd)) {
                            LgU.d("[*]Invalid str_old_iswc:", str_old_iswc + ">>>>>>>>>>>>>>>>>>");
                            LUtils.showToask(context, getString(R.string.clockInDialog_alert_workCodeRequired));
                            return;
                        } else {
                            if (!TextUtils.isEmpty(str_old_isfk) && str_old_isfk.equals("1") && TextUtils.isEmpty(str_fu)) {
                                LgU.d("[*]Invalid str_old_isfk:", str_old_isfk + ">>>>>>>>>>>>>>>>>>");
                                LUtils.showToask(context, getString(R.string.clockInDialog_alert_functionKeyRequired));
                                return;
                            }
                        }
                    }
                    LgU.d("[*]Invalid **:", str_Ads_Current + ">>>>>>" + Lat_Current + ">>" + Lng_Current);

                    // The dialog closes without waiting for the upload result, and dismiss starts
                    // another last-location fetch.
                    SubmitRecord(str_fu, str_wd, strTemperature, true);
                    dismiss();
                }
            });
        }

        /**
         * Every close, by the close icon or after submit, refreshes the last known location.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            getLastKnownLocation();
        }
    }

    /**
     * Binds punch rows: an icon by source, formatted time, description and temperature, with
     * abnormal temperatures in red.
     */
    private class MyAdapter extends CommonAdapter<SignRecordM> {
        public MyAdapter(Context context, int layoutId, List<SignRecordM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SignRecordM signRecordM, int position) {
            TextView tv_time = (TextView) holder.getView(R.id.tv_time_itemmain);
            ImageView img_ads = (ImageView) holder.getView(R.id.img_ads_itemmain);

            // Sources 1, 2 and 3 each pick an icon; other values set none here.
            switch (signRecordM.getSource()) {
                case 1:
                    img_ads.setImageResource(R.mipmap.img_fprint_green);
                    break;
                case 2:
                    img_ads.setImageResource(R.mipmap.img_finger_green);
                    break;
                case 3:
                    img_ads.setImageResource(R.mipmap.ic_action_15);
                    break;
            }

            tv_time.setText(TimeUtils.str2time(signRecordM.getPunch_time(), ""));
            holder.setText(R.id.tv_ads_itemmain, "" + signRecordM.getDescribe());

            try
            {
                TextView tv_temperature = holder.getView(R.id.tv_temperature);
                // The first bind caches the view's original colours in a tag, so a recycled row
                // that was red can return to its default colours.
                if (tv_temperature.getTag(R.id.tv_temperature) == null)
                {
                    tv_temperature.setTag(R.id.tv_temperature, tv_temperature.getTextColors());
                }
                holder.setText(R.id.tv_temperature, signRecordM.getTemperature());
                if (signRecordM.isAbnormal())
                {
                    holder.setTextColor(R.id.tv_temperature, getResources().getColor(R.color.color_red));
                }
                else
                {
                    tv_temperature.setTextColor((ColorStateList) tv_temperature.getTag(R.id.tv_temperature));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Row clicks use the same role routing as the recent-punch header.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String UserRole = PreferencesUtils.getString("UserRole");
                    if (!TextUtils.isEmpty(UserRole) && UserRole.equals("1")) {
                        Intent intent = new Intent(context, RecentPunchesPerson.class);
                        intent.putExtra("PersonPin", PreferencesUtils.getString("UserWrokNo"));
                        context.startActivity(intent);
                    } else if (!TextUtils.isEmpty(UserRole) && UserRole.equals("2")) {
                        context.startActivity(new Intent(context, RecentPunchesActivity.class));
                    } else {
                        context.startActivity(new Intent(context, RecentPunchesActivity.class));
                    }
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        LgU.d("??");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LgU.d("gg");
    }

    /**
     * Takes one fix, then stops updates and disconnects, so further fixes need the client to
     * reconnect.
     */
    @Override
    public void onLocationChanged(Location location) {
        markAndSaveLocation(location);
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }

    /**
     * Only warns when GPS and network providers are both off; one enabled provider is enough.
     */
    private void checkLocationEnabled() {
        LocationManager locationManager = this.getLocationManager(this);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if ( !gps_enabled && !network_enabled) {
            showSettingsAlert(context);
        } else {
            LgU.d("[*]Location enable checking,....", "Enable");
        }
    }

    /**
     * Settings opens system location settings; Cancel only closes the alert.
     */
    public void showSettingsAlert(final Context context){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("Location Settings");

        alertDialog.setMessage("Location is not enabled. Do you want to go to settings menu ?");

        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Legacy listener used by startLocationUpdates. It drops null fixes and any accuracy radius
     * above 100 m, e.g. 150 m is ignored and 30 m accepted, then updates the shared fix, geocodes
     * it and stores it without redrawing the map.
     */
    private final android.location.LocationListener androidLocationListener = new android.location.LocationListener() {
        public void onLocationChanged(Location location) {
            LgU.d("[*]Android Location Listener..", "" + location);
            if (location == null) {
                return;
            }
            LgU.d(location.getAccuracy() + "m");
            if (location.getAccuracy() > 100) {
                return;
            }
            lastLocation = location;
            Lat_Current = location.getLatitude();
            Lng_Current = location.getLongitude();

            getAddress(context, Lat_Current, Lng_Current);

            PreferencesUtils.putString("location_lat", location.getLatitude() + "");
            PreferencesUtils.putString("location_lng", location.getLongitude() + "");
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Applies the same 100 m filter as androidLocationListener and also logs every field of the
     * fix.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                LgU.d("[*]Location listener..", "" + location);
            }

            LgU.d(location.getAccuracy() + "m");
            if (location.getAccuracy() > 100) {
                return;
            }
            lastLocation = location;
            Lat_Current = location.getLatitude();
            Lng_Current = location.getLongitude();

            getAddress(context, Lat_Current, Lng_Current);

            PreferencesUtils.putString("location_lat", location.getLatitude() + "");
            PreferencesUtils.putString("location_lng", location.getLongitude() + "");
            float accuracy = location.getAccuracy();//获取定位精度,默认的单位时米
            double altitude = location.getAltitude();//获取海拔,海拔的单位时米
            float bearing = location.getBearing();//获取当前的运动方向，正北开始（范围：0.0-360.0）
            long elapsedRealtimeNanos = location.getElapsedRealtimeNanos();//获取开机以来的时间  单位纳秒
            double latitude = location.getLatitude();//获取当前纬度
            double longitude = location.getLongitude();//获取当前的经度
            String provider = location.getProvider();//获取当前的定位方式
            float speed = location.getSpeed();//获取当前的速度  单位时m/s
            long time = location.getTime();//获取当前的时间戳
            LgU.d("位置信息：" + "Accuracy :" + accuracy +
                    "\nAltitude :" + altitude
                    + "\nBearing :" + bearing
                    + "\nElapsedRealtimeNanos :" + elapsedRealtimeNanos
                    + "\nLatitude :" + latitude
                    + "\nLongitude :" + longitude
                    + "\nProvider :" + provider
                    + "\nSpeed :" + speed
                    + "\nTime :" + time + "\n" + "");
        }
    };

    /**
     * Fused callback used by startLocationUpdates. With a batch it keeps the most accurate fix of
     * at most 100 m, with ties going to the later one, e.g. 80, 40, 40 picks the last. A null
     * result tries the legacy caches with the same filter.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            LgU.d("[*]Location Callback", ".........");
            float currentAccuracy = 100;
            boolean isUpdate = false;

            if (locationResult == null) {
                Location bestLocation = getLastLocation();
                if (bestLocation == null) {
                    return;
                }
                LgU.d(bestLocation.getAccuracy() + "m-->GPS * Network");
                if (bestLocation.getAccuracy() > 100) {
                    return;
                }
                lastLocation = bestLocation;
                Lat_Current = bestLocation.getLatitude();
                Lng_Current = bestLocation.getLongitude();

                getAddress(context, Lat_Current, Lng_Current);

                PreferencesUtils.putString("location_lat", bestLocation.getLatitude() + "");
                PreferencesUtils.putString("location_lng", bestLocation.getLongitude() + "");
            } else {
                for (Location item : locationResult.getLocations()) {
                    if (item == null) {
                        continue;
                    }
                    Log.d(TAG, ("onLocationResult: " + item.toString() + "  " + item.getLatitude() + " - " +
                            item.getLongitude()));
                    LgU.d(item.getAccuracy() + "m");
                    if (item.getAccuracy() <= currentAccuracy) {
                        currentAccuracy = item.getAccuracy();
                        lastLocation = item;
                        Lat_Current = item.getLatitude();
                        Lng_Current = item.getLongitude();
                        isUpdate = true;
                    }
                }

                if (isUpdate) {
                    getAddress(context, Lat_Current, Lng_Current);

                    PreferencesUtils.putString("location_lat", Lat_Current + "");
                    PreferencesUtils.putString("location_lng", Lng_Current + "");
                    return;
                }
            }

            // Rounds without an accepted batch fix count toward MaxErrorCount; reaching it resets
            // the count and, if a submit is pending, posts the failure message.
            fetchLocationErrorCount++;
            if (fetchLocationErrorCount >= MaxErrorCount) {
                fetchLocationErrorCount = 0;
                if (ISSubmitData) {
                    ISSubmitData = false;
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };

    /**
     * The MapView must get each lifecycle call; these calls use the same permission gate as its
     * onCreate in initMap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onResume();
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);

        // Pending flags from EventBus messages are consumed once here, when the screen comes back.
        if (isReData) {
            isReData = false;
            GetCurrentData(true);
        }

        if (isClockIn) {
            isClockIn = false;
            twinkRefresh.startRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onStart();
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void onStop() {
        super.onStop();
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onStop();
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The map is paused before the activity's own onPause, and destroyed before onDestroy below.
     */
    @Override
    protected void onPause() {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onPause();
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onDestroy();
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onLowMemory();
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Asks for at most one English-language result. It returns null when none is found or the
     * lookup throws, for example without a network.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static List<Address> getGeoCoderAddress(Context context, double lat, double lng) {
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (null != addresses && addresses.size() > 0) {
                return addresses;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private String getAddressJson(List<Address> addressL) {
        Address address = addressL.get(0);
        String S = "[{\"mAddressLines\":{\"0\":\"" + address.getAddressLine(0) +"\"},\"mCountryCode\":\"" + address.getCountryCode()+"\"}]";

        return S;
    }

    /**
     * Runs on a new thread because Geocoder blocks. The Gson form of the address is used unless it
     * lacks the text countryCode, in which case getAddressJson's form replaces it. The shared
     * fields and preference are written from this worker thread. The event is posted even when
     * geocoding fails, carrying an empty address.
     */
    public void getAddress(final Context mcontest, final double latitude, final double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> address = getGeoCoderAddress(mcontest, latitude, longitude);
                final TimeZone timezone = TimeZone.getDefault();
                LgU.d("[*]TimeZone:", timezone.getID());
                String a = "";
                LgU.d("[*]Compile Address:", address + "" + latitude +" -- " + longitude);
                if (address != null) {
                    outputAddress(address.get(0));

                    String Country = address.get(0).getCountryName();
                    String Address_a = address.get(0).getAddressLine(0);
                    LgU.d("[*]Current Address：", locationProvider + "--" + address);
                    if (!TextUtils.isEmpty(Address_a)) {
                        a = new Gson().toJson(address);
                    }
                    LgU.d("[*]Json Address：", a);

                    if (!TextUtils.isEmpty(Address_a)) {
                        if (!a.contains("countryCode")) {
                            a = getAddressJson(address);
                            LgU.d("[*]String Builder Address：", a);
                        }
                    }

                    str_Ads_Current = a;
                    if (!TextUtils.isEmpty(str_Ads_Current)) {
                        PreferencesUtils.putString("location_address", str_Ads_Current);
                    }
                    // A pending submit is resent through the Handler so it runs on the main thread
                    // once an address is known.
                    if (ISSubmitData) {
                        ISSubmitData = false;
                        handler.sendEmptyMessage(1);
                    }
                }
                boolean isMockLocation = (lastLocation != null) && (lastLocation.isFromMockProvider());

                EventBus.getDefault().post(new MessageEvent("GetAds_Result", latitude, longitude, a, isMockLocation));
            }
        }).start();
    }

    /**
     * Runs on the main thread. CL_SET is accepted but does nothing; ReData and UPClockData only
     * set flags for onResume; GetAds and GetLastLocation start location work at once.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent m) {
        String messageName = m.name;
        if (TextUtils.isEmpty(messageName)) {
            return;
        }
        LgU.d("收到 回调消息" + messageName);
        if (messageName.equals("CL_SET")) {

        } else if (messageName.equals("ReData")) {
            isReData = true;
        } else if (messageName.equals("GetAds")) {
            this.startLocationUpdates();
        } else if (messageName.equals("GetLastLocation")) {
            this.getLastKnownLocation();
        } else if (messageName.equals("UPClockData")) {
            refreshType = 1;
            isClockIn = true;   //这个用来获取考勤
        }
    }

    /**
     * Built during activity construction, so it runs on the main thread's Looper and lets worker
     * threads reach the UI. Message 1 resubmits the saved punch without a loading indicator;
     * message 2 hides the dialog and shows the location failure text.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                SubmitRecord(str_fu, str_wd, strTemperature, false);
            }
            else if (msg.what == 2) {
                hideDialog();
                String PleasePunchRecordAgainThankYou = context.getString(R.string.clockInDialog_alert_gettingLocationFailed);
                LUtils.showToask(context, PleasePunchRecordAgainThankYou);
            }
            return false;
        }
    });
}
