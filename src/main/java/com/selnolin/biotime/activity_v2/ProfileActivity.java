/*
 * Shows an employee's profile and a week of working hours on a navigation bar of eight slots.
 * onCreate prepares the slot labels and two colour tables, inflates and binds the layout, sets up
 * the title bar, pull-to-refresh and bar, then starts two independent REST requests. The profile
 * response becomes an EmployeeModel that employeeRender puts on screen. The work-time response
 * rebuilds weeklyWorkTime and the labels, shows the total hours and minutes, and redraws the bar
 * with the flagged day checked. Tapping a slot reads its WorkTimeModel through setWorkTime; slot
 * numbers run one ahead of list indexes.
 */
package com.selnolin.biotime.activity_v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.WorkTimeModel;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.selnolin.biotime.widget.CustomePie.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileActivity extends BaseActivity {
    /**
     * Number of slots in the navigation bar; onCreate sizes the colour arrays from it.
     */
    private int itemCount = 8;
    /**
     * Label per slot. Slot 0 stays "00:00", and slots 1 onward take worked hours from the
     * work-time response.
     */
    String[] workTimes = new String[8];
    /**
     * Unselected colour per slot; onCreate gives slots 0 and 1 the same colour.
     */
    int[] bgColors = new int[8];
    /**
     * Selected colour per slot, set to the main colour for all eight.
     */
    int[] bgColorsSelected = new int[8];


    @BindView(R.id.img_profile_photo)
    RoundedImageView photoBase64;
    @BindView(R.id.tv_profile_name)
    TextView tvFirstName;
    @BindView(R.id.tv_profile_emp_code)
    TextView tvEmployeeCode;
    @BindView(R.id.tv_profile_department)
    TextView tvDepartment;
    @BindView(R.id.tv_profile_position)
    TextView tvPosition;
    @BindView(R.id.tv_profile_area)
    TextView tvArea;

    @BindView(R.id.tv_profile_work_time)
    TextView tvWorktimePf;
    @BindView(R.id.tv_profile_remaining)
    TextView tvRemainingPf;
    @BindView(R.id.tv_profile_overtime)
    TextView tvOvertimePf;
    @BindView(R.id.tv_profile_hrs)
    TextView tvHtimePf;
    @BindView(R.id.tv_profile_mins)
    TextView tvMtimePf;
    @BindView(R.id.layout_navigation)
    NavigationBar layoutNavigation;
    @BindView(R.id.iv_pointer)
    ImageView ivZhen;
    @BindView(R.id.frame)
    FrameLayout frame;


    /**
     * Daily entries in response order, reversed for right-to-left; entry n belongs to navigation
     * slot n + 1.
     */
    List<WorkTimeModel> weeklyWorkTime = new ArrayList<WorkTimeModel>();
    @BindView(R.id.profile_refresh)
    TwinklingRefreshLayout gestureRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours are resolved before setContentView because initView passes these arrays straight
        // to the navigation bar.
        bgColors = new int[itemCount];
        bgColors[0] = getResources().getColor(R.color.bg_default01);
        bgColors[1] = getResources().getColor(R.color.bg_default01);
        bgColors[2] = getResources().getColor(R.color.bg_default02);
        bgColors[3] = getResources().getColor(R.color.bg_default03);
        bgColors[4] = getResources().getColor(R.color.bg_default04);
        bgColors[5] = getResources().getColor(R.color.bg_default05);
        bgColors[6] = getResources().getColor(R.color.bg_default06);
        bgColors[7] = getResources().getColor(R.color.bg_default07);
        bgColorsSelected = new int[itemCount];
        bgColorsSelected[0] = getResources().getColor(R.color.main);
        bgColorsSelected[1] = getResources().getColor(R.color.main);
        bgColorsSelected[2] = getResources().getColor(R.color.main);
        bgColorsSelected[3] = getResources().getColor(R.color.main);
        bgColorsSelected[4] = getResources().getColor(R.color.main);
        bgColorsSelected[5] = getResources().getColor(R.color.main);
        bgColorsSelected[6] = getResources().getColor(R.color.main);
        bgColorsSelected[7] = getResources().getColor(R.color.main);
        // Labels must exist before initView first draws the bar with them.
        initWorkTime();
        setContentView(R.layout.activity_profile);
        // Views must be bound before initView and the request callbacks touch them.
        ButterKnife.bind(this);
        initView();
        // Requests start only after the refresh layout and the bar are set up, since their
        // callbacks stop the refresh and redraw the bar.
        loadingData();


    }

    private void initWorkTime() {
        workTimes = new String[]{
                "00:00",
                "00:00",
                "00:00",
                "00:00",
                "00:00",
                "00:00",
                "00:00",
                "00:00"
        };
    }


    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_profile));
        // The base menu button acts as back and closes this screen.
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The base refresh button is reused as a settings shortcut, with the settings icon.
        refresh.setVisibility(View.VISIBLE);
        refresh.setImageDrawable(getResources().getDrawable(R.mipmap.img_set));
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SettingActivity.class));
            }
        });

        // Only pull-down is used; it reruns both requests, and the profile request's onFinish
        // stops the indicator.
        gestureRefresh.setEnableLoadmore(false);
        gestureRefresh.setAutoLoadMore(false);
        gestureRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });

        // Draws the bar before any data arrives, with every label "00:00" and slot 1 checked. One
        // step of 360/28 degrees measured against 180 gives 12.857 / 180 * 100 = 7.14, truncated
        // to 7. That matches what the work-time callback computes for slot 1.
        try {
            layoutNavigation.setComponents(itemCount, itemCount, workTimes, bgColors, bgColorsSelected);
            int selection = 1;
            float endAngel = -1;
            endAngel = 360 / 28F * selection;
            int percent = (int) (endAngel / 180 * 100);
            layoutNavigation.setPercent(percent);
            Log.e("[*]Percent:", Integer.toString(percent));
            layoutNavigation.setChecked(0 + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the profile. onSuccess copies seven response fields into a new EmployeeModel and
     * renders it.
     */
    private void getEmployeeProfile() {
        RESTService.getInstance(context).getEmployeeProfile(new RESTClient.RESTCallBack() {

            @Override
            public void onSuccess(JSONObject response) throws Exception {
                EmployeeModel employeeModel = new EmployeeModel();
                employeeModel.setId(response.getInteger("id"));
                employeeModel.setEmp_code(response.getString("emp_code"));
                employeeModel.setFirst_name(response.getString("first_name"));
                employeeModel.setPhoto(response.getString("photo"));
                employeeModel.setDepartment(response.getString("department_name"));
                employeeModel.setPosition(response.getString("position_name"));
                employeeModel.setArea(response.getString("area"));
                employeeRender(employeeModel);
            }

            // This callback, not the work-time one, ends the pull-to-refresh animation, so the
            // indicator can stop before the week's hours are shown.
            @Override
            public void onFinish() {
                gestureRefresh.finishLoadmore();
                gestureRefresh.finishRefreshing();
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Takes a list index, not a slot number, so callers pass slot - 1. Shows that day's worked,
     * remaining and overtime text.
     */
    public void setWorkTime(int position) {
        WorkTimeModel weeklyWorkTimeModel = weeklyWorkTime.get(position);
        tvWorktimePf.setText(weeklyWorkTimeModel.getWorked_hrs());
        tvRemainingPf.setText(weeklyWorkTimeModel.getRemaining());
        tvOvertimePf.setText(weeklyWorkTimeModel.getOvertime());
    }

    private void getEmployeeWorkTime() {
        RESTService.getInstance(context).getEmployeeWorkTime(new RESTClient.RESTCallBack() {

            @Override
            public void onSuccess(JSONObject response) throws Exception {
                int selected = 0;
                System.out.print(response);
                // Rebuilding both before the loop keeps labels and list indexes in step after a
                // refresh.
                initWorkTime();// reset weekly work time
                weeklyWorkTime.clear();//reset weekly work time model
                JSONArray weeklyWorkTimeJSON = response.getJSONArray("results");
                // Reversal happens before the loop, so in right-to-left mode list index 0 and slot
                // 1 hold the response's last entry.
                if (PreferencesUtils.isRTL()) {
                    Collections.reverse(weeklyWorkTimeJSON);
                }
                String total_worked_hrs = response.getString("total_worked_hrs");
                // A total such as "38:45" puts 38 in the hours view and 45 in the minutes view; a
                // value without a colon leaves both views unchanged.
                if (!TextUtils.isEmpty(total_worked_hrs) && total_worked_hrs.contains(":")) {
                    String[] ary = total_worked_hrs.split(":");
                    tvHtimePf.setText(ary[0]);
                    tvMtimePf.setText(ary[1]);
                }
                // Entry i goes to list index i and to slot label i + 1. selected ends as the slot
                // of the last entry flagged selected, or 0 if none is flagged.
                for (int i = 0; i < weeklyWorkTimeJSON.size(); i++) {
                    WorkTimeModel workTimeModel = new WorkTimeModel();
                    workTimeModel.setAtt_date(weeklyWorkTimeJSON.getJSONObject(i).getString("att_date"));
                    workTimeModel.setWorked_hrs(weeklyWorkTimeJSON.getJSONObject(i).getString("worked_hrs_formatted"));
                    workTimeModel.setRemaining(weeklyWorkTimeJSON.getJSONObject(i).getString("remaining_formatted"));
                    workTimeModel.setOvertime(weeklyWorkTimeJSON.getJSONObject(i).getString("overtime_formatted"));
                    workTimeModel.setSelected(weeklyWorkTimeJSON.getJSONObject(i).getBoolean("selected"));
                    weeklyWorkTime.add(workTimeModel);
                    workTimes[i + 1] = workTimeModel.getWorked_hrs();
                    if (workTimeModel.getSelected()) {
                        selected = i + 1;
                    }
                }
                // Turns the chosen slot back into its list index.
                setWorkTime(selected - 1);
                try {
                    layoutNavigation.setComponents(itemCount, itemCount, workTimes, bgColors, bgColorsSelected);
                    int selection = selected;
                    float endAngel = -1;
                    // (2s - 1) counts half-steps of 180/14 degrees to reach the middle of slot s.
                    // For slot 3 that is 5 × 12.857 = 64.29 degrees, and the next line makes it
                    // 35.71, truncated to 35.
                    endAngel = 180 / 14F * (selection * 2 - 1);
                    int percent = (int) (endAngel / 180 * 100);
                    layoutNavigation.setPercent(percent);
                    layoutNavigation.setChecked(selected );
                    // The listener is replaced on every load; later taps on a slot show that
                    // slot's entry.
                    layoutNavigation.setOnCheckedChangeListener(new NavigationBar.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChange(int selection, int mPreviousSelection, boolean animated) {
                            setWorkTime(selection - 1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Each callback writes its own views, so neither request depends on the other's result.
     */
    private void loadingData() {
        getEmployeeProfile();
        getEmployeeWorkTime();
    }

    /**
     * Glide loads the photo with the same image for the placeholder and the error case; the text
     * views are then filled directly.
     */
    private void employeeRender(EmployeeModel employeeModel) {
        // 头像
        Glide.with(context)
                .load(LUtils.getImgUrl(employeeModel.getPhoto()))
                .asBitmap()
                .placeholder(R.mipmap.ic_action_37)
                .error(R.mipmap.ic_action_37)
                .into(photoBase64);
        tvEmployeeCode.setText(employeeModel.getEmp_code());
        tvFirstName.setText(employeeModel.getFirst_name());
        tvDepartment.setText(employeeModel.getDepartment());
        tvPosition.setText(employeeModel.getPosition());
        tvArea.setText(employeeModel.getArea());
    }

}
