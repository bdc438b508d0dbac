/*
 * Runs the main menu, a circular layout of tiles. Each tile either opens a screen directly or pops
 * a semicircular arc menu of sub-items; the screen also offers a clock-in dialog and a logout bar.
 * Work-code and punch-state lists arrive in the launching intent and feed the dialog's two
 * spinners. Location arrives later through EventBus "LocationSuccess" messages into the cur_
 * fields and mockData, which the clock-in path checks before sending a punch with an optional
 * Base64 photo. Arc menu state is shared: curMenu picks which dispatcher handles an item click,
 * and lastAnimView decides whether dataBeans must be rebuilt.
 */
package com.selnolin.biotime.activity_v2;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.LoginActivity;
import com.selnolin.biotime.activity_v2.announcement.PrivateActivity;
import com.selnolin.biotime.activity_v2.announcement.PublicActivity;
import com.selnolin.biotime.activity_v2.leave.LeaveApprovalActivity;
import com.selnolin.biotime.activity_v2.leave.LeaveRequestActivity;
import com.selnolin.biotime.activity_v2.leave.LeaveStatusActivity;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogApprovalActivity;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogRequestActivity;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogStatusActivity;
import com.selnolin.biotime.activity_v2.notification.MainActivity;
import com.selnolin.biotime.activity_v2.overtime.OTApprovalActivity;
import com.selnolin.biotime.activity_v2.overtime.OTRequestActivity;
import com.selnolin.biotime.activity_v2.overtime.OTStatusActivity;
import com.selnolin.biotime.activity_v2.schedule.ScheduleAdjustmentApprovalActivity;
import com.selnolin.biotime.activity_v2.schedule.ScheduleAdjustmentStatusActivity;
import com.selnolin.biotime.activity_v2.schedule.ScheduleCalendarActivity;
import com.selnolin.biotime.activity_v2.training.TrainingApprovalActivity;
import com.selnolin.biotime.activity_v2.training.TrainingRequestActivity;
import com.selnolin.biotime.activity_v2.training.TrainingStatusActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.Category_M;
import com.selnolin.biotime.bean_v2.PunchStateModel;
import com.selnolin.biotime.bean_v2.WorkCodeModel;
import com.selnolin.biotime.control.ActivityCollector;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.BitmapHelper;
import com.selnolin.biotime.utils.Capture;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.MiPictureHelper;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.selnolin.biotime.widget.ArcMenu.CustomeArcMenu;
import com.selnolin.biotime.widget.ArcMenu.DataBean;
import com.selnolin.biotime.widget.CustomeDialog;
import com.selnolin.biotime.widget.spinner.NiceSpinner;

import hei.permission.PermissionActivity;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */

public class MainMenuActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, and the
     * dialog's camera tile starts TAKE_PICTURE.
     */
    protected static final int TAKE_PICTURE = 0;
    protected static final int CHOOSE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;

    private Uri tempUri;
    private ImageView imgCapture;
    private FrameLayout flCamera;
    private Button submitBtn;
    private TextView tvRequireCapture;
    private NiceSpinner mSpinnerWordcode;
    private NiceSpinner mSpinnerFunction;
    private TextView tvRequireWorkCode;
    private TextView tvRequirePunchState;
    private ImageView winClose;
    private String str_imghead = "";
    private String str_fu = "";
    private String str_wd = "";

    List<View> list_view = new ArrayList<>();
    private boolean ISclick = true;

    List<Category_M> list_c = new ArrayList<>();
    List<Category_M> list_w = new ArrayList<>();

    /**
     * Replaced in onCreate by the lists from the intent. The dialog's spinners index straight into
     * them, so spinner position i maps to work_codes.get(i) and punch_states.get(i).
     */
    List<WorkCodeModel> work_codes = new ArrayList<>();
    List<PunchStateModel> punch_states = new ArrayList<>();
    /**
     * Display aliases, rebuilt by resetData each time a dialog view is created. workCodeOpts can
     * hold one extra blank entry past the end of work_codes.
     */
    List<String> workCodeOpts = new ArrayList<>();
    List<String> punchStateOpts = new ArrayList<>();
    /**
     * Base64 of the compressed attendance photo. setImageToView sets it and resetData clears it.
     * Empty means no photo, which blocks submit while "requireCapture" is on.
     */
    private String base64Capture = "";

    @BindView(R.id.lay_Request) LinearLayout layRequest;            // 申请（圆形菜单项）
    @BindView(R.id.lay_Settings) LinearLayout laySettings;          // 我的申请状态
    @BindView(R.id.lay_Approvals) LinearLayout layApprovals;        // 审批
    @BindView(R.id.lay_Announcement) LinearLayout layAnnouncement;  // 公告

    @BindView(R.id.lay_Contact) LinearLayout layContact;            // 通讯录
    @BindView(R.id.lay_Profile) LinearLayout layProfile;            // 我的信息
    @BindView(R.id.lay_Notifications) LinearLayout layNotifications; // 消息记录
    @BindView(R.id.lay_Reports) LinearLayout layReports;            // 报表
    @BindView(R.id.lay_Attendance) LinearLayout layAttendance;      // 考勤记录
    @BindView(R.id.lay_Schedule) LinearLayout laySchedule;          // 我的排班

    @BindView(R.id.layMenu) CircleLayout layMenu;                   // 圆形菜单
    @BindView(R.id.centerView) ImageView centerView;                // 打卡
    @BindView(R.id.aremenu)CustomeArcMenu aremenu;                  // 半圆菜单
    @BindView(R.id.layExitMenu) FrameLayout layExitMenu;            // 退出菜单
    @BindView(R.id.tvExitMenu) TextView tvExitMenu;                 // 退出登录

    /**
     * Tile that last opened the arc menu. The item-view methods skip rebuilding dataBeans when
     * that same tile is tapped again, and every toggleMenu call that closes the menu passes it.
     */
    View lastAnimView;
    private int[] img_ids = {
            R.mipmap.ic_action_43,
            R.mipmap.img_status_menu,
            R.mipmap.ic_action_47,
            R.mipmap.ic_action_49,
    };

    private int[] tv_names = {
            R.string.mainMenu_item_request,
            R.string.mainMenu_item_myStatus,
            R.string.mainMenu_item_announcement,
            R.string.mainMenu_item_approval,
    };

    /**
     * Arc item positions for the request, status and approval menus. They start at 1 because each
     * item-view method appends the section header at index 0 and then the aliases in array order,
     * so alias i sits at index i + 1.
     */
    private final int MANUAL_LOG = 1;
    private final int LEAVE = MANUAL_LOG + 1;
    private final int OVERTIME = LEAVE + 1;
    private final int TRAINING = OVERTIME + 1;
    private final int SCHEDULE_ADJUSTMENT = TRAINING + 1;

    /**
     * requestIcons and requestAlias are parallel arrays. The build loop runs over the alias length
     * and reads the icon at the same index, so each icon array must be at least as long as its
     * alias array.
     */
    private int[] requestIcons = {
            R.mipmap.ic_action_53,
            R.mipmap.ic_action_55,
            R.mipmap.ic_action_54,
            R.mipmap.ic_action_52
    };
    private int[] requestAlias = {
            R.string.request_subMenu_manualPunch,
            R.string.request_subMenu_leave,
            R.string.request_subMenu_overtime,
            R.string.request_subMenu_training
    };

    /**
     * Five entries here and in the approval arrays, one more than the request menu. The extra
     * schedule item is SCHEDULE_ADJUSTMENT at position 5.
     */
    private int[] approvalStatusIcons = {
            R.mipmap.ic_action_53,
            R.mipmap.ic_action_55,
            R.mipmap.ic_action_54,
            R.mipmap.ic_action_52,
            R.mipmap.ic_action_58
    };
    private int[] approvalStatusAlias = {
            R.string.request_subMenu_manualPunch,
            R.string.request_subMenu_leave,
            R.string.request_subMenu_overtime,
            R.string.request_subMenu_training,
            R.string.request_subMenu_schedule
    };

    private int[] approvalIcons = {
            R.mipmap.ic_action_53,
            R.mipmap.ic_action_55,
            R.mipmap.ic_action_54,
            R.mipmap.ic_action_52,
            R.mipmap.ic_action_58
    };
    private int[] approvalAlias = {
            R.string.request_subMenu_manualPunch,
            R.string.request_subMenu_leave,
            R.string.request_subMenu_overtime,
            R.string.request_subMenu_training,
            R.string.request_subMenu_schedule
    };

    /**
     * Positions 1 and 2 in the announcement arc menu, after its header entry at index 0, in the
     * order of announcementAlias.
     */
    private final int PUBLIC_ANNOUNCEMENT = 1;
    private final int PRIVATE_ANNOUNCEMENT = PUBLIC_ANNOUNCEMENT + 1;
    private int[] announcementIcons = {
            R.mipmap.ic_action_57,
            R.mipmap.ic_action_56
    };
    private int[] announcementAlias = {
            R.string.announcement_subMenu_public,
            R.string.announcement_subMenu_private
    };


    /**
     * Which tile opened the arc menu. The arc click listener switches on it, so each tile handler
     * sets it before building its menu.
     */
    private static final int menuRequest = 1;
    private static final int menuApprovalStatus = 2;
    private static final int menuApproval = 3;
    private static final int menuAnnouncement = 4;
    private int curMenu = menuRequest;

    /**
     * Header icons that each item-view method puts at index 0 of dataBeans.
     */
    private static final int requestIcon = R.mipmap.ic_action_43;
    private static final int approvalStatusIcon = R.mipmap.img_status_menu;
    private static final int approvalIcon = R.mipmap.ic_action_49;
    private static final int announcementIcon = R.mipmap.ic_action_47;

    /**
     * Counts failed logout requests. Any menu tap resets it to 0, and the third failure forces a
     * local logout.
     */
    private int logoutFailed = 0;

    /**
     * One item list shared by all four arc menus. It is cleared and refilled whenever a different
     * tile opens the menu.
     */
    ArrayList<DataBean> dataBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Reads the two lists under the keys "workCode" and "punchState". They stay the source
            // for every clock-in dialog created later.
            work_codes = (List<WorkCodeModel>) intent.getExtras().getSerializable("workCode");
            punch_states = (List<PunchStateModel>) intent.getExtras().getSerializable("punchState");
        }

        initView();
    }

    private void initView() {

        // toolbar and baseRight come from BaseActivity; the main menu hides both.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
            baseRight.setVisibility(View.GONE);
        }

        PreferencesUtils.getString("Language");

        // 这里只有管理员和审核员才可以看到报表和审批功能
        if (PreferencesUtils.isAdmin() || PreferencesUtils.isApprover()) {
            layReports.setVisibility(View.VISIBLE);
            layApprovals.setVisibility(View.VISIBLE);
            layMenu.setAngleOffset(0);
        } else {
            layReports.setVisibility(View.GONE);
            layApprovals.setVisibility(View.GONE);
            layMenu.setAngleOffset(0);
        }

        tvExitMenu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // 将菜单添加在ArrayList集合当中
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


        // Menu codes mapped to their tiles. The keys must match the codes stored in the
        // "InvalidMenu" preference.
        Map<String, LinearLayout> mapMenu = new HashMap<>();
        mapMenu.put("1001", laySettings);               // 我的申请状态
        mapMenu.put("1002", layNotifications);          // 消息记录
        mapMenu.put("1003", layAnnouncement);           // 公告
        mapMenu.put("1004", layReports);                // 考勤报表
        mapMenu.put("1005", layApprovals);              // 审批
        mapMenu.put("1006", layContact);                // 联系方式
        mapMenu.put("1007", layAttendance);             //今日考勤
        mapMenu.put("1008", layProfile);                // 我的信息
        mapMenu.put("1009", layRequest);                // 申请 资料
        mapMenu.put("1010", laySchedule);

        // "InvalidMenu" is a comma-separated code list; for example "1004,1010" hides Reports and
        // Schedule. Unknown codes are ignored, and an empty value hides nothing. split does not
        // trim, so " 1010" with a space matches no key.
        String str_invalidMenu = PreferencesUtils.getString("InvalidMenu");
        if (!TextUtils.isEmpty(str_invalidMenu)) {
            List<String> list_invalidMenu = Arrays.asList(str_invalidMenu.split(","));
            for (String str : list_invalidMenu) {
                if (mapMenu.containsKey(str)) {
                    mapMenu.get(str).setVisibility(View.GONE);
                }
            }
        }

        // The logout bar slides down over 1.5 seconds each time the activity is created.
        layExitMenu.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInDown)
                .duration(1500)
                .playOn(layExitMenu);

        // Default arc centre is the middle of the display. Each item-view method moves it before
        // opening the menu.
        aremenu.setPoint(new Point(getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels / 2));

        aremenu.setOnMenuItemClickListener(new CustomeArcMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // The same pos means a different screen per section, chosen by the curMenu value
                // that the opening tile set. Any other curMenu value does nothing.
                switch (curMenu) {
                    case menuRequest:
                        requestSubMenuRender(pos);
                        break;
                    case menuApprovalStatus:
                        approvalStatusSubMenuRender(pos);
                        break;
                    case menuApproval:
                        approvalSubMenuRender(pos);
                        break;
                    case menuAnnouncement:
                        announcementSubMenuRender(pos);
                        break;
                }
            }

        });
    }

    private void requestSubMenuRender(int pos) {
        Log.e("[*]Menu Position:", Integer.toString(pos));
        // Toggles the arc menu using the tile that opened it, then launches the matching request
        // form. pos 0 (the header) and anything past TRAINING launch nothing.
        aremenu.toggleMenu(lastAnimView);
        switch (pos) {
            case MANUAL_LOG:
                startActivity(new Intent(context, ManualLogRequestActivity.class));
                break;
            case LEAVE:
                startActivity(new Intent(context, LeaveRequestActivity.class));
                break;
            case OVERTIME:
                startActivity(new Intent(context, OTRequestActivity.class));
                break;
            case TRAINING:
                startActivity(new Intent(context, TrainingRequestActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as the request dispatcher, but it opens status screens and also handles
     * SCHEDULE_ADJUSTMENT at position 5.
     */
    private void approvalStatusSubMenuRender(int pos) {
        aremenu.toggleMenu(lastAnimView);
        switch (pos) {
            case MANUAL_LOG:
                startActivity(new Intent(context, ManualLogStatusActivity.class));
                break;
            case LEAVE:
                startActivity(new Intent(context, LeaveStatusActivity.class));
                break;
            case OVERTIME:
                startActivity(new Intent(context, OTStatusActivity.class));
                break;
            case TRAINING:
                startActivity(new Intent(context, TrainingStatusActivity.class));
                break;
            case SCHEDULE_ADJUSTMENT:
                startActivity(new Intent(context, ScheduleAdjustmentStatusActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the approval screen for each type. The positions follow approvalAlias order after the
     * header.
     */
    private void approvalSubMenuRender(int pos) {
        aremenu.toggleMenu(lastAnimView);
        switch (pos) {
            case MANUAL_LOG:
                startActivity(new Intent(context, ManualLogApprovalActivity.class));
                break;
            case LEAVE:
                startActivity(new Intent(context, LeaveApprovalActivity.class));
                break;
            case OVERTIME:
                startActivity(new Intent(context, OTApprovalActivity.class));
                break;
            case TRAINING:
                startActivity(new Intent(context, TrainingApprovalActivity.class));
                break;
            case SCHEDULE_ADJUSTMENT:
                startActivity(new Intent(context, ScheduleAdjustmentApprovalActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Public comes first and private second, matching announcementAlias. Position 0 and others do
     * nothing.
     */
    private void announcementSubMenuRender(int pos) {
        aremenu.toggleMenu(lastAnimView);
        switch (pos) {
            case PUBLIC_ANNOUNCEMENT:
                startActivity(new Intent(context, PublicActivity.class));
                break;
            case PRIVATE_ANNOUNCEMENT:
                startActivity(new Intent(context, PrivateActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 各菜单按钮的点击事件
     */
    @OnClick({R.id.lay_Request, R.id.lay_Settings, R.id.lay_Announcement, R.id.lay_Approvals,
            R.id.lay_Notifications, R.id.lay_Contact, R.id.lay_Reports, R.id.centerView,
            R.id.lay_Attendance, R.id.lay_Profile, R.id.lay_Schedule, R.id.aremenu})
    public void onViewClicked(View view) {
        // While ISclick is false, every tile tap is ignored.
        if (!ISclick) {
            return;
        }

        // Any tile tap restarts the logout failure count. A forced local logout therefore needs
        // three failures with no menu use in between.
        logoutFailed = 0;
        switch (view.getId()) {
            case R.id.lay_Notifications:
                amazing(new Intent(context, MainActivity.class), layNotifications, R.color.c_notice);
                break;
            case R.id.lay_Announcement:
                // Tiles with sub-items set curMenu before building their arc menu, so the item
                // listener dispatches to the right section.
                curMenu = menuAnnouncement;
                announcementItemView(view);
                break;
            case R.id.lay_Attendance:
                // Admins get the team attendance view and others their own records. Reports below
                // use the same split.
                Intent intentAttend = PreferencesUtils.isAdmin() ? new Intent(context, TeamAttendanceActivity.class) : new Intent(context, AttendanceActivity.class);
                amazing(intentAttend, layAttendance, R.color.c_attendance);
                break;
            case R.id.lay_Request:
                curMenu = menuRequest;
                requestItemView(view);
                break;
            case R.id.lay_Reports:
                Intent intentReport = PreferencesUtils.isAdmin() ? new Intent(context, TeamReportActivity.class) : new Intent(context, ReportActivity.class);
                amazing(intentReport, layReports, R.color.c_report);

                break;
            case R.id.lay_Settings:
                curMenu = menuApprovalStatus;
                statusItemView(view);
                break;
            case R.id.lay_Schedule:
                amazing(new Intent(context, ScheduleCalendarActivity.class), laySchedule, R.color.c_schedule);
                break;
            case R.id.lay_Profile:
                amazing(new Intent(context, ProfileActivity.class), layProfile, R.color.c_profile);
                break;
            case R.id.lay_Contact:
                Intent intent = new Intent(context, ContactActivity.class);
                intent.putExtra("entrance", 0);
                amazing(intent, layContact, R.color.c_contact);
                break;
            case R.id.lay_Approvals:
                curMenu = menuApproval;
                approvalItemView(view);
                break;
            case R.id.centerView: {
                // A new dialog is created on every tap. It is shown only after location permission
                // is granted and the checks below pass.
                final ClockInDialog clockInDialog = new ClockInDialog(this);
                checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {

                        // GPS must be on first, then the last reported location must not be
                        // mocked. Either failure stops before the dialog opens.
                        if (!LUtils.isOPenGPS(context)) {
                            ShowNoGPS();
                            return;
                        }

                        if (mockData) {
                            LUtils.showToask(context, "You are using fake GPS, please cancel the fake location to be able to clock in.");
                            return;
                        }

                        // Clears the previous fix and posts "Relocation". Until a
                        // "LocationSuccess" event refills cur_location, submit is refused with the
                        // getting-location message.
                        cur_location = "";
                        cur_latitude = 0.0;
                        cur_longitude = 0.0;
                        EventBus.getDefault().post(new MessageEvent("Relocation", 1));

                        clockInDialog.show();
                    }
                }, R.string.address, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            }
            case R.id.aremenu:
                // Tapping the arc menu itself toggles it for the tile that last opened it.
                aremenu.toggleMenu(lastAnimView);
                break;
        }
    }

    @OnClick(R.id.layExitMenu)
    public void onLogoutClicked(View view) {
        Logout();
    }

    /**
     * First button only closes the dialog. The second closes it and opens the system location
     * source settings so the user can turn GPS on.
     */
    private void ShowNoGPS() {

        final MaterialDialog materialDialog = new MaterialDialog(MainMenuActivity.this);
        materialDialog.content(getString(R.string.clockInDialog_alertDialog_askForGPSEnable))
                .title(getString(R.string.clockInDialog_alertDialog_title))
                .btnText(getResources().getString(R.string.dialog_button_cancel), getResources().getString(R.string.dialog_button_ok))
                .btnTextColor(getResources().getColor(R.color.main), getResources().getColor(R.color.main))
                .showAnim(new BounceEnter())
                .show();

        materialDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        materialDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        materialDialog.dismiss();

                        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(viewIntent);
                    }
                });
    }

    /**
     * Centres the arc slightly right of and below the middle: with LUtils width 1080 and height
     * 1920 the point is (570, 990). The list is rebuilt only when another tile opened the menu
     * last. toggleMenu then runs, and this tile becomes lastAnimView.
     */
    private void requestItemView(View view) {
        int padding = 30;
        int x = LUtils.getPhoneWidth(context) / 2 + padding;
        int y = LUtils.getPhoneHeight(context) / 2 + padding;

        aremenu.setPoint(new Point(x, y));
        if (lastAnimView != view) {
            // 资源list
            dataBeans.clear();
            DataBean dataBean = new DataBean(requestIcon, context.getResources().getString(R.string.mainMenu_item_request));
            dataBeans.add(dataBean);
            for (int i = 0; i < requestAlias.length; i++) {
                dataBean = new DataBean(requestIcons[i], context.getResources().getString(requestAlias[i]));
                dataBeans.add(dataBean);
            }
            aremenu.setDataBeans(getLayoutInflater(), dataBeans);
        }
        aremenu.toggleMenu(view);
        lastAnimView = view;
    }

    /**
     * Same flow for the status menu, with the centre moved left and up: width 1080 and height 1920
     * give (525, 930).
     */
    private void statusItemView(View view) {
        int x = LUtils.getPhoneWidth(context) / 2 - 15;
        int y = LUtils.getPhoneHeight(context) / 2 - 30;

        aremenu.setPoint(new Point(x, y));
        if (lastAnimView != view) {
            // 资源list
            dataBeans.clear();
            DataBean dataBean = new DataBean(approvalStatusIcon, context.getResources().getString(R.string.mainMenu_item_myStatus));
            dataBeans.add(dataBean);
            for (int i = 0; i < approvalStatusAlias.length; i++) {
                dataBean = new DataBean(approvalStatusIcons[i], context.getResources().getString(approvalStatusAlias[i]));
                dataBeans.add(dataBean);
            }
            aremenu.setDataBeans(getLayoutInflater(), dataBeans);
        }
        aremenu.toggleMenu(view);
        lastAnimView = view;
    }

    /**
     * Approval menu centre: width 1080 and height 1920 give (550, 930). The build and toggle steps
     * match the other tiles.
     */
    private void approvalItemView(View view) {
        int x = LUtils.getPhoneWidth(context) / 2 + 10;
        int y = LUtils.getPhoneHeight(context) / 2 - 30;

        aremenu.setPoint(new Point(x, y));
        if (lastAnimView != view) {
            // 资源list
            dataBeans.clear();
            DataBean dataBean = new DataBean(approvalIcon, context.getResources().getString(R.string.mainMenu_item_approval));
            dataBeans.add(dataBean);
            for (int i = 0; i < approvalAlias.length; i++) {
                dataBean = new DataBean(approvalIcons[i], context.getResources().getString(approvalAlias[i]));
                dataBeans.add(dataBean);
            }
            aremenu.setDataBeans(getLayoutInflater(), dataBeans);
        }
        aremenu.toggleMenu(view);
        lastAnimView = view;
    }

    /**
     * Places the arc from the tile's own layout position, not the screen size. With left 300 and
     * top 400, admins get x 100 and others x 200, and y is 400 plus 10 dp converted to pixels.
     */
    private void announcementItemView(View view) {
        int top = layAnnouncement.getTop();
        int left = layAnnouncement.getLeft();
        layAnnouncement.getRight();

        int x;
        int y = top + LUtils.dp2px(context, 10);
        if (PreferencesUtils.isAdmin()) {
            x = left / 3;
            aremenu.setPoint(new Point(x, y));
        } else {
            x = left * 2 / 3;
            aremenu.setPoint(new Point(x, y));
        }
        if (lastAnimView != view) {
            // 资源list
            dataBeans.clear();
            DataBean dataBean = new DataBean(announcementIcon, context.getResources().getString(R.string.mainMenu_item_announcement));
            dataBeans.add(dataBean);
            for (int i = 0; i < announcementAlias.length; i++) {
                dataBean = new DataBean(announcementIcons[i], context.getResources().getString(announcementAlias[i]));
                dataBeans.add(dataBean);
            }
            aremenu.setDataBeans(getLayoutInflater(), dataBeans);
        }
        aremenu.toggleMenu(view);
        lastAnimView = view;
    }

    /**
     * Release runs before LoginActivity starts, so the finishAll inside it cannot close the new
     * login screen.
     */
    private void LogoutProcessor() {
        Release();

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private void Release() {
        // Finishes every activity held by ActivityCollector. It then resets user info and blanks
        // the token, role, employee and "mtd" preferences.
        ActivityCollector.finishAll();
        LUtils.resetuserinfo(context);

        PreferencesUtils.putString("APIAuthJWTToken", "");
        PreferencesUtils.putString("appRole", "");
        PreferencesUtils.putString("emp", "");
        PreferencesUtils.putString("empCode", "");
        PreferencesUtils.putString("empDepartment", "");
        PreferencesUtils.putBoolean("mtd", false);
    }

    private void Logout() {

        // Sends the server logout. Success logs out locally and auth failure does nothing. Other
        // failures count up: fail, fail, fail logs the user out locally on the third without
        // server confirmation.
        RESTService.getInstance(context).logout(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                LogoutProcessor();
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {

                logoutFailed++;

                // 失败达到3次后直接本地退出
                if (logoutFailed >= 3) {
                    LogoutProcessor();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Starts the given intent; a null intent does nothing.
     */
    public void amazing(Intent in, View view, int color) {
        if (in == null) return;
        startActivity(in);
    }

    /**
     * Inner class, so it reads and writes the activity's widget fields, lists, base64Capture and
     * location fields directly. The view is built in onCreateView, listeners are attached in
     * setUiBeforShow, and every dismissal posts "LockLocation".
     */
    public class ClockInDialog extends BaseDialog {
        String str_old_isp = "";
        String str_old_iswc = "";
        String str_old_isfk = "";
        Context context;

        public ClockInDialog(Context context) {
            super(context);

            this.context = context;
            // Touches outside the dialog do not close it.
            setCanceledOnTouchOutside(false);
        }

        @Override
        public View onCreateView() {
            // The dialog is 85% of the screen width, bounces in from the top and slides out to the
            // bottom.
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());

            View inflate = View.inflate(context, R.layout.popu_photo, null);
            // Stored in activity fields, so setImageToView and the listeners reach the views of
            // the most recently created dialog.
            winClose = (ImageView) inflate.findViewById(R.id.img_guan);
            submitBtn = (Button) inflate.findViewById(R.id.bt_ok);

            imgCapture = (ImageView) inflate.findViewById(R.id.img_camera_pp);
            flCamera = (FrameLayout) inflate.findViewById(R.id.lay_camera_pp);

            // Both steps must run before the view is returned: the markers and spinners are filled
            // from preferences and the intent lists.
            updateWidget(inflate);
            resetData(inflate);

            return inflate;
        }

        /**
         * Each "required" marker is visible exactly when its preference flag is on. These are the
         * same flags the submit handler enforces.
         */
        public void updateWidget(View view) {

            tvRequireCapture = (TextView) view.findViewById(R.id.tv_isforce_photo);
            tvRequireWorkCode = (TextView) view.findViewById(R.id.tv_isforce_wc);
            tvRequirePunchState = (TextView) view.findViewById(R.id.tv_isforce_fk);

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

        public void resetData(View view) {

            mSpinnerWordcode = (NiceSpinner) view.findViewById(R.id.spinner_wordcode);
            mSpinnerFunction = (NiceSpinner) view.findViewById(R.id.spinner_function);

            workCodeOpts.clear();
            punchStateOpts.clear();

            for (WorkCodeModel workCode : work_codes) {
                workCodeOpts.add(workCode.getAlias());
            }

            for (PunchStateModel punchState : punch_states) {
                punchStateOpts.add(punchState.getAlias());
            }

            // With 3 work codes and "requireWorkCode" on, the spinner holds the 3 aliases with
            // index 2, the last code, selected. With it off, a blank option is appended as index 3
            // and selected, so submit finds no code. An empty list leaves the spinner without
            // data.
            if (work_codes.size() > 0) {
                if (PreferencesUtils.getBoolean("requireWorkCode")) {
                    mSpinnerWordcode.attachDataSource(workCodeOpts);
                    mSpinnerWordcode.setSelectedIndex(work_codes.size() - 1);
                } else {
                    workCodeOpts.add("");
                    mSpinnerWordcode.attachDataSource(workCodeOpts);
                    mSpinnerWordcode.setSelectedIndex(work_codes.size());
                }
            }

            // Punch state starts at index 0 whether or not it is required.
            if (punch_states.size() > 0) {
                if (PreferencesUtils.getBoolean("requirePunchState")) {
                    mSpinnerFunction.attachDataSource(punchStateOpts);
                    mSpinnerFunction.setSelectedIndex(0);
                } else {
                    mSpinnerFunction.attachDataSource(punchStateOpts);
                    mSpinnerFunction.setSelectedIndex(0);
                }
            }

            // Cleared so a photo taken for an earlier dialog is not sent with this punch.
            base64Capture = "";
        }

        @Override
        public void setUiBeforShow() {
            winClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();// 关闭弹窗
                }
            });

            // Camera and storage permission are needed first. The shot returns to the activity's
            // onActivityResult as TAKE_PICTURE, which fills the preview and base64Capture.
            flCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermission(new PermissionActivity.CheckPermListener() {
                        @Override
                        public void superPermission() {
                            Intent openCameraIntent = Capture.getCameraActivity(context);
                            startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        }
                    }, R.string.camera, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });

            // 提交打卡
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "LockLocation" goes out before any check, whether or not the punch is sent.
                    EventBus.getDefault().post(new MessageEvent("LockLocation", 1));

                    if (mockData) {
                        LUtils.showToask(context, "You are using fake GPS, please cancel the fake location to be able to clock in.");
                        return;
                    }

                    // An index at or past the list size, such as the blank work-code option,
                    // leaves that code empty.
                    int i_w = mSpinnerFunction.getSelectedIndex();
                    int i_c = mSpinnerWordcode.getSelectedIndex();

                    String str_c = "";
                    String str_w = "";

                    if (i_c < work_codes.size()) {
                        str_c = work_codes.get(i_c).getCode();
                    }

                    if (i_w < punch_states.size()) {
                        str_w = punch_states.get(i_w).getCode();
                    }

                    // Checks run in order and only the first failure is shown: photo, work code,
                    // punch state, then a location fix. For example, a blank work code while
                    // "requireWorkCode" is on reports the work code even when the location is also
                    // missing.
                    if (PreferencesUtils.getBoolean("requireCapture") && TextUtils.isEmpty(base64Capture)) {
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_attendancePhotoRequired));
                    } else if (PreferencesUtils.getBoolean("requireWorkCode") && TextUtils.isEmpty(str_c)) {
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_workCodeRequired));
                    } else if (PreferencesUtils.getBoolean("requirePunchState") && TextUtils.isEmpty(str_w)) {
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_functionKeyRequired));
                    } else if (TextUtils.isEmpty(cur_location)) {
                        LUtils.showToask(context, getString(R.string.clockInDialog_alert_gettingLocationFailed));
                    } else {
                        // The punch request is asynchronous, so the dialog closes without waiting
                        // for the server.
                        ProcessClockIn(str_w, str_c);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public void dismiss() {
            // Every close posts "LockLocation" after the dialog is dismissed: the close icon, a
            // successful submit or any other path.
            super.dismiss();
            EventBus.getDefault().post(new MessageEvent("LockLocation", 1));
        }
    }

    /**
     * Builds the payload from the chosen codes, the current photo and the last fix. punch_stamp is
     * epoch milliseconds, punch_time is local time as 14 digits from year to second, and source is
     * fixed at 3.
     */
    private void ProcessClockIn(String str_w, String str_c) {

        HashMap<String, Object> map = new HashMap<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

        map.put("punch_stamp", System.currentTimeMillis());
        map.put("punch_time", df.format(new Date()));
        map.put("punch_state", str_w);
        map.put("work_code", str_c);
        map.put("capture", base64Capture);
        map.put("longitude", cur_longitude);
        map.put("latitude", cur_latitude);
        map.put("gps_location", cur_location);
        map.put("source", 3);

        RESTService.getInstance(context).clockIn(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                System.out.print(response);

                String gps_location = "";
                // A non-empty gps_location in the response is shown in a CustomeDialog. Then
                // "RefreshRecentPunchOnly" is posted and the activity finishes with its fade.
                // Failure callbacks do nothing.
                if (response.containsKey("gps_location")) {
                    gps_location = response.getString("gps_location");
                }

                if (!TextUtils.isEmpty(gps_location)) {
                    new CustomeDialog(context, gps_location, true);
                }

                EventBus.getDefault().post(new MessageEvent("RefreshRecentPunchOnly", 1));

                finish();
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Maps the EXIF orientation of the file at path to 0, 90, 180 or 270 degrees. Mirrored or
     * unknown tags and read errors all give 0.
     */
    public static int getBitmapRotate(String path) {
        // bitmap旋转角度
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("ORIENTATION_ROTATE:", String.valueOf(rotate));
        return rotate;
    }

    /**
     * Rotates about the centre with filtering. The input is recycled whenever a new bitmap comes
     * back, so callers must use only the result. Bitmap.createBitmap can hand back the source
     * itself when nothing changes, as with rotate 0, which is why the recycle is guarded.
     */
    public static Bitmap correctRotate(Bitmap bitmap, int rotate) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap = null;
        // Capture.onCameraActivityResult reports whether the shot completed. The bitmap is then
        // read from its static cameraBitmap.
        if (requestCode == TAKE_PICTURE) {

            boolean isFinish = Capture.onCameraActivityResult(context, resultCode, data);
            if (isFinish) {
                bitmap = Capture.cameraBitmap;
                setImageToView(bitmap);
            }

        } else if (requestCode == CHOOSE_PICTURE && data != null && data.getData() != null) {

            // The picked Uri is resolved to a file path and decoded at full size; any failure is
            // only printed.
            try {
                Uri originalUri = data.getData();
                String imagePath = MiPictureHelper.getPath(context, originalUri);
                LgU.d(imagePath);

                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                setImageToView(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 压缩图片并显示，同时保存为Base64
     */
    protected void setImageToView(Bitmap photo) {
        // A null bitmap, such as a failed decode, leaves the preview and base64Capture unchanged.
        if (photo == null) {
            return;
        }

        // 压缩图片
        Bitmap bmp_face_ok = BitmapHelper.compressImage(photo);

        // imgCapture stays null until a dialog view has been created, so only the Base64 is kept
        // then.
        if (imgCapture != null) {
            imgCapture.setImageBitmap(bmp_face_ok);
        }
        // Kept until the next submit; ProcessClockIn reads it when the punch is sent.
        base64Capture = LUtils.bitmapToBase64(bmp_face_ok);
        LgU.d(base64Capture);
    }

    @Override
    public void finish() {
        // Every finish uses a fade, including the one after a successful punch. An exception from
        // the transition is only logged.
        super.finish();
        try{
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        catch (Exception e){
            e.printStackTrace();
            String err_code = e.toString();
            LgU.d(err_code);
        }
    }

    /**
     * Last location state. onEventBus is the only writer; the clock-in checks and payload read it,
     * and a true mockData blocks clock-in.
     */
    private boolean mockData = false;
    private double cur_latitude = 0.0;
    private double cur_longitude = 0.0;
    private String cur_location = "";

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {

        String str = event.name;
        // Events without a name are ignored. Every named event is logged, but only
        // "LocationSuccess" changes state.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        LgU.d("收到 回调消息" + str);
        if (str.equals("LocationSuccess")) {
            // D_value1 carries the latitude, D_value2 the longitude, password01 the address text
            // and bool_value1 the mock flag.
            cur_latitude = event.D_value1;
            cur_longitude = event.D_value2;
            cur_location = event.password01;
            mockData = event.bool_value1;
        }
    }
}
