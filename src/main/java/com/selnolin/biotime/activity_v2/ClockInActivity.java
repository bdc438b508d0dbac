/*
 * Runs the attendance home screen: it loads the recent punches, a weekly or monthly summary pie,
 * the punch rule, and the lists of punch states and work codes from the REST service, both on
 * create and on pull-to-refresh, and it shows the current position on an embedded map. Position
 * comes first from the fused provider's last known fix, then from the platform GPS or network
 * provider; each accepted fix updates the shared coordinates and saved preferences, and getAddress
 * reverse-geocodes it on a worker thread and posts an EventBus event. Tapping the clock icon opens
 * ClockInDialog, which checks the rule's required fields and calls ProcessClockIn to post the
 * punch.
 */
package com.selnolin.biotime.activity_v2;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import com.alibaba.fastjson.JSONArray;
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
import com.hedan.piechart_library.PieChartBean;
import com.hedan.piechart_library.PieChart_View;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.MainActivity;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.MapsActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.PunchStateModel;
import com.selnolin.biotime.bean_v2.TransactionModel;
import com.selnolin.biotime.bean_v2.WorkCodeModel;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.BitmapHelper;
import com.selnolin.biotime.utils.Capture;
import com.selnolin.biotime.utils.CircularAnimUtil;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.MiPictureHelper;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.selnolin.biotime.widget.CustomeDialog;
import com.selnolin.biotime.widget.spinner.NiceSpinner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity registers itself for map readiness, map clicks, the my-location button, and
 * GoogleApiClient connection and location callbacks. The platform listener and the fused
 * LocationCallback are fields declared further down.
 */
public class ClockInActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener {

    @BindView(R.id.img_click)
    ImageView imgClick;
    @BindView(R.id.tv_title_main)
    TextView tvTitleMain;
    @BindView(R.id.rl_record_main)
    RecyclerView rlvRecordMain;
    @BindView(R.id.piechart)
    PieChart_View pieView;
    @BindView(R.id.ll_recent)
    LinearLayout llRecent;
    @BindView(R.id.twinklingrefresh)
    TwinklingRefreshLayout twinkRefresh;
    @BindView(R.id.rg_house_check)
    RadioGroup rgHouseCheck;
    @BindView(R.id.rb_house_check_1)
    RadioButton rbHouseCheck1;
    @BindView(R.id.rb_house_check_2)
    RadioButton rbHouseCheck2;
    @BindView(R.id.ll_shouye)
    LinearLayout activityShouYe;
    @BindView(R.id.img_logo)
    ImageView imageView;

    /**
     * A new dialog is built on each tap of the clock icon, so its spinners always reflect the
     * lists as they stand at that moment.
     */
    private ClockInDialog clockInDialog;
    /**
     * These three markers belong to the most recently built dialog; updateWidget assigns them, and
     * getPunchRule touches them only while that dialog is showing.
     */
    private TextView tvRequireCapture;
    private TextView tvRequireWorkCode;
    private TextView tvRequirePunchState;
    private MyAdapter adapter;
    private ImageView winClose, imgCapture;
    private FrameLayout flCamera;
    private Button submitBtn;
    private Uri tempUri;
    private NiceSpinner mSpinnerWordcode, mSpinnerFunction;
    private Location curLocation;

    /**
     * Key of the nested Bundle that holds MapView state inside the activity's saved state, written
     * in onSaveInstanceState and read in initMap.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    private static final int REQUESTCODE = 6001;
    MapView mMapView;
    GoogleMap mGoogleMap;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    Marker mCurrLocation;
    LatLng latLng;
    /**
     * Most recent accepted fix; the mock-provider test before opening the dialog and before
     * submitting reads it, and a null value passes that test.
     */
    Location lastLocation;
    FusedLocationProviderClient fusedLocationProviderClient;
    boolean locationUpdate = false;
    /**
     * Starts as "fused"; getLastLocation switches it to "gps" or "network" when one of those
     * fallbacks yields a fix, and nothing in this class sets it back, so later
     * startLocationUpdates calls use the LocationManager path.
     */
    private String locationProvider = "fused";

    /**
     * Backing list of the adapter created in initView, so it is cleared and refilled in place
     * rather than replaced; the menu button also passes it to other screens through intent extras.
     */
    List<TransactionModel> recent_transactions = new ArrayList<>();
    List<WorkCodeModel> work_codes = new ArrayList<>();
    List<PunchStateModel> punch_states = new ArrayList<>();
    /**
     * Server codes, not display aliases, that the submit button chooses; the handler reuses them
     * when it resubmits.
     */
    private String work_code = "";
    private String punch_state = "";
    /**
     * Empty means no photo has been taken; setImageToView fills it and resetData clears it each
     * time a dialog view is built.
     */
    private String base64Capture = "";

    /**
     * Five slice colours, used by fillOutPie in the order late, early_out, absent, leave and
     * overtime.
     */
    int colors[] = {Color.parseColor("#ff3366"), Color.parseColor("#a2cb3c"), Color.parseColor("#0494e3"), Color.parseColor("#f6b621"), Color.parseColor("#5bd7a3")};
    /**
     * Pie data; each summary callback clears it before fillOutPie appends, because fillOutPie only
     * adds.
     */
    ArrayList<PieChartBean> lists = new ArrayList<>();

    /**
     * Display aliases whose indices match work_codes and punch_states, so a spinner index maps
     * straight back to a model.
     */
    List<String> workCodeOpts = new ArrayList<>();
    List<String> punchStateOpts = new ArrayList<>();

    private boolean isReData = false;
    /**
     * Set by the RefreshRecentPunchOnly event; onResume then starts a refresh, and onRefresh
     * fetches only recent punches and clears the flag.
     */
    private boolean refreshRecentPunchOnly = false;

    /**
     * Coordinates and address sent with a punch; the dialog seeds them from preferences, location
     * callbacks overwrite the numbers, and getAddress's worker thread overwrites the address.
     */
    private double cur_longitude = 0;
    private double cur_latitude = 0;
    private String cur_location = "";

    private boolean isRefresh = false;
    private boolean isClockIn = false;
    private int refreshType = 1;
    private boolean ISSubmitData = false;
    /**
     * When true, the next successful geocode clears it and submits a punch through the handler.
     */
    private boolean ProcessSubmit = false;
    private boolean isMockData = false;
    /**
     * Counts geocoding attempts that found no address; submitting and each successful geocode
     * reset it to 0.
     */
    private int failedLocation = 0;
    private int allowFailedLocation = 3;
    /**
     * Filled from the punch rule; submit validation reads these fields, while the dialog markers
     * read the copies saved in preferences.
     */
    private boolean requireCapture = false;
    private boolean requireWorkCode = false;
    private boolean requirePunchState = false;

    /**
     * Views are bound before initView uses them, and the fused client is created before
     * initPermission leads through initMap and onMapReady to getLastKnownLocation, which needs it.
     * initView also creates the adapter before any request from getInitialData can call
     * notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        getInitialSetup();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ClockInActivity.this);
        initView();
        initPermission(savedInstanceState);
        getInitialData();
    }

    private void getInitialSetup() {
        // Puts the company name saved in preferences under this key into the base title.
        String company = PreferencesUtils.getString("BioTime");
        baseTitle.setText(company);
    }

    /**
     * Reloads today's recent transactions into the adapter's list, then notifies the adapter;
     * onFinish ends the refresh indicator that the pull-to-refresh listener started.
     */
    private void getRecentPunch() {
        RESTService.getInstance(context).getTodayRecent3Transaction(new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Clearing first makes each refresh replace the rows instead of appending to them.
                recent_transactions.clear();
                JSONArray results = jsonObject.getJSONArray("results");
                System.out.println(results);
                for (int i = 0; i < results.size(); i++) {
                    TransactionModel t = new TransactionModel();
                    // punch_time is a long timestamp that MyAdapter formats with
                    // TimeUtils.stamp2time; source picks the row icon there.
                    t.setPunch_time(results.getJSONObject(i).getLong("punch_time"));
                    t.setPunch_state(results.getJSONObject(i).getString("punch_state"));
                    t.setDescription(results.getJSONObject(i).getString("description"));
                    t.setSource(results.getJSONObject(i).getInteger("source"));
                    recent_transactions.add(t);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                twinkRefresh.finishLoadmore();
                twinkRefresh.finishRefreshing();
            }
        });
    }

    /**
     * Adds one slice for each positive count, so zero counts leave no empty wedge. For example
     * late 2, early_out 0, absent 0, leave 0 and overtime 1 gives two slices: colors[0] labelled
     * "2 " and colors[4] labelled "1 ". Callers clear lists first, since this method only appends.
     */
    private void fillOutPie(JSONObject jsonObject) {
        int late = jsonObject.getInteger("late");
        int early_out = jsonObject.getInteger("early_out");
        int absent = jsonObject.getInteger("absent");
        int leave = jsonObject.getInteger("leave");
        int overtime = jsonObject.getInteger("overtime");
        if (late > 0) {
            lists.add(new PieChartBean(colors[0], late, late + " "));
        }

        if (early_out > 0) {
            lists.add(new PieChartBean(colors[1], early_out, early_out + " "));
        }

        if (absent > 0) {
            lists.add(new PieChartBean(colors[2], absent, absent + " "));
        }

        if (leave > 0) {
            lists.add(new PieChartBean(colors[3], leave, leave + " "));
        }

        if (overtime > 0) {
            lists.add(new PieChartBean(colors[4], overtime, overtime + " "));
        }
        // Styling is applied again before each setData, and then the pie animates in.
        pieView.setTextColor(getResources().getColor(R.color.white));
        pieView.setIsTouchFlag(false);
        pieView.setTextOrientation(1);
        pieView.setData(lists);
        pieView.startAnimator();
    }

    /**
     * Weekly counts, loaded at start and on refresh and chosen by the first radio button; the
     * response goes to the same pie as the monthly one.
     */
    private void getAttendanceWeeklySummary() {
        RESTService.getInstance(context).getWeeklyAttendanceSummary(new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                lists.clear();
                System.out.println(jsonObject);
                fillOutPie(jsonObject);
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Monthly counts, loaded only when the second radio button is tapped; the pie is cleared and
     * redrawn the same way.
     */
    private void getAttendanceMonthlySummary() {
        RESTService.getInstance(context).getMonthlyAttendanceSummary(new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                lists.clear();
                System.out.println(jsonObject);
                fillOutPie(jsonObject);
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads the three require flags into fields for submit validation and into preferences for
     * dialogs built later. If a dialog is already showing, its markers change at once.
     */
    private void getPunchRule() {
        RESTService.getInstance(context).getPunchRule(new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                System.out.print(jsonObject);
                requireCapture = jsonObject.getBoolean("require_capture");
                requirePunchState = jsonObject.getBoolean("require_punch_state");
                requireWorkCode = jsonObject.getBoolean("require_work_code");
                PreferencesUtils.putBoolean("requireCapture", requireCapture);
                PreferencesUtils.putBoolean("requirePunchState", requirePunchState);
                PreferencesUtils.putBoolean("requireWorkCode", requireWorkCode);

                // Any exception from updating the markers is printed and not passed on, so the
                // flags are stored either way.
                try {
                    if (clockInDialog != null) {
                        if (clockInDialog.isShowing()) {
                            if (requireCapture) {
                                tvRequireCapture.setVisibility(View.VISIBLE);
                            } else {
                                tvRequireCapture.setVisibility(View.GONE);
                            }
                            if (requirePunchState) {
                                tvRequirePunchState.setVisibility(View.VISIBLE);
                            } else {
                                tvRequirePunchState.setVisibility(View.GONE);
                            }
                            if (requireWorkCode) {
                                tvRequireWorkCode.setVisibility(View.VISIBLE);
                            } else {
                                tvRequireWorkCode.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Each punch state keeps a code, which is sent, and an alias, which is shown in the function
     * spinner.
     */
    private void getPunchState() {
        RESTService.getInstance(context).getPunchState(new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                punch_states.clear();
                JSONArray results = jsonObject.getJSONArray("results");
                System.out.println(results);
                for (int i = 0; i < results.size(); i++) {
                    PunchStateModel p = new PunchStateModel();
                    p.setCode(results.getJSONObject(i).getString("code"));
                    p.setAlias(results.getJSONObject(i).getString("alias"));
                    punch_states.add(p);
                }

                System.out.println(punch_states);
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Each work code keeps an id, a code that is sent, and an alias that is shown in the work-code
     * spinner.
     */
    private void getWorkCode() {
        RESTService.getInstance(context).getWorkCode(new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                work_codes.clear();
                JSONArray results = jsonObject.getJSONArray("results");
                System.out.println(results);
                for (int i = 0; i < results.size(); i++) {
                    WorkCodeModel w = new WorkCodeModel();
                    w.setId(results.getJSONObject(i).getInteger("id"));
                    w.setCode(results.getJSONObject(i).getString("code"));
                    w.setAlias(results.getJSONObject(i).getString("alias"));
                    work_codes.add(w);
                }

                System.out.println(work_codes);
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Starts five independent requests with no ordering between them; a dialog built before some
     * of them return shows whatever lists have arrived.
     */
    private void getInitialData() {
        getRecentPunch();
        getAttendanceWeeklySummary();
        getPunchRule();
        getPunchState();
        getWorkCode();
    }

    /**
     * Map setup runs inside the fine-location permission callback; the storage request has an
     * empty callback, so granting it starts nothing here.
     */
    private void initPermission(Bundle savedInstanceState) {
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
     * With no OEMVendor preference the bundled icon is shown. Otherwise the vendor name and the
     * current millis build a relative path for LUtils.getImgUrl, so each call asks for a different
     * URL; a failed load falls back to the bundled icon.
     */
    private void initLogo() {
        if (TextUtils.isEmpty(PreferencesUtils.getString("OEMVendor"))) {
            Glide.with(context).load(R.mipmap.ic_action_01)
                    .asBitmap()
                    .into(imageView);
        } else {
            Log.d("OEM Vendor", PreferencesUtils.getString("OEMVendor"));
            String sLogoUrl = String.format("/files/oem/%s.png?stamp=%s", PreferencesUtils.getString("OEMVendor"), System.currentTimeMillis());
            Log.d("Logo Url", sLogoUrl);
            Glide.with(context).load(LUtils.getImgUrl(sLogoUrl))
                    .asBitmap()
                    .error(R.mipmap.ic_action_01)
                    .into(imageView);
        }
    }

    private void initView() {
        initLogo();

        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are ArrayList instances, which is what makes the Serializable cast
                // work for these extras.
                Intent intent = new Intent(context, MainMenuActivity.class);
                intent.putExtra("workCode", (Serializable) work_codes);
                intent.putExtra("punchState", (Serializable) punch_states);
                CircularAnimUtil.startActivity(context, intent, baseMenu, R.color.main);
            }
        });

        checkLocationEnabled(); /* 检查Location是否开启 */

        // The adapter is given the recent_transactions instance itself, which is why
        // getRecentPunch mutates that list in place.
        rlvRecordMain.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(context, R.layout.item_main_record, recent_transactions);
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

        // Load-more is off, so only a pull-down triggers the listener.
        twinkRefresh.setEnableLoadmore(false);
        twinkRefresh.setAutoLoadMore(false);
        twinkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                isRefresh = true;
                getRecentPunch();
                if (!refreshRecentPunchOnly) {
                    getAttendanceWeeklySummary();
                    getPunchRule();
                    getPunchState();
                    getWorkCode();
                } else {
                    refreshRecentPunchOnly = false;
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });

    }

    /**
     * Restores MapView state from the nested bundle, if any, and asks for the map asynchronously;
     * onMapReady continues the setup.
     */
    private void initMap(Bundle savedInstanceState) {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                Bundle mapViewBundle = null;
                if (savedInstanceState != null) {
                    mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
                }
                // *** IMPORTANT ***
                // MapView requires that the Bundle you pass contain _ONLY_ MapView SDK
                // objects or sub-Bundles.
                mMapView.onCreate(mapViewBundle);
                mMapView.getMapAsync(ClockInActivity.this);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void back(View view) {
        StartActivity(MainActivity.class);
    }

    @OnClick({R.id.img_click, R.id.ll_recent, R.id.tv_title_main, R.id.rb_house_check_1, R.id.rb_house_check_2})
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
            case R.id.ll_recent:
                // Routes by the stored role: "2" opens the team transaction list, while an empty
                // role, "1", or any other value opens the user's own list with the stored emp id.
                // For example, a role of "3" takes the last branch.
                String role = PreferencesUtils.getString("appRole");

                if (TextUtils.isEmpty(role)) {
                    Intent intent = new Intent(context, TransactionActivity.class);
                    intent.putExtra("emp", PreferencesUtils.getString("emp"));
                    context.startActivity(intent);
                } else {
                    if (role.equals("1")) {
                        Intent intent = new Intent(context, TransactionActivity.class);
                        intent.putExtra("emp", PreferencesUtils.getString("emp"));
                        context.startActivity(intent);
                    } else if (role.equals("2")) {
                        context.startActivity(new Intent(context, TeamTransactionActivity.class));
                    } else {
                        Intent intent = new Intent(context, TransactionActivity.class);
                        intent.putExtra("emp", PreferencesUtils.getString("emp"));
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.img_click:
                // The dialog opens only when GPS is on and the last fix is not from a mock
                // provider; with no fix yet the mock test passes.
                clockInDialog = new ClockInDialog(this);
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        if (!LUtils.isOPenGPS(context)) {
                            ShowNoGPS(); /* 提示开启GPS */
                        } else {
                            // check GPS Location, avoid FAKE data or mock location
                            if ((lastLocation != null) && lastLocation.isFromMockProvider()) {
                                LUtils.showToask(context, "You are using fake GPS, please cancel the fake location to be able to clock in.");
                                return;
                            }
                            clockInDialog.show();
                        }
                    }
                }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            // The two radio buttons switch the pie between the weekly and monthly summaries.
            case R.id.rb_house_check_1:
                getAttendanceWeeklySummary();
                break;
            case R.id.rb_house_check_2:
                getAttendanceMonthlySummary();
                break;
        }
    }

    /**
     * Inner class, so it reads and writes the activity's lists, flags and views directly.
     * setUiBeforShow wires the views that onCreateView assigns.
     */
    public class ClockInDialog extends BaseDialog {
        Context context;

        public ClockInDialog(Context context) {
            super(context);
            this.context = context;
            // Touches outside do not close it; the close icon and a successful submit call
            // dismiss.
            setCanceledOnTouchOutside(false);
        }

        /**
         * widget setting
         */
        public void updateWidget(View view) {
            tvRequireCapture = view.findViewById(R.id.tv_isforce_photo);
            tvRequireWorkCode = view.findViewById(R.id.tv_isforce_wc);
            tvRequirePunchState = view.findViewById(R.id.tv_isforce_fk);

            if (PreferencesUtils.getBoolean("requireCapture")) {
                tvRequireCapture.setVisibility(View.VISIBLE);
            } else {
                tvRequireCapture.setVisibility(View.GONE);
            }

            if (PreferencesUtils.getBoolean("requirePunchState")) {
                tvRequirePunchState.setVisibility(View.VISIBLE);
            } else {
                tvRequirePunchState.setVisibility(View.GONE);
            }

            if (PreferencesUtils.getBoolean("requireWorkCode")) {
                tvRequireWorkCode.setVisibility(View.VISIBLE);
            } else {
                tvRequireWorkCode.setVisibility(View.GONE);
            }
        }

        /**
         * Rebuilds the alias lists. When work codes are optional, an empty entry is appended at
         * index work_codes.size() and selected: with three codes the options are the three aliases
         * plus "", index 3 is selected, and at submit 3 < 3 fails, so no code is sent. Both
         * punch-state branches select the first entry. An empty list leaves its spinner without
         * data.
         */
        public void resetData(View view) {
            mSpinnerWordcode = view.findViewById(R.id.spinner_wordcode);
            mSpinnerFunction = view.findViewById(R.id.spinner_function);

            workCodeOpts.clear();
            punchStateOpts.clear();

            for (WorkCodeModel w : work_codes) {
                workCodeOpts.add(w.getAlias());
            }

            for (PunchStateModel p : punch_states) {
                punchStateOpts.add(p.getAlias());
            }

            if (work_codes.size() > 0) {
                if (PreferencesUtils.getBoolean("requireWorkCode")) {
                    mSpinnerWordcode.attachDataSource(workCodeOpts);
                    mSpinnerWordcode.setSelectedIndex(0);
                } else {
                    workCodeOpts.add("");
                    mSpinnerWordcode.attachDataSource(workCodeOpts);
                    mSpinnerWordcode.setSelectedIndex(work_codes.size());
                }
            }

            if (punch_states.size() > 0) {
                if (PreferencesUtils.getBoolean("requirePunchState")) {
                    mSpinnerFunction.attachDataSource(punchStateOpts);
                    mSpinnerFunction.setSelectedIndex(0);
                } else {
                    mSpinnerFunction.attachDataSource(punchStateOpts);
                    mSpinnerFunction.setSelectedIndex(0);
                }
            }

            // Clearing the capture stops a photo from an earlier dialog from satisfying this one's
            // photo rule.
            base64Capture = "";
        }

        @Override
        public View onCreateView() {
            // Dialog width is 85 percent of the screen.
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());
            View inflate = View.inflate(context, R.layout.popu_photo, null);
            // These are activity fields, so setUiBeforShow and setImageToView can reach the views
            // of the current dialog.
            winClose = inflate.findViewById(R.id.img_guan);
            submitBtn = inflate.findViewById(R.id.bt_ok);
            imgCapture = inflate.findViewById(R.id.img_camera_pp);
            flCamera = inflate.findViewById(R.id.lay_camera_pp);
            updateWidget(inflate);
            resetData(inflate);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The saved strings default to "0", which parses to 0.0, so a punch before any fix
            // would carry zero coordinates until a callback replaces them.
            cur_location = PreferencesUtils.getString("location_address"); /* the last saved fix, until a new one arrives */
            cur_latitude = Double.parseDouble(PreferencesUtils.getString("location_lat", "0"));
            cur_longitude = Double.parseDouble(PreferencesUtils.getString("location_lng", "0"));

            Log.i("[*]Punch Window...", "UI Display..");
            // Starts a stream of updates whose callbacks overwrite the seeded values while the
            // dialog is open.
            startLocationUpdates(); /* 手动刷新 */
            winClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            flCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermission(new CheckPermListener() {
                        @Override
                        public void superPermission() {
                            Intent intentFromCapture = Capture.getCameraActivity(context);
                            // Request code 0 equals TAKE_PICTURE, which onActivityResult routes
                            // through Capture.
                            startActivityForResult(intentFromCapture, 0);
                        }
                    }, R.string.camera, android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLastKnownLocation answers asynchronously, so the mock test just below
                    // still sees the lastLocation held before this tap.
                    failedLocation = 0;
                    getLastKnownLocation();

                    // check GPS Location, avoid FAKE data or mock location
                    if ((lastLocation != null) && lastLocation.isFromMockProvider()) {
                        LUtils.showToask(context, "You are using fake GPS, please cancel the fake location to be able to clock in.");
                        return;
                    }

                    // A selected index at or past the end of a list (the blank work-code entry, or
                    // a spinner with no data) leaves that value as "".
                    int funcIndex = mSpinnerFunction.getSelectedIndex();
                    int wordIndex = mSpinnerWordcode.getSelectedIndex();
                    work_code = "";
                    punch_state = "";

                    if (wordIndex < work_codes.size()) {
                        work_code = work_codes.get(wordIndex).getCode();
                    }

                    if (funcIndex < punch_states.size()) {
                        punch_state = punch_states.get(funcIndex).getCode();
                    }

                    // Checks run in the order photo, work code, punch state; the first failure
                    // shows a toast and returns, leaving the dialog open.
                    if ((requireCapture) && (TextUtils.isEmpty(base64Capture))) {
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_attendancePhotoRequired));
                        return;
                    }

                    if ((requireWorkCode) && (TextUtils.isEmpty(work_code))) {
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_workCodeRequired));
                        return;
                    }

                    if ((requirePunchState) && (TextUtils.isEmpty(punch_state))) {
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_functionKeyRequired));
                        return;
                    }

                    // The punch uses cur_latitude, cur_longitude and cur_location as they are now,
                    // and the dialog closes without waiting for the server.
                    ProcessClockIn(punch_state, work_code);
                    dismiss();
                }
            });
        }

        /**
         * After closing it asks for the last known location again; a fused success there removes
         * mLocationCallback, ending the stream started in setUiBeforShow.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            getLastKnownLocation();
        }
    }

    /**
     * Row binder for recent punches: the source picks the icon and punch_time is shown as
     * formatted time.
     */
    private class MyAdapter extends CommonAdapter<TransactionModel> {
        public MyAdapter(Context context, int layoutId, List<TransactionModel> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(ViewHolder holder, TransactionModel item, int position) {
            TextView tv_time_itemmain = holder.getView(R.id.tv_time_itemmain);
            ImageView img_ads_itemmain = holder.getView(R.id.img_ads_itemmain);

            // Sources 1, 2 and 3 each set their own icon; any other value leaves the image view as
            // this method found it.
            switch (item.getSource()) {
                case 1:
                    img_ads_itemmain.setImageResource(R.mipmap.img_fprint_green);
                    break;
                case 2:
                    img_ads_itemmain.setImageResource(R.mipmap.img_finger_green);
                    break;
                case 3:
                    img_ads_itemmain.setImageResource(R.mipmap.ic_action_15);
                    break;
                default:
                    break;
            }

            tv_time_itemmain.setText(TimeUtils.stamp2time(item.getPunch_time()));
            holder.setText(R.id.tv_ads_itemmain, item.getDescription() + "");
            // A row tap routes by PreferencesUtils.isAdmin, whereas the recent-list header routes
            // by the stored appRole.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferencesUtils.isAdmin()) {
                        context.startActivity(new Intent(context, TeamTransactionActivity.class));
                    } else {
                        Intent intent = new Intent(context, TransactionActivity.class);
                        intent.putExtra("emp", PreferencesUtils.getString("emp"));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Every other value, including the
     * flipped orientations, gives 0, and an IOException also gives 0.
     */
    public static int getBitmapRotate(String filepath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int o = exifInterface.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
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
     * Rotates about the centre. createBitmap can return the same instance when nothing changes, so
     * the source is recycled only when a new bitmap came back; callers must use the returned
     * bitmap and stop using the one they passed in.
     */
    public static Bitmap correctRotate(Bitmap bitmap, int rotate) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap1 != bitmap) {
            bitmap.recycle();
        }
        return bitmap1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TAKE_PICTURE goes through Capture and its cameraBitmap. CHOOSE_PICTURE resolves the
        // content Uri to a file path and decodes it. Any exception is printed, and a failed decode
        // yields null, which setImageToView ignores.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (Capture.onCameraActivityResult(context, resultCode, data)) {
                    setImageToView(Capture.cameraBitmap);
                }
                break;
            case CHOOSE_PICTURE:
                if (data != null) {
                    try {
                        if (null != data.getData()) {
                            Uri uri = data.getData();
                            String path = MiPictureHelper.getPath(context, uri);
                            LgU.d(path);
                            Bitmap bmp = BitmapFactory.decodeFile(path);
                            setImageToView(bmp);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Request codes: TAKE_PICTURE must match the 0 passed to startActivityForResult in the dialog.
     */
    protected static final int CHOOSE_PICTURE = 1;
    protected static final int TAKE_PICTURE = 0;
    private static final int CROP_SMALL_PICTURE = 2;

    /**
     * Compresses the image, previews it if a dialog view exists, and stores it as base64, which is
     * what satisfies the photo rule at submit.
     */
    protected void setImageToView(Bitmap bmp) {
        if (bmp != null) {
            bmp = BitmapHelper.compressImage(bmp);
            if (imgCapture != null) {
                imgCapture.setImageBitmap(bmp);
            }
            base64Capture = LUtils.bitmapToBase64(bmp);
        }
    }

    private void ShowNoGPS() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(getString(R.string.clockInDialog_alertDialog_askForGPSEnable))
                .title(getString(R.string.clockInDialog_alertDialog_title))
                .btnText(getResources().getString(R.string.dialog_button_cancel), getResources().getString(R.string.dialog_button_ok))
                .btnTextColor(getResources().getColor(R.color.main), getResources().getColor(R.color.main))
                .showAnim(new BounceEnter()).show();

        // The first button only closes the dialog; the second also opens the system location
        // settings.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts one punch built from the device clock in milliseconds, the chosen codes, the photo and
     * the current coordinates and address. Source 3 is the same value MyAdapter maps to its third
     * icon.
     */
    private void ProcessClockIn(final String punch_state, final String work_code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("punch_time", System.currentTimeMillis());
        params.put("punch_state", punch_state);
        params.put("work_code", work_code);
        params.put("capture", base64Capture);
        params.put("longitude", cur_longitude);
        params.put("latitude", cur_latitude);
        params.put("gps_location", cur_location);
        params.put("source", 3);

        System.out.print(params);

        RESTService.getInstance(context).clockIn(params, new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() {
                // Re-try for cycle location
                startLocationUpdates();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                System.out.print(jsonObject);

                // If the server echoes a non-empty gps_location, it is shown in a CustomeDialog;
                // the recent list reloads either way.
                String gps_location = "";
                if (jsonObject.containsKey("gps_location")) {
                    gps_location = jsonObject.getString("gps_location");
                }

                if (!TextUtils.isEmpty(gps_location)) {
                    new CustomeDialog(context, gps_location, true);
                }

                getRecentPunch();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                hideDialog();
            }
        });
    }

    /**
     * The nested bundle is created and attached first, so MapView writes only into its own
     * sub-bundle, which initMap reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }
        Bundle finalMapViewBundle = mapViewBundle;
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                mMapView.onSaveInstanceState(finalMapViewBundle);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The SecurityException catch covers enabling the my-location layer without permission. The
     * request is built before the last-known lookup so that later startLocationUpdates calls have
     * one to use.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        try {
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setOnMapClickListener(this);
            mGoogleMap.setOnMyLocationButtonClickListener(this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        createLocationRequest();
        getLastKnownLocation();
    }

    /**
     * Empty hooks, called when a fix is accepted and when an address is found; a subclass can
     * override them.
     */
    protected void outputLocation(Location location) {
    }

    protected void outputAddress(Address address) {
    }

    @Override
    public void onMapClick(LatLng point) {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                Intent intent = new Intent(context, MapsActivity.class);
                startActivity(intent);
            }
        }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returning false lets the map keep its default my-location behaviour after MapsActivity is
     * started.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        startActivity(new Intent(context, MapsActivity.class));
        return false;
    }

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
     * High-accuracy request used by startLocationUpdates on the fused path; onConnected replaces
     * it with its own settings.
     */
    protected void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Registers the activity for connection and location callbacks; building the client does not
     * connect it, and onConnected and onLocationChanged consume it once connected.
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
        return (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns null without fine-location permission or with GPS off; otherwise the provider's
     * cached fix, which may itself be null.
     */
    public static Location getGPSLocation(Context mContext) {
        LocationManager locationManager = getLocationManager(mContext);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
    }

    /**
     * Same as the GPS helper, but it checks the coarse permission and uses the network provider.
     */
    public static Location getNetWorkLocation(Context mContext) {
        LocationManager locationManager = getLocationManager(mContext);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
    }


    /**
     * Either location permission is enough, and a disconnected client gives null.
     */
    public static Location getGoogleLocation(Context mContext, GoogleApiClient mGoogleApiClient) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        return (mGoogleApiClient.isConnected()) ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
    }

    /**
     * Asks the fused client for its cached fix and stores the result even when it is null. A fused
     * fix is marked, saved and geocoded, and mLocationCallback is removed. A null result falls
     * back to getLastLocation; if that finds a fix, it is handled the same way and
     * androidLocationListener is removed. mGoogleMap, set in onMapReady, is needed on both paths.
     */
    protected void getLastKnownLocation() {
        Log.i("[*]Running..", "getLastKnownLocation");

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location lastLocation) {
                        Log.i("[*]LocationProvider:", "" + lastLocation);
                        ClockInActivity.this.lastLocation = lastLocation;

                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }

                        // The null branch is where locationProvider can switch away from "fused",
                        // through getLastLocation.
                        if (lastLocation == null) {
                            ClockInActivity.this.lastLocation = getLastLocation();
                            if (ClockInActivity.this.lastLocation == null) {
                                Log.i("[*]Invalid location", "....");
                            } else {
                                mGoogleMap.setMyLocationEnabled(true);
                                markAndSaveLocation(ClockInActivity.this.lastLocation);
                                outputLocation(ClockInActivity.this.lastLocation);

                                Log.e("[*]Remove", " location update androidLocationListener");
                                LocationManager locationManager = getLocationManager(ClockInActivity.this);
                                locationManager.removeUpdates(androidLocationListener);
                            }
                        } else {
                            mGoogleMap.setMyLocationEnabled(true);
                            markAndSaveLocation(lastLocation);
                            outputLocation(lastLocation);

                            Log.e("[*]Remove", " location update mLocationCallback");
                            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
                        }
                    }
                });
    }

    /**
     * Tries GPS first and then network, and records which one answered in locationProvider. When
     * both return null, it returns null and leaves locationProvider unchanged.
     */
    protected Location getLastLocation() {
        Location location = null;
        Log.i("[*]Invalid location", "Google Location.");
        // GPS Location
        location = getGPSLocation(this);
        if (location == null) {
            Log.i("[*]Invalid location", "GPS Location.");
            // Network Location
            location = getNetWorkLocation(this);
            if (location != null) {
                locationProvider = "network";
            }
        } else {
            locationProvider = "gps";
        }

        if (location == null) {
            Log.i("[*]Invalid location", "Network Location.");
        }

        return location;
    }

    /**
     * Clears the map so only one marker remains, centres it at zoom 15, saves the coordinates as
     * strings that the dialog later parses, and geocodes them. It does not set cur_latitude or
     * cur_longitude itself.
     */
    protected void markAndSaveLocation(Location location) {
        Log.i("[*]Running..", "saveAndMarkLocation");
        mGoogleMap.clear();

        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));

        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.chat_loc_point));
        mCurrLocation = mGoogleMap.addMarker(markerOptions);
        LgU.d("[*]Available location:", location.getLatitude() + " >>> " + location.getLongitude());

        PreferencesUtils.putString("location_lat", "" + location.getLatitude());
        PreferencesUtils.putString("location_lng", "" + location.getLongitude());
        getAddress(context, location.getLatitude(), location.getLongitude());
    }

    /**
     * With a fix in hand, it marks and geocodes it and removes this listener. Without one, it asks
     * for high-accuracy updates every 2 s (at most one per second, 50 m minimum), which
     * onLocationChanged receives.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i("[*]Running..", "onConnected");
        // Check and get last location
        Location location = getLastLocation();
        Log.i("[*]Last known location:", "" + location);

        boolean isConnected = mGoogleApiClient.isConnected();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Log.i("[*]Address checking...", "isConnected " + isConnected + " isLocAvailable " + LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient).isLocationAvailable());
        if (location != null) {
            markAndSaveLocation(location);
            outputLocation(location);
            getAddress(context, location.getLatitude(), location.getLongitude());

            // Config
            mLocationRequest = LocationRequest.create()
                    .setInterval(5000)        // 5 seconds, in milliseconds
                    .setFastestInterval(3000) // 3 seconds, in milliseconds
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setSmallestDisplacement(0.1F); //1/10 meter;

            LocationServices.FusedLocationApi
                    .removeLocationUpdates(mGoogleApiClient, this);
        } else {
            // Config
            mLocationRequest = LocationRequest.create()
                    .setInterval(2000)        // 2 seconds, in milliseconds
                    .setFastestInterval(1000) // 1 second, in milliseconds
                    .setSmallestDisplacement(50)  // 50 metter
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            } else {
                LocationServices.FusedLocationApi
                        .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    /**
     * A null result falls back to getLastLocation and keeps that fix only if its accuracy is 100 m
     * or better. Otherwise it keeps the best fix in the batch: for accuracies 120, 40 and 60 m,
     * 120 fails the 100 m limit, 40 is taken and lowers the limit to 40, and 60 then fails. With
     * <=, a later fix of equal accuracy wins.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            LgU.d("[*]Location Callback", ".........");
            if (locationResult == null) {
                Location location = getLastLocation();
                if (location != null) {
                    LgU.d(location.getAccuracy() + "m-->GPS * Network");
                    if (location.getAccuracy() > 100.0f) return;
                    lastLocation = location;
                    cur_latitude = lastLocation.getLatitude();
                    cur_longitude = lastLocation.getLongitude();
                    getAddress(context, cur_latitude, cur_longitude);

                    //Save latitude and longitude.
                    PreferencesUtils.putString("location_lat", "" + location.getLatitude());
                    PreferencesUtils.putString("location_lng", "" + location.getLongitude());
                }

                return;
            }

            float minAccuracy = 100.0f;
            boolean isLocationAvailable = false;
            for (Location location : locationResult.getLocations()) {
                if (location != null) {
                    Log.d(TAG, "onLocationResult: " + location.toString() + "  " + location.getLatitude() + " - " + location.getLongitude());
                    LgU.d(location.getAccuracy() + "m");

                    if (location.getAccuracy() <= minAccuracy) {
                        isLocationAvailable = true;
                        minAccuracy = location.getAccuracy();
                        lastLocation = location;
                        cur_latitude = location.getLatitude();
                        cur_longitude = location.getLongitude();
                    }
                }
            }

            if (isLocationAvailable) {
                getAddress(context, cur_latitude, cur_longitude);

                //Save latitude and longitude.
                PreferencesUtils.putString("location_lat", "" + cur_latitude);
                PreferencesUtils.putString("location_lng", "" + cur_longitude);
            }
        }
    };

    /**
     * The fused path delivers to mLocationCallback on the caller's looper. The gps and network
     * paths use androidLocationListener with 1000 ms and 10 m, and request nothing if the chosen
     * provider is disabled.
     */
    protected void startLocationUpdates() {
        LgU.d("[*]Start Location Update..", "..........." + locationProvider);

        if (locationProvider.equals("fused")) {
            checkPermission(new CheckPermListener() {
                @Override
                public void superPermission() {
                    fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                }
            }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            LocationManager locationManager = getLocationManager(this);

            if (locationProvider.equals("gps") && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, androidLocationListener);
            } else if (locationProvider.equals("network") && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, androidLocationListener);
            }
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
     * Platform listener for the gps and network paths: it drops nulls and fixes worse than 100 m,
     * then updates the shared fields, geocodes and saves. getLastKnownLocation's fallback branch
     * removes it.
     */
    private final android.location.LocationListener androidLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LgU.d("[*]Android Location Listener..", "" + location);
            if (location == null) return;
            LgU.d(location.getAccuracy() + "m");

            if (location.getAccuracy() > 100.0f) return;
            lastLocation = location;
            cur_latitude = location.getLatitude();
            cur_longitude = location.getLongitude();
            getAddress(context, cur_latitude, cur_longitude);

            //Save latitude and longitude.
            PreferencesUtils.putString("location_lat", "" + location.getLatitude());
            PreferencesUtils.putString("location_lng", "" + location.getLongitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Applies the same 100 m filter and updates the shared fields and preferences, then logs every
     * attribute of the fix.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                LgU.d("[*]Location listener..", "" + location);
            }

            LgU.d(location.getAccuracy() + "m");
            if (location.getAccuracy() > 100.0f) return;

            lastLocation = location;
            cur_latitude = location.getLatitude();
            cur_longitude = location.getLongitude();
            getAddress(context, cur_latitude, cur_longitude);

            //Save latitude and longitude.
            PreferencesUtils.putString("location_lat", "" + location.getLatitude());
            PreferencesUtils.putString("location_lng", "" + location.getLongitude());

            float accuracy = location.getAccuracy();
            double altitude = location.getAltitude();
            float bearing = location.getBearing();
            long elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String provider = location.getProvider();
            float speed = location.getSpeed();
            long time = location.getTime();

            StringBuilder sb = new StringBuilder();
            sb.append("位置信息：").append("Accuracy :" + accuracy + "\nAltitude :" + altitude + "\nBearing :" + bearing + "\nElapsedRealtimeNanos :" + elapsedRealtimeNanos
                    + "\nLatitude :" + latitude + "\nLongitude :" + longitude + "\nProvider :" + provider + "\nSpeed :" + speed + "\nTime :" + time + "\n").append("");

            LgU.d(sb.toString());
        }
    };

    /**
     * One-shot use of the GoogleApiClient stream: the first fix is marked, then updates stop and
     * the client disconnects.
     */
    @Override
    public void onLocationChanged(Location location) {
        markAndSaveLocation(location);
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }

    /**
     * Builds a one-element JSON array string from the first address line and the country code by
     * concatenation, so the list must be non-empty.
     */
    private String getAddressJson(List<Address> list) {
        return "[{\"mAddressLines\":{\"0\":\"" + list.get(0).getAddressLine(0) + "\"},\"mCountryCode\":\"" + list.get(0).getCountryCode() + "\"}]";
    }

    /**
     * Get Address information
     */
    public static List<Address> getGeoCoderAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);//设置语言
        List<Address> listAddresses = null;

        try {
            listAddresses = geocoder.getFromLocation(latitude, longitude, 1);//返回1个地址
            if (null != listAddresses && listAddresses.size() > 0) {
                return listAddresses;
            }

        } catch (IOException ex) {
            Log.e("[*]GetFromLocation:", "Unable to coder");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Geocoder lookups block, so this runs on a new thread and writes shared fields from there. A
     * non-empty first address line becomes the Gson JSON of the list, replaced by the plain line
     * when that JSON lacks "countryCode". An empty line sets cur_location to "" but leaves the
     * saved preference alone. A null list only increments failedLocation. The LocationSuccess
     * event is posted in every case.
     */
    public void getAddress(final Context mcontest, final double latitude, final double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addressList = getGeoCoderAddress(mcontest, latitude, longitude);
                LgU.d("[*]Compile Address:", addressList + "  Latitude：" + latitude + "  Longitude：" + longitude);

                String strAddress = "";
                if (null != addressList) {
                    outputAddress(addressList.get(0));

                    String countryName = addressList.get(0).getCountryName();
                    String addLine = addressList.get(0).getAddressLine(0);

                    if (!TextUtils.isEmpty(addLine)) {
                        strAddress = new Gson().toJson(addressList);
                    }
                    LgU.d("[*]Json Address：", strAddress);

                    if ((!TextUtils.isEmpty(addLine)) && (!strAddress.contains("countryCode"))) {
                        strAddress = addressList.get(0).getAddressLine(0);
                        LgU.d("[*]String Builder Address：", strAddress);
                    }

                    cur_location = strAddress;
                    if (!TextUtils.isEmpty(strAddress))
                        PreferencesUtils.putString("location_address", strAddress);

                    if (ProcessSubmit) {
                        ProcessSubmit = false;
                        /* after the location is changed then using the location for process clock-in */
                        failedLocation = 0;
                        // The Handler posts the resubmit to the thread that created it instead of
                        // running it on this worker thread.
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    failedLocation++;
                }

                boolean isFakeData = lastLocation != null && lastLocation.isFromMockProvider();
                EventBus.getDefault().post(new MessageEvent("LocationSuccess", latitude, longitude, strAddress, isFakeData));
                Log.e("[*]Failed Location:", Integer.toString(failedLocation));
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it is bound to the activity's constructing thread. Any
     * message resubmits with the stored punch_state and work_code.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ProcessClockIn(punch_state, work_code);
            return false;
        }
    });

    private void checkLocationEnabled() {
        LocationManager locationManager = getLocationManager(this);

        // Either provider being on counts as enabled; only when both are off does the settings
        // prompt appear.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LgU.d("[*]Location enable checking,....", "Enable");
        } else {
            showSettingsAlert(context);
        }
    }

    public void showSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("Location Settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to settings menu ?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * isReData is only cleared here. A pending recent-only flag starts a refresh, which reaches
     * onRefresh and is consumed there.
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

        if (isReData) {
            isReData = false;
        }

        if (refreshRecentPunchOnly) {
            twinkRefresh.startRefresh();
        }
    }

    /**
     * The MapView lifecycle calls are forwarded inside the same permission check that guards its
     * creation in initMap.
     */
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
     * The map is paused before super.onPause, and onDestroy also forwards before calling super.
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

    /**
     * Runs on the main thread and dispatches on the event name. CL_SET does nothing, and
     * LocationSuccess, which getAddress posts, has no branch here. Relocation restarts updates,
     * and LockLocation asks for the last known location, which also removes a running stream.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN) // ThreadMode is optional here
    public void onEventBus(MessageEvent event) {
        String name = event.name;
        if (TextUtils.isEmpty(name)) {
            return;
        }

        LgU.d("收到 回调消息" + name);
        if (name.equals("CL_SET")) {

        } else if (name.equals("ReData")) {
            isReData = true;
        } else if (name.equals("Relocation")) {
            startLocationUpdates();
        } else if (name.equals("LockLocation")) {
            getLastKnownLocation();
        } else if (name.equals("RefreshRecentPunchOnly")) {
            refreshRecentPunchOnly = true;
        }
    }
}
