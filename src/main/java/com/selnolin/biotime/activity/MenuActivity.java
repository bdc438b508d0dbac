/*
 * Main menu screen that sends each tile tap either straight to another screen or to a fan-shaped
 * submenu anchored near that tile, and hosts the clock-in dialog. Submenu taps read the current
 * Open_Type to choose a target screen and pass the item position as an extra. The clock-in path
 * runs from the location permission and GPS checks, to the Photo dialog, to optional photo capture
 * through onActivityResult, to SubmitRecord. Location and mock-location state arrive through
 * EventBus into onEventBus and are read by the dialog's submit button. Logout goes through
 * LoginOut2S, which clears local user data on success or after three consecutive failures.
 */
package com.selnolin.biotime.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.Category_M;
import com.selnolin.biotime.bean_v2.WorkCodeModel;
import com.selnolin.biotime.control.ActivityCollector;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.BitmapHelper;
import com.selnolin.biotime.utils.Capture;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.MiPictureHelper;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.ArcMenu.CustomeArcMenu;
import com.selnolin.biotime.widget.ArcMenu.DataBean;
import com.selnolin.biotime.widget.CustomeDialog;
import com.selnolin.biotime.widget.spinner.NiceSpinner;

import hei.permission.PermissionActivity;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Screen state is kept in activity fields shared by the click handlers, the inner Photo dialog,
 * the SOAP callbacks and the EventBus subscriber, all of which run on the main thread through
 * callbacks.
 */
public class MenuActivity extends BaseActivity {

    @BindView(R.id.lay_Notifications)
    LinearLayout layNotifications;
    @BindView(R.id.lay_Reports)
    LinearLayout layReports;
    @BindView(R.id.lay_Approvals)
    LinearLayout layApprovals;
    @BindView(R.id.lay_Contact)
    LinearLayout layContact;
    @BindView(R.id.lay_Attendance)
    LinearLayout layAttendance;
    @BindView(R.id.lay_Schedule)
    LinearLayout laySchedule;
    @BindView(R.id.lay_Announcement)
    LinearLayout layAnnouncement;
    @BindView(R.id.lay_Settings)
    LinearLayout laySettings;
    @BindView(R.id.centerView)
    ImageView centerView;
    @BindView(R.id.lay_Profile)
    LinearLayout layProfile;
    @BindView(R.id.lay_Request)
    LinearLayout layRequest;
    @BindView(R.id.lay_exit_menu)
    FrameLayout layExitMenu;
    @BindView(R.id.tv_exit_menu)
    TextView tvExitMenu;
    @BindView(R.id.aremenu)
    CustomeArcMenu aremenu;
    @BindView(R.id.lay_menu)
    CircleLayout layMenu;

    /**
     * str_imghead holds the Base64 text of the compressed clock-in photo and is sent as "capture";
     * str_fu and str_wd hold the chosen function and work codes, empty when the blank spinner
     * entry is picked.
     */
    private String str_imghead = "", str_fu = "", str_wd = "";
    View lastAnimView;
    List<View> list_view = new ArrayList<>();

    /**
     * Gate checked at the top of every click handler; it starts true.
     */
    private boolean ISclick = true;
    /**
     * Consecutive logout failures; LoginOut2S forces a local logout when this reaches 3, and each
     * navigation tap resets it to 0.
     */
    private int logoutFailed = 0;
    /**
     * Lists passed in by the launching screen under "List_WC" and "List_FK"; list_c feeds the
     * function spinner and list_w the work-code spinner, and spinner indexes map straight into
     * these lists.
     */
    List<Category_M> list_c = new ArrayList<>();
    List<Category_M> list_w = new ArrayList<>();
    List<WorkCodeModel> work_codes = new ArrayList<>();

    /**
     * Values set by onViewClicked: 1 request, 2 settings (submenu opens MyStatus), 3 announcement,
     * 4 approvals; 0 means no submenu has been opened yet.
     */
    private int Open_Type = 0; // 扇形打开方式

    private EditText temperature, etcode, etkey;
    private ImageView guan;

    private Button bt;
    private ImageView mImgCameraPp;
    private FrameLayout mLayCameraPp;
    private NiceSpinner mSpinnerWordcode, mSpinnerFunction;
    private TextView mTvIsforcePhoto, mTvIsforceWc, mTvIsforceFk;

    //菜单的项名
    private int[] tv_names = new int[]{
            R.string.mainMenu_item_request,
            R.string.mainMenu_item_myStatus,
            R.string.mainMenu_item_announcement,
            R.string.mainMenu_item_approval
    };
    //菜单的项名下面的图标素材
    private int[] img_ids = new int[]{
            R.mipmap.ic_action_43,
            R.mipmap.img_status_menu,
            R.mipmap.ic_action_47,
            R.mipmap.ic_action_49
    };
    //    - Request
//    -- Leave
//-- Overtime
//-- Manual Punch
//-- Training
//-- Schedule
    private int[] img_menuids = new int[]{
            R.mipmap.ic_action_55,
            R.mipmap.ic_action_54,
            R.mipmap.ic_action_53,
            R.mipmap.ic_action_52,
            R.mipmap.ic_action_58
    };
    /**
     * Parallel to img_menuids, so both arrays must keep the same length and order; initMenuSelect
     * reads them by the same index.
     */
    private int[] tv_menuNames = new int[]{
            R.string.request_subMenu_leave,
            R.string.request_subMenu_overtime,
            R.string.request_subMenu_manualPunch,
            R.string.request_subMenu_training,
            R.string.request_subMenu_schedule
    };

    //    - Announcement
//-- Public
//-- Private
    private int[] img_announce = new int[]{
            R.mipmap.ic_action_57,
            R.mipmap.ic_action_56
    };
    /**
     * Parallel to img_announce by index, like the request arrays above.
     */
    private int[] tv_announceNames = new int[]{
            R.string.announcement_subMenu_public,
            R.string.announcement_subMenu_private
    };

    /**
     * Items currently shown by the arc menu, rebuilt in initMenuSelect only when the anchor view
     * changes.
     */
    ArrayList<DataBean> dataBeans = new ArrayList<>();
    //体温
    private String strTemperature = "";

    /**
     * Filled by onEventBus from "GetAds_Result" and reset to zero and empty each time the Photo
     * dialog is about to show, so a zero means no fresh fix yet.
     */
    private double Lat_Current = 0.0, Lng_Current = 0;
    private String str_Ads_Current = "";
    /**
     * Mock-location flag from the last "GetAds_Result" event; when true, both the dialog opening
     * and the submit button stop with a toast.
     */
    private boolean mockData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Binding must come before initView, because initView reads the @BindView fields.
        ButterKnife.bind(this);
        Intent it = getIntent();
        if (it != null) {
            // Unchecked casts; if either extra is absent the field becomes null instead of keeping
            // its empty list.
            list_c = (List<Category_M>) it.getExtras().getSerializable("List_WC");
            list_w = (List<Category_M>) it.getExtras().getSerializable("List_FK");
        }
        initView();
    }

    /**
     * Sets up tile visibility from stored preferences, the circle layout angle, the exit animation
     * and the arc menu's item click routing.
     */
    private void initView() {
        // toolbar and baseRight come from BaseActivity; this screen hides both.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
            baseRight.setVisibility(View.GONE);
        }
        String userRole = PreferencesUtils.getString("UserRole");
        // For role "1" the Reports and Approvals tiles are hidden, and the ring is turned by -45
        // degrees unless the language is "ar", which keeps 0; every other role shows both tiles
        // with offset 0.
        if (!TextUtils.isEmpty(userRole) && userRole.equals("1")) {
            layReports.setVisibility(View.GONE);
            layApprovals.setVisibility(View.GONE);
            String language = PreferencesUtils.getString("Language");
            if (!TextUtils.isEmpty(language) && language.equals("ar")) {
                layMenu.setAngleOffset(0f);
            } else {
                layMenu.setAngleOffset(-45f);
            }
        } else {
            layReports.setVisibility(View.VISIBLE);
            layApprovals.setVisibility(View.VISIBLE);
            layMenu.setAngleOffset(0f);
        }

        //给"退出"装饰上下划线
        tvExitMenu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        list_view.add(laySettings);
        list_view.add(layNotifications);
        list_view.add(layAnnouncement);
        list_view.add(layReports);
        list_view.add(layApprovals);
        list_view.add(layContact);
        list_view.add(layAttendance);
        list_view.add(layProfile);
        list_view.add(layRequest);
        list_view.add(laySchedule);
        list_view.add(centerView);

        Map<String, LinearLayout> layoutAll = new HashMap<>();
        layoutAll.put("1001", laySettings);
        layoutAll.put("1002", layNotifications);
        layoutAll.put("1003", layAnnouncement);
        layoutAll.put("1004", layReports);
        layoutAll.put("1005", layApprovals);
        layoutAll.put("1006", layContact);
        layoutAll.put("1007", layAttendance);
        layoutAll.put("1008", layProfile);
        layoutAll.put("1009", layRequest);
        layoutAll.put("1010", laySchedule);

        // InvalidMenu is a comma-separated list of ids from layoutAll; for example "1002,1006"
        // hides Notifications and Contact. Unknown ids are skipped, and no trimming is done, so
        // "1002, 1006" hides only Notifications because " 1006" has a leading space.
        String invalidMenu = PreferencesUtils.getString("InvalidMenu");
        if (!TextUtils.isEmpty(invalidMenu)) {
            List<String> foo = Arrays.asList(invalidMenu.split(","));
            for (String s : foo) {
                if (layoutAll.containsKey(s)) {
                    LinearLayout layout = layoutAll.get(s);
                    layout.setVisibility(View.GONE);
                }
            }
        }

        layExitMenu.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInDown)
                .duration(1500)
                .playOn(layExitMenu);
        // Initial arc menu center is the screen center; on a 1080x1920 display that is (540, 960).
        // initMenuSelect moves it before each submenu opens.
        aremenu.setPoint(new Point(getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels / 2));
        aremenu.setOnMenuItemClickListener(new CustomeArcMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Each branch first toggles the menu at lastAnimView, then picks a target from
                // pos. Submenu ids 1 to 4 or 1 to 5 are passed on unchanged as the extra; any
                // other pos leaves intent null, so nothing starts although the menu was still
                // toggled.
                Intent intent = null;
                if (Open_Type == 1) {
                    aremenu.toggleMenu(lastAnimView);
                    if (pos == 1) {
                        intent = new Intent(context, RequestActivtiy.class);
                        intent.putExtra("Type", 1);
                    } else if (pos == 2) {
                        intent = new Intent(context, RequestActivtiy.class);
                        intent.putExtra("Type", 2);
                    } else if (pos == 3) {
                        intent = new Intent(context, RequestActivtiy.class);
                        intent.putExtra("Type", 3);
                    } else if (pos == 4) {
                        intent = new Intent(context, RequestActivtiy.class);
                        intent.putExtra("Type", 4);
                    }
                } else if (Open_Type == 2) {
                    aremenu.toggleMenu(lastAnimView);
                    if (pos == 1) {
                        intent = new Intent(context, MyStatus.class);
                        intent.putExtra("MSType", 1);
                    } else if (pos == 2) {
                        intent = new Intent(context, MyStatus.class);
                        intent.putExtra("MSType", 2);
                    } else if (pos == 3) {
                        intent = new Intent(context, MyStatus.class);
                        intent.putExtra("MSType", 3);
                    } else if (pos == 4) {
                        intent = new Intent(context, MyStatus.class);
                        intent.putExtra("MSType", 4);
                    } else if (pos == 5) {
                        intent = new Intent(context, MyStatus.class);
                        intent.putExtra("MSType", 5);
                    }
                } else if (Open_Type == 3) {
                    aremenu.toggleMenu(lastAnimView);
                    if (pos == 1) {
                        intent = new Intent(context, AnnouncementActivity.class);
                        intent.putExtra("ACM_Type", 1);
                    } else if (pos == 2) {
                        intent = new Intent(context, AnnouncementActivity.class);
                        intent.putExtra("ACM_Type", 2);
                    }
                } else if (Open_Type == 4) {
                    aremenu.toggleMenu(lastAnimView);
                    if (pos == 1) {
                        intent = new Intent(context, ApprovalsActivity.class);
                        intent.putExtra("RequestType", 1);
                    } else if (pos == 2) {
                        intent = new Intent(context, ApprovalsActivity.class);
                        intent.putExtra("RequestType", 2);
                    } else if (pos == 3) {
                        intent = new Intent(context, ApprovalsActivity.class);
                        intent.putExtra("RequestType", 3);
                    } else if (pos == 4) {
                        intent = new Intent(context, ApprovalsActivity.class);
                        intent.putExtra("RequestType", 4);
                    } else if (pos == 5) {
                        intent = new Intent(context, ApprovalsActivity.class);
                        intent.putExtra("RequestType", 5);
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * One handler for all tiles, the center image, the exit label and the arc menu itself; submenu
     * tiles set Open_Type before initMenuSelect so later item clicks route correctly.
     */
    @OnClick({R.id.lay_Settings, R.id.lay_Notifications, R.id.lay_Announcement, R.id.lay_Reports, R.id.lay_Approvals, R.id.lay_Contact, R.id.lay_Attendance, R.id.lay_Profile, R.id.lay_Request, R.id.lay_Schedule, R.id.centerView, R.id.lay_exit_menu, R.id.aremenu})
    public void onViewClicked(View view) {
        if (!ISclick) {
            return;
        }
        switch (view.getId()) {
            case R.id.aremenu:
                aremenu.toggleMenu(lastAnimView);
                break;
            case R.id.lay_exit_menu:   //退出登录
                LoginOut2S();
                break;
            case R.id.lay_Settings:    //设置
                // Settings passes its own view as the anchor, while the other submenu cases pass
                // the bound field.
                Open_Type = 2;
                initMenuSelect(2, view);
                break;
            case R.id.lay_Profile:     //档案
                amazing(new Intent(context, Profile.class), layProfile, R.color.c_profile);
                break;

            case R.id.lay_Notifications:    //通知
                amazing(new Intent(context, NotificationsActivity.class), layNotifications, R.color.c_notice);
                break;

            case R.id.lay_Request:          //申请
                Open_Type = 1;
                initMenuSelect(1, layRequest);
                break;

            case R.id.lay_Reports:              //记录
                amazing(new Intent(context, ReportActivity.class), layReports, R.color.c_report);
                break;

            case R.id.lay_Approvals:            //审核
                Open_Type = 4;
                initMenuSelect(4, layApprovals);
                break;

            case R.id.lay_Contact:              //通讯录
                Intent intent = new Intent(context, ContactActivity.class);
                intent.putExtra("SelectType", 0);
                amazing(intent, layContact, R.color.c_contact);
                break;

            case R.id.lay_Schedule:             //时间安排
                amazing(new Intent(context, Schedule.class), laySchedule, R.color.c_schedule);
                break;

            case R.id.lay_Attendance:           //出勤
                amazing(new Intent(context, Attendance.class), layAttendance, R.color.c_attendance);
                break;

            case R.id.lay_Announcement:         //公告
                Open_Type = 3;
                initMenuSelect(3, layAnnouncement);
                break;


            case R.id.centerView:           //弹出拍照对应的Dialog.
                // The dialog object is built before the permission check but shown only after fine
                // location is granted, GPS is on and no mock location was reported.
                final Photo photo = new Photo(this);
                checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        if (!LUtils.isOPenGPS(context)) {
                            ShowNoGPS();
                            return;
                        }
                        if (mockData) {
                            LUtils.showToask(context,"You are using fake GPS, please cancel the fake location to be able to clock in.");
                            return;
                        }
                        photo.show();
                    }
                }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
                // Runs right after checkPermission is called, whether or not permission is
                // granted.
                reset_logout_failed();
                break;
        }
    }

    /**
     * Two-button dialog: btnText lists cancel then OK, and setOnBtnClickL takes listeners in the
     * same order, so the first only dismisses and the second also opens the system location
     * settings.
     */
    private void ShowNoGPS() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(getString(R.string.clockInDialog_alertDialog_askForGPSEnable))
                .title(getString(R.string.clockInDialog_alertDialog_title))
                .btnText(getResources().getString(R.string.dialog_button_cancel),
                        getResources().getString(R.string.dialog_button_ok))
                .btnTextColor(getResources().getColor(R.color.main),
                        getResources().getColor(R.color.main))
                .showAnim(new BounceEnter())
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Places the arc menu center for the given submenu, rebuilds its items when the anchor differs
     * from the previous call, then toggles it at the anchor and stores the anchor for later
     * toggles.
     */
    private void initMenuSelect(int index, View view1) {
        // Index 0 has no submenu, so nothing is toggled and lastAnimView stays as it was.
        if (index == 0) {
            return;
        }
        reset_logout_failed();
        // Announcement anchors from the tile's own position. With Reports and Approvals both
        // hidden, left is cut to a third; for example left 300 and top 600 give x 100 and y 600
        // plus 10dp in pixels. In "ar" with those tiles visible, x becomes half the screen width
        // plus 20dp and y gains 15dp; otherwise x is two thirds of left.
        if (index == 3) {
            int top = layAnnouncement.getTop();
            int left = layAnnouncement.getLeft();
            layAnnouncement.getRight();
            //阿拉伯语
            String language = PreferencesUtils.getString("Language");
            if (!TextUtils.isEmpty(language) && language.equals("ar")) {
                if (layApprovals.getVisibility() == View.GONE && layReports.getVisibility() == View.GONE) {
                    left = left / 3;
                    top = top + LUtils.dp2px(context, 10);
                    aremenu.setPoint(new Point(left, top));
                } else {
                    left = LUtils.getPhoneWidth(context) / 2 + LUtils.dp2px(context, 20);
                    top = top + LUtils.dp2px(context, 15);
                    aremenu.setPoint(new Point(left, top));
                }
            } else {
                if (layApprovals.getVisibility() == View.GONE && layReports.getVisibility() == View.GONE) {
                    left = left / 3;
                    top = top + LUtils.dp2px(context, 10);
                    aremenu.setPoint(new Point(left, top));
                } else {
                    left = left * 2 / 3;
                    top = top + LUtils.dp2px(context, 10);
                    aremenu.setPoint(new Point(left, top));
                }
            }
        } else if (index == 1) {
            // Other submenus use fixed pixel offsets from screen center; on 1080x1920, index 1
            // gives (570, 990), index 2 gives (525, 930) and index 4 gives (550, 930).
            int width = LUtils.getPhoneWidth(context) / 2;
            int height = LUtils.getPhoneHeight(context) / 2;
            aremenu.setPoint(new Point(width + 30, height + 30));
        } else if (index == 2) {
            int width = LUtils.getPhoneWidth(context) / 2;
            int height = LUtils.getPhoneHeight(context) / 2;
            aremenu.setPoint(new Point(width - 15, height - 30));
        } else if (index == 4) {
            int width = LUtils.getPhoneWidth(context) / 2;
            int height = LUtils.getPhoneHeight(context) / 2;
            aremenu.setPoint(new Point(width + 10, height - 30));
        }
        // Opening the same anchor again skips the rebuild and only calls toggleMenu, so the
        // existing items are reused.
        if (lastAnimView != view1) {
            dataBeans.clear();
            DataBean dataBean = null;
            switch (index) {
                case 1:
                    // Index 1 takes the first four request entries, so 5 beans in all with the
                    // header; indexes 2 and 4 take all five request entries, so 6 beans each. In
                    // every case the header bean is inserted at position 0, ahead of the entries.
                    for (int i = 0; i < 4; i++) {
                        dataBean = new DataBean(img_menuids[i], context.getResources().getString(tv_menuNames[i]));
                        dataBeans.add(dataBean);
                    }
                    dataBean = new DataBean(img_ids[0], context.getResources().getString(tv_names[0]));
                    dataBeans.add(0, dataBean);
                    aremenu.setDataBeans(getLayoutInflater(), dataBeans);
                    break;
                case 2:
                    for (int i = 0; i < 5; i++) {
                        dataBean = new DataBean(img_menuids[i], context.getResources().getString(tv_menuNames[i]));
                        dataBeans.add(dataBean);
                    }
                    dataBean = new DataBean(img_ids[1], context.getResources().getString(tv_names[1]));
                    dataBeans.add(0, dataBean);
                    aremenu.setDataBeans(getLayoutInflater(), dataBeans);
                    break;
                case 3:
                    // Two announcement entries plus the announcement header at position 0, 3 beans
                    // in all.
                    for (int i = 0; i < 2; i++) {
                        dataBean = new DataBean(img_announce[i], context.getResources().getString(tv_announceNames[i]));
                        dataBeans.add(dataBean);
                    }
                    dataBean = new DataBean(img_ids[2], context.getResources().getString(tv_names[2]));
                    dataBeans.add(0, dataBean);
                    aremenu.setDataBeans(getLayoutInflater(), dataBeans);
                    break;
                case 4:
                    for (int i = 0; i < 5; i++) {
                        dataBean = new DataBean(img_menuids[i], context.getResources().getString(tv_menuNames[i]));
                        dataBeans.add(dataBean);
                    }
                    dataBean = new DataBean(img_ids[3], context.getResources().getString(tv_names[3]));
                    dataBeans.add(0, dataBean);
                    aremenu.setDataBeans(getLayoutInflater(), dataBeans);
                    break;
            }
        }
        // Toggling comes after any rebuild so the menu opens with the new items.
        aremenu.toggleMenu(view1);
        lastAnimView = view1;
    }

    /**
     * Clock-in dialog; as an inner class it writes its views into the activity fields, so
     * setImageToView and onEventBus can reach them while it is open.
     */
    public class Photo extends BaseDialog {


        Context context;
        /**
         * Copies of the force flags read once in onCreateView; the submit button checks these
         * copies, so later preference changes are not seen while the dialog is open.
         */
        String str_old_isp = "", str_old_iswc = "", str_old_isfk = "";

        public Photo(Context context) {
            super(context);
            this.context = context;
            // Outside taps do not close it, so only the close icon, submit or back can dismiss it.
            setCanceledOnTouchOutside(false);
        }

        @Override
        public View onCreateView() {
            // Dialog takes 85% of the screen width.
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
            mImgCameraPp = (ImageView) view.findViewById(R.id.img_camera_pp);
            mLayCameraPp = (FrameLayout) view.findViewById(R.id.lay_camera_pp);
            mSpinnerWordcode = (NiceSpinner) view.findViewById(R.id.spinner_wordcode);
            mSpinnerFunction = (NiceSpinner) view.findViewById(R.id.spinner_function);
            mTvIsforcePhoto = (TextView) view.findViewById(R.id.tv_isforce_photo);
            mTvIsforceWc = (TextView) view.findViewById(R.id.tv_isforce_wc);
            mTvIsforceFk = (TextView) view.findViewById(R.id.tv_isforce_fk);

            // Each flag equal to "1" shows its required-field marker; an empty, missing or other
            // value hides it.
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


            List<String> list_wordcode = new LinkedList<String>();
            List<String> list_functions = new LinkedList<String>();
            list_wordcode.clear();
            list_functions.clear();
            // Work-code names come from list_w and function names from list_c, so spinner
            // positions line up with those lists.
            for (Category_M model : list_w) {
                list_wordcode.add(model.getName());
            }
            for (Category_M model : list_c) {
                list_functions.add(model.getName());
            }

            // A blank entry is appended and preselected as the last index. For example, 3 codes
            // give a spinner of 4 items with index 3 blank, which equals the list size and maps to
            // an empty code on submit. An empty list leaves the spinner without data.
            if (list_wordcode.size() != 0) {
                list_wordcode.add("");
                mSpinnerWordcode.attachDataSource(list_wordcode);
                mSpinnerWordcode.setSelectedIndex(list_wordcode.size() - 1);
            }
            if (list_functions.size() != 0) {
                list_functions.add("");
                mSpinnerFunction.attachDataSource(list_functions);
                mSpinnerFunction.setSelectedIndex(list_functions.size() - 1);
            }

            // Clears any photo from an earlier dialog so it cannot be sent with this punch.
            str_imghead = "";
            return view;
        }


        @Override
        public void setUiBeforShow() {
            //打开Dialog前的操作
            str_Ads_Current = "";
            Lat_Current = 0;
            Lng_Current = 0;
            EventBus.getDefault().post(new MessageEvent("GetAds", 1));
            guan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            mLayCameraPp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Camera and storage permissions are checked on each tap; the capture result
                    // returns to the activity's onActivityResult under TAKE_PICTURE.
                    checkPermission(new PermissionActivity.CheckPermListener() {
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
                    // Submit checks, in order: mock location, code lookup, required photo,
                    // required work code, required function key, then the GPS fix when
                    // "GPSRequired" is set. The first failing check shows a toast and keeps the
                    // dialog open.
                    EventBus.getDefault().post(new MessageEvent("GetLastLocation", 1));
                    if (mockData) {
                        LUtils.showToask(context,"You are using fake GPS, please cancel the fake location to be able to clock in.");
                        return;
                    }

                    String strFunction = mSpinnerFunction.getText().toString().trim();
                    String strWorkCode = mSpinnerWordcode.getText().toString().trim();
                    int selectedIndexFunction = mSpinnerFunction.getSelectedIndex();
                    int selectedIndexWork = mSpinnerWordcode.getSelectedIndex();
                    strTemperature = temperature.getText().toString().trim();
                    // A selected index equal to the list size is the appended blank entry. Any
                    // lookup error, such as an unattached spinner or an index out of range, sets
                    // both codes to empty, and the required-code checks below then apply.
                    try {
                        if (selectedIndexFunction == list_c.size()) {
                            str_fu = "";
                        } else {
                            str_fu = list_c.get(selectedIndexFunction).getCode();
                        }
                        if (selectedIndexWork == list_w.size()) {
                            str_wd = "";
                        } else {
                            str_wd = list_w.get(selectedIndexWork).getCode();
                        }
                    } catch (Exception e) {
                        str_fu = "";
                        str_wd = "";
                    }


                    if (!TextUtils.isEmpty(str_old_isp) && str_old_isp.equals("1")) {//强制拍照上班
                        if (TextUtils.isEmpty(str_imghead)) {
                            LUtils.showToask(context, getString(R.string.clockInDialog_alert_attendancePhotoRequired));
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(str_old_iswc) && str_old_iswc.equals("1")) {//必须选择Work Code
                        if (TextUtils.isEmpty(str_wd)) {
                            LUtils.showToask(context, getString(R.string.clockInDialog_alert_workCodeRequired));
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(str_old_isfk) && str_old_isfk.equals("1")) {//必须选择功能键
                        if (TextUtils.isEmpty(str_fu)) {
                            LUtils.showToask(context, getString(R.string.clockInDialog_alert_functionKeyRequired));
                            return;
                        }
                    }
                    // With "GPSRequired" on, a zero latitude or longitude or an empty address
                    // blocks the punch; for example, a fix with latitude 0 is refused even if the
                    // address is present.
                    if (PreferencesUtils.getBoolean("GPSRequired") && (Lat_Current == 0 || Lng_Current == 0 || TextUtils.isEmpty(str_Ads_Current))){
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_gettingLocationFailed));
                        return;
                    }
                    // The record is sent before dismiss, and the dialog closes without waiting for
                    // the server reply.
                    SubmitRecord(str_fu, str_wd,strTemperature);
                    dismiss();
                }
            });
        }

        /**
         * 弹窗关闭
         */
        @Override
        public void dismiss() {
            // Every close path, including after submit, posts "GetLastLocation" after the dialog
            // is gone.
            super.dismiss();
            EventBus.getDefault().post(new MessageEvent("GetLastLocation", 1));
        }
    }




    /**
     * Finishes all collected activities and resets stored user info before opening the login
     * screen with Login_Type "1", so no older screen stays in the back stack.
     */
    private void LogoutData() {
        ActivityCollector.finishAll();
        LUtils.resetuserinfo(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("Login_Type", "1");
        startActivity(intent);
    }

    /**
     * Calls "sign_out" with no parameters on the login SOAP endpoint built from the stored server
     * address.
     */
    private void LoginOut2S() {

        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppLogin/soap";
        SoapClient.ISoapUtilCallback callback = new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String who) throws Exception {

                LogoutData();
            }

            @Override
            public void onFailure(Exception e, String message) {
                LgU.d("[*]Logout Failure:", message);
                // A failure only counts until the third in a row; for example, two failures keep
                // the user logged in, and a third clears local data anyway. Navigation taps reset
                // the count.
                logoutFailed++;
                if(logoutFailed>=3){
                    LogoutData();
                }
            }

            @Override
            public void onFinish(String status, String message) {
                // Any non-empty status message is shown, on success or failure.
                if (!TextUtils.isEmpty(message)) {
                    LUtils.showToask(context, message);
                }
            }
        };
        SoapUtil.getInstance(context)
                .call(url, "sign_out", null, true, null, callback);
    }
    public void reset_logout_failed() {
        logoutFailed = 0;
    }
    /**
     * A null intent is ignored; otherwise the logout failure count is reset before the screen
     * starts.
     */
    public void amazing(final Intent intent, View view, int color) {
        if (intent == null) {
            return;
        }
        reset_logout_failed();
        startActivity(intent);
    }


    /**
     * Builds and sends one punch to "upload_transaction" on the clock-in endpoint. The coordinates
     * and address come from stored preferences, not from the Lat_Current fields.
     */
    private void SubmitRecord(String str_fu, String str_wd,String temperature) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppClockIn/soap";
        // Seconds since the epoch; for example, 12,345,678 ms becomes 12,345 s after integer
        // division.
        long punch_time = System.currentTimeMillis() / 1000;
        SoapParams params = new SoapParams();
        params.put("punch_time", punch_time);//  punch_time
        params.put("punch_type", TextUtils.isEmpty(str_fu) ? "" : str_fu);          //  punch_type
        params.put("work_code", TextUtils.isEmpty(str_wd) ? "" : str_wd);           //  work_code
        // An empty photo is sent as an empty "capture" value.
        if (TextUtils.isEmpty(str_imghead)) {
            str_imghead = "";
        }
        params.put("capture", str_imghead);                               //  capture
        params.put("longitude", PreferencesUtils.getString("location_lng"));
        params.put("latitude", PreferencesUtils.getString("location_lat"));
        params.put("location", PreferencesUtils.getString("location_address", ""));
        params.put("temperature", temperature);


        SoapClient.ISoapUtilCallback callback = new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String who) throws Exception {
                LgU.d(result.toString());
                JSONObject jsonObject = new JSONObject(result.toString());
                // getString throws a JSONException when "location" is missing, which skips the
                // refresh event and finish below.
                String tips = jsonObject.getString("location");
                if (!TextUtils.isEmpty(tips)) {
                    CustomeDialog dialog = new CustomeDialog(context, tips, true);
                }
                // Posts "UPClockData" so listeners can refresh clock data, then closes this
                // screen.
                EventBus.getDefault().post(new MessageEvent("UPClockData", 1));
                finish();
            }

            @Override
            public void onFailure(Exception e, String message) {
                e.printStackTrace();
            }

            @Override
            public void onFinish(String status, String message) {
            }
        };
        SoapUtil.getInstance(context)
                .call(url, "upload_transaction", params, true, null, callback);
    }


    /**
     * Turns the EXIF orientation into degrees: rotate 90, 180 and 270 give those values. Any other
     * tag value, including flipped orientations, or a read error gives 0.
     */
    public static int getBitmapRotate(String phonepath) {
        int angle = 0;
        try {
            ExifInterface orientationExif = new ExifInterface(phonepath);
            int orientation = orientationExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("ORIENTATION_ROTATE:", String.valueOf(angle));
        return angle;
    }

    /**
     * Rotates the bitmap about its center with filtering. The input is recycled when a new bitmap
     * is returned, so callers must use only the returned bitmap. When createBitmap hands back the
     * same object, as it can for a zero angle, the input is kept.
     */
    public static Bitmap correctRotate(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (cropped != bitmap) {
            bitmap.recycle(); // 释放Bitmap原图所有像素占用的内存
        }
        return cropped;
    }


    /**
     * Request codes for onActivityResult; TAKE_PICTURE is used by the dialog's camera tap.
     */
    protected static final int TAKE_PICTURE = 0;
    protected static final int CHOOSE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    private Uri tempUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //打开相机获得图片这里
        if (requestCode == TAKE_PICTURE) {
            // Capture decides whether the result is usable and exposes the image through its
            // static cameraBitmap.
            if (Capture.onCameraActivityResult(context, resultCode, data)) {
                setImageToView(Capture.cameraBitmap);
            }
        } else if (requestCode == CHOOSE_PICTURE && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                String path = MiPictureHelper.getPath(context, uri);
                LgU.d(path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                setImageToView(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compresses the image, shows it in the dialog when the dialog has been built, and stores its
     * Base64 form for SubmitRecord; a null bitmap leaves the earlier photo in place.
     */
    protected void setImageToView(Bitmap bm) {
        if (bm != null) {
            Bitmap bitmap = BitmapHelper.compressImage(bm);
            if (mImgCameraPp != null) {
                mImgCameraPp.setImageBitmap(bitmap);
            }
            str_imghead = LUtils.bitmapToBase64(bitmap);
            LgU.d(str_imghead);
        }
    }
    /**
     * 关闭时的过渡动画
     */
    @Override
    public void finish() {
        super.finish();
        try {
            // Fade transition applied after finishing; errors here are only logged.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
            LgU.d(e.toString());
        }
    }


    /**
     * Runs on the main thread; only "GetAds_Result" is handled, carrying latitude in D_value1,
     * longitude in D_value2, the address in password01 and the mock flag in bool_value1.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent re) {
        String res = re.name;
        // Events with an empty name are ignored.
        if (TextUtils.isEmpty(res)) {
            return;
        }
        LgU.d("收到 回调消息" + res);
        if(res.equals("GetAds_Result")) {
                Lat_Current = re.D_value1;
                Lng_Current = re.D_value2;
                str_Ads_Current = re.password01;
            mockData = re.bool_value1;
        }
    }
}
