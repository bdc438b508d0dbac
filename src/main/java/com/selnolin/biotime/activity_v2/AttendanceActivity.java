/*
 * Shows paged attendance punch pairs for one employee and lets the user filter them by a period
 * list fetched from the server. onCreate binds views, initView picks the employee and wires the
 * pull-to-refresh layout, and each refresh or load-more runs loadingSelfParis. That request uses
 * the shared pageNum, period_code and custom start and end. Picking a period in PeriodSearchDialog
 * either refreshes at once or opens UserDefined, whose chosen range comes back through onEventBus
 * tagged with periodTag and starts another refresh. Both lists are the same objects their adapters
 * render, so they are changed in place and then notified.
 */
package com.selnolin.biotime.activity_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.UserDefined;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.PeriodModel;
import com.selnolin.biotime.bean_v2.PunchPairModel;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.view.CircleImageView;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceActivity extends BaseActivity {

    @BindView(R.id.tv_date_attendance)
    TextView tvDateAttendance;
    @BindView(R.id.lay_deal_attendance)
    LinearLayout layDealAttendance;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.rlv_attendance)
    RecyclerView rlvAttendance;
    @BindView(R.id.refresh_attendance)
    TwinklingRefreshLayout refreshAttendance;

    private HeaderAndFooterWrapper wrapper;
    private List<PunchPairModel> punchPairings = new ArrayList<>();
    private SelfPunchPairAdapter selfPunchPairAdapter;

    private TextView tvEmployeeCode;
    private TextView tvName;
    private CircleImageView civPhoto;

    /**
     * Employee id sent as the "employee" parameter; it starts from the "emp" preference and is
     * replaced by the id of an EmployeeModel passed in the intent.
     */
    private String curEmployee = "";

    /**
     * Filled by getTimePeriod and rendered directly by PeriodSearchAdapter, which holds this same
     * list.
     */
    private List<PeriodModel> periods = new ArrayList<>();
    /**
     * Period code sent as the "period" parameter; it is 0 until the period response sets it to the
     * first period's code or the user picks one.
     */
    private int period_code;
    private PeriodSearchDialog periodSearchDialog;
    private PeriodSearchAdapter periodSearchAdapter;

    /**
     * Custom range bounds sent as start_date and end_date on every request; they stay 0 until an
     * event tagged periodTag supplies them, and keep their last values when a non-custom period is
     * picked later.
     */
    private long user_defined_start = 0;
    private long user_defined_end = 0;
    private EmployeeModel emp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        ButterKnife.bind(this);

        initView();
        // startRefresh triggers the onRefresh listener set in initView, which loads page 1, so
        // initView must run first.
        refreshAttendance.startRefresh();
    }

    /**
     * Fetches the selectable periods asynchronously and appends each to periods without clearing
     * it. user_defined is set only when the key is present, so a missing key leaves the model's
     * default. On failure nothing changes and the list stays as it was.
     */
    private void getTimePeriod() {
        RESTService.getInstance(context).getTimePeriod(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                JSONArray jsonArray = response.getJSONArray("periods");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PeriodModel periodModel = new PeriodModel();
                    periodModel.setCode(jsonObject.getInteger("code"));
                    periodModel.setAlias(jsonObject.getString("alias"));
                    if (jsonObject.getBoolean("user_defined") != null) {
                        periodModel.setUser_defined(jsonObject.getBoolean("user_defined"));
                    }
                    periods.add(periodModel);
                }
                // The first period becomes the default only when at least one arrived; with an
                // empty array period_code keeps its value.
                if (periods.size() > 0) {
                    period_code = periods.get(0).getCode();
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initView() {
        // The preference value is the fallback employee when no EmployeeModel extra can be read.
        curEmployee = PreferencesUtils.getString("emp");

        // Any exception here, such as absent extras or a null emp, leaves the preference employee
        // and shows the generic attendance title.
        try {
            emp = (EmployeeModel) getIntent().getExtras().getSerializable("emp");
            curEmployee = Integer.toString(emp.getId());
            changeTitle(emp.getFirst_name());
        } catch (Exception e) {
            changeTitle(getResources().getString(R.string.mainMenu_item_attendance));
        }

        InitBaseBackView();
        InitBaseRefreshView();

        // The toolbar refresh button from InitBaseRefreshView restarts the pull-to-refresh cycle
        // rather than calling the loader directly.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshAttendance.startRefresh();
            }
        });

        // Runs asynchronously; the attendance load started in onCreate does not wait for it.
        getTimePeriod();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvAttendance.setLayoutManager(manager);
        rlvAttendance.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds punchPairings itself, so loadingSelfParis edits that list in place and
        // then only calls notifyDataSetChanged.
        selfPunchPairAdapter = new SelfPunchPairAdapter(context, R.layout.item_attendance, punchPairings);
        rlvAttendance.setAdapter(selfPunchPairAdapter);

        refreshAttendance.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Pull-down resets to page 1, which makes the success handler clear the list
                // before adding results.
                pageNum = 1;
                loadingSelfParis();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more advances the page first; onFailure rolls it back so a retry asks for
                // the same page.
                pageNum++;
                loadingSelfParis();
            }
        });
    }

    /**
     * Requests one page of punch pairings with every value sent as a string, for example page "2",
     * period "3", start_date "0". On success page 1 replaces the list and later pages append.
     * onFinish ends both refresh animations and switches between the list and the empty view.
     */
    private void loadingSelfParis() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(pageNum));
        params.put("employee", curEmployee);
        params.put("period", Integer.toString(period_code));
        params.put("start_date", Long.toString(user_defined_start));
        params.put("end_date", Long.toString(user_defined_end));
        RESTService.getInstance(context).getEmployeePunchPairings(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                JSONArray jsonArray = response.getJSONArray("results");
                if (pageNum == 1) {
                    punchPairings.clear();
                }
                for (int i = 0; i < jsonArray.size(); i++) {
                    PunchPairModel punchPairingModel = new PunchPairModel();
                    // Timestamps are stored as longs and only formatted in the adapter; the
                    // duration is kept as the server's formatted text.
                    punchPairingModel.setAtt_date(jsonArray.getJSONObject(i).getLong("att_date_stamp"));
                    punchPairingModel.setWeekday(jsonArray.getJSONObject(i).getInteger("weekday"));
                    punchPairingModel.setWeekday_desc(jsonArray.getJSONObject(i).getString("weekday_desc"));
                    punchPairingModel.setClock_in(jsonArray.getJSONObject(i).getLong("clock_in_stamp"));
                    punchPairingModel.setClock_out(jsonArray.getJSONObject(i).getLong("clock_out_stamp"));
                    punchPairingModel.setTotal_hrs(jsonArray.getJSONObject(i).getString("duration_formatted"));
                    punchPairings.add(punchPairingModel);
                }
                selfPunchPairAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Any exception from these view updates is only printed, so the callback does not
                // propagate it.
                try {
                    selfPageSwitch();
                    refreshAttendance.finishRefreshing();
                    refreshAttendance.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Undoes the increment from onLoadMore; page 1 is never decremented, so pageNum
                // stays at least 1 after a failed refresh.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onAuthFailure() {
            }
        });
    }

    /**
     * Shows the list when any pairing is loaded and otherwise hides the whole refresh layout and
     * shows llScwu. While it is hidden, a load can still start from the toolbar refresh button or
     * a period choice.
     */
    private void selfPageSwitch() {
        if (punchPairings.size() > 0) {
            refreshAttendance.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        } else {
            refreshAttendance.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打卡记录适配器
     */
    private class SelfPunchPairAdapter extends CommonAdapter<PunchPairModel> {
        public SelfPunchPairAdapter(Context context, int mLayoutId, List<PunchPairModel> mDatas) {
            super(context, mLayoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final PunchPairModel punchPairingModel, int position) {
            holder.setText(R.id.tv_week_itemattend, punchPairingModel.getWeekday_desc());
            holder.setText(R.id.tv_date_itemattend, TimeUtils.stamp2date(punchPairingModel.getAtt_date()));
            holder.setText(R.id.tv_in_itemattend, TimeUtils.stamp2time(punchPairingModel.getClock_in()));
            holder.setText(R.id.tv_out_itemattend, TimeUtils.stamp2time(punchPairingModel.getClock_out()));
            holder.setText(R.id.tv_all_itemattend, punchPairingModel.getTotal_hrs());
        }
    }

    @OnClick({R.id.tv_date_attendance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date_attendance:
                // Created on the first click and reused for later clicks.
                if (periodSearchDialog == null) {
                    periodSearchDialog = new PeriodSearchDialog(context);
                }
                periodSearchDialog.show();
                break;
        }
    }

    /**
     * Popup at 70% of the screen width listing periods; selection is handled in
     * PeriodSearchAdapter, which dismisses this dialog through the activity's field.
     */
    public class PeriodSearchDialog extends BaseDialog<TeamAttendanceActivity.PeriodSearchDialog> {
        Context context;
        private FrameLayout mLayCloseTd;
        private RecyclerView mRlvTd;

        public PeriodSearchDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onCreateView() {
            widthScale(0.7f);
            View inflate = View.inflate(context, R.layout.popu_timedialog, null);
            mLayCloseTd = (FrameLayout) inflate.findViewById(R.id.lay_close_td);
            mRlvTd = (RecyclerView) inflate.findViewById(R.id.rlv_td);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            mRlvTd.setLayoutManager(manager);
            mRlvTd.setItemAnimator(new DefaultItemAnimator());
            // Assigns the activity's periodSearchAdapter field over the shared periods list.
            periodSearchAdapter = new PeriodSearchAdapter(context, R.layout.item_timedialog, periods);
            mRlvTd.setAdapter(periodSearchAdapter);
            periodSearchAdapter.notifyDataSetChanged();

            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Only the close area dismisses here; item clicks dismiss from the adapter.
            mLayCloseTd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 按时间查询适配器
     */
    private class PeriodSearchAdapter extends CommonAdapter<PeriodModel> {
        public PeriodSearchAdapter(Context context, int mLayoutId, List<PeriodModel> mDatas) {
            super(context, mLayoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final PeriodModel item, int position) {
            holder.setText(R.id.tv_itemtd, item.getAlias());

            TextView line = holder.getView(R.id.line_itemtd);
            // The divider is hidden under the last row only: with 3 periods, positions 0 and 1
            // show it and 2 hides it.
            line.setVisibility(position == periods.size() - 1 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code and alias are stored before branching, so a custom period keeps its
                    // code while UserDefined supplies the dates.
                    period_code = item.getCode();
                    tvDateAttendance.setText(item.getAlias());

                    // Custom periods wait for an event named periodTag in onEventBus before
                    // refreshing; other periods refresh now with the existing start and end
                    // values.
                    if (item.isUser_defined()) {
                        Intent intent = new Intent(context, UserDefined.class);
                        intent.putExtra("tag", periodTag);
                        startActivity(intent);
                    } else {
                        refreshAttendance.startRefresh();
                    }

                    if (periodSearchDialog != null)
                        periodSearchDialog.dismiss();
                }
            });
        }
    }

    /**
     * Given to UserDefined as its "tag" extra and matched in onEventBus, so only events with this
     * name change the range.
     */
    private final String periodTag = "EmpEntrance";

    /**
     * Runs on the main thread, so fields and the refresh layout are touched directly. Events with
     * an empty or different name are ignored; L_value1 becomes the start and L_value2 the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(MessageEvent event) {
        String name = event.name;
        if (TextUtils.isEmpty(name))
            return;

        if (name.equals(periodTag)) {
            Log.e("[*]Tag:", name);
            user_defined_start = event.L_value1;
            user_defined_end = event.L_value2;
            refreshAttendance.startRefresh();
        }
    }
}
