/*
 * Shows an attendance screen with two tabs: one lists the signed-in employee's own punch pairs and
 * one lists team members, each in its own pull-to-refresh list that loads page by page. Starting a
 * refresh on a list layout fires its listener, which resets that tab's page counter to 1 and calls
 * the matching loader; load-more raises the counter by one, and a failed request rolls it back.
 * Each loader fills a list that its adapter also holds, then switches between that list and a
 * shared empty-state view. A period picker dialog and an event-bus message named by periodTag set
 * the period code and the custom start and end stamps sent with the own-punch request. They then
 * refresh whichever tab the SelfPage flag marks as active.
 */
package com.selnolin.biotime.activity_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity.Department;
import com.selnolin.biotime.activity.UserDefined;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.PeriodModel;
import com.selnolin.biotime.bean_v2.PunchPairModel;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.view.CircleImageView;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The bound view fields stay null until ButterKnife.bind runs in onCreate, so initView and every
 * loader must run after that call.
 */
public class TeamAttendanceActivity extends BaseActivity {

    @BindView(R.id.tv_date_attendance)
    TextView tvDateAttendance;
    @BindView(R.id.line_left_attendance)
    LinearLayout lineLeftAttendance;
    @BindView(R.id.line_right_attendance)
    LinearLayout lineRightAttendance;
    @BindView(R.id.rlv_self_attendance)
    RecyclerView rlvSelfAttendance;
    @BindView(R.id.refresh_self_attendance)
    TwinklingRefreshLayout refreshSelfAttendance;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.lay_dealAttendance)
    LinearLayout layDealAttendance;
    @BindView(R.id.tv_dm_attendance)
    TextView tvDmAttendance;
    @BindView(R.id.lay_dmAttendance)
    LinearLayout layDmAttendance;
    @BindView(R.id.rlv_team_member)
    RecyclerView rlvTeamMember;
    @BindView(R.id.refresh_team_member)
    TwinklingRefreshLayout refreshTeamMember;
    @BindView(R.id.et_search_emp)
    EditText etSearchEmp;
    @BindView(R.id.ll_emp_search)
    LinearLayout llEmpSearch;
    @BindView(R.id.rg_bgAttendance)
    RadioGroup rbgAttendance;

    private SelfPunchPairAdapter selfPunchPairAdapter;
    private TeamMemberAdapter teamMemberAdapter;
    /**
     * The same list object is handed to selfPunchPairAdapter, so loaders clear or append to it in
     * place and then call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<PunchPairModel> punchPairings = new ArrayList<>();
    /**
     * Shared with teamMemberAdapter in the same way as punchPairings; page 1 replaces its contents
     * and later pages append.
     */
    private List<EmployeeModel> employees = new ArrayList<>();
    /**
     * One-based page index for the team list; it is reset to 1 on refresh or a new search and
     * rolled back on a failed load-more.
     */
    private int teamPageNum = 1;

    private List<PeriodModel> periods = new ArrayList<>();
    private PeriodSearchAdapter periodSearchAdapter; // 查询日期
    private PeriodSearchDialog periodSearchDialog; // 查询日期
    /**
     * Period sent as the "period" parameter of the own-punch request; it holds 0 until
     * getTimePeriod succeeds or a period is picked, and then takes the picked code.
     */
    private int period_code;
    /**
     * True while the own-punch tab is shown; the event handler and the period picker use it to
     * decide which list to refresh.
     */
    private boolean SelfPage = true;
    /**
     * Custom range start and end stamps, taken from an event-bus message; they are sent as
     * start_date and end_date on every own-punch request and stay 0 until such a message arrives.
     */
    private long user_defined_start = 0;
    private long user_defined_end = 0;

    /**
     * Sent as the "tag" extra when the custom-range screen is opened, and the only message name
     * onEventBus acts on.
     */
    private final String periodTag = "TeamEntrance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_v2);
        ButterKnife.bind(this);

        initView();

        // Starting the refresh fires the self list's onRefresh listener, which performs the first
        // load; no loader is called directly here.
        refreshSelfAttendance.startRefresh();
    }

    /**
     * Fetches the period options asynchronously, and the picker dialog shows them from the periods
     * list. The first entry becomes the default period_code, but only when the response arrives,
     * which may be after the first own-punch request has gone out.
     */
    private void getTimePeriod() {
        RESTService.getInstance(context).getTimePeriod(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // The list is cleared before parsing, so repeated calls replace the options rather
                // than add duplicates.
                periods.clear();
                JSONArray periodsJson = jsonObject.getJSONArray("periods");
                for (int i = 0; i < periodsJson.size(); i++) {
                    JSONObject periodObject = periodsJson.getJSONObject(i);
                    PeriodModel periodModel = new PeriodModel();
                    periodModel.setCode(periodObject.getInteger("code"));
                    periodModel.setAlias(periodObject.getString("alias"));
                    // user_defined may be absent from a period; the setter is then skipped and the
                    // model keeps its own default.
                    if (periodObject.getBoolean("user_defined") != null) {
                        periodModel.setUser_defined(periodObject.getBoolean("user_defined"));
                    }
                    periods.add(periodModel);
                }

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

    /**
     * Order matters only in that getTimePeriod starts the request first; both list setups just
     * attach adapters and listeners and do not wait for it.
     */
    private void initView() {
        changeTitle(getString(R.string.attendancePage_title));
        InitBaseBackView();
        getTimePeriod();
        initSelfView();
        initTeamView();
    }

    private void initSelfView() {
        selfPunchPairAdapter = new SelfPunchPairAdapter(context, R.layout.item_attendance, punchPairings);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvSelfAttendance.setLayoutManager(layoutManager);
        rlvSelfAttendance.setItemAnimator(new DefaultItemAnimator());
        rlvSelfAttendance.setAdapter(selfPunchPairAdapter);

        refreshSelfAttendance.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down always restarts at page 1, and the loader clears punchPairings when
                // it sees page 1.
                pageNum = 1;
                loadingSelfParis();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Asks for the next page; if the request fails, onFailure steps the counter back
                // so the same page is asked for again next time.
                pageNum += 1;
                loadingSelfParis();
            }
        });

    }

    private void initTeamView() {
        teamMemberAdapter = new TeamMemberAdapter(context, R.layout.item_emplist, employees);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvTeamMember.setLayoutManager(layoutManager);
        rlvTeamMember.setItemAnimator(new DefaultItemAnimator());
        rlvTeamMember.setAdapter(teamMemberAdapter);

        refreshTeamMember.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                teamPageNum = 1;
                loadingTeamMember();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                teamPageNum += 1;
                loadingTeamMember();
            }
        });

        // Enter starts a new team search from page 1. The search text is read again inside
        // loadingTeamMember, so the list always matches what the box holds at that moment.
        etSearchEmp.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // An empty box only shows a hint toast; the current team list is left as it
                    // is.
                    if (TextUtils.isEmpty(etSearchEmp.getText().toString().trim())) {
                        LUtils.showToask(context, getResources().getString(R.string.contactPage_placeholder_employeeIDOrName));
                    } else {
                        hideSoftInput(context, etSearchEmp);
                        teamPageNum = 1;
                        loadingTeamMember();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling of Enter.
                return false;
            }
        });

    }

    @OnClick({R.id.lay_attendance_period, R.id.lay_dm_attendance, R.id.rb_self_attendance, R.id.rb_team_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_attendance_period:
                // The dialog is built on the first tap and reused afterwards; its rows come from
                // the periods list each time its view is created.
                if (periodSearchDialog == null) {
                    periodSearchDialog = new PeriodSearchDialog(context);
                }
                periodSearchDialog.show();

                break;
            case R.id.lay_dm_attendance:
                startActivity(new Intent(context, Department.class));
                break;
            case R.id.rb_self_attendance:
                enableSelfPageItem();
                // The own list is reloaded on a tab switch only while its counter is 1, so pages
                // appended by load-more are kept when the user has paged further.
                if (pageNum == 1) {
                    refreshSelfAttendance.startRefresh();
                }
                // Both finish calls run whether or not a refresh was started above, ending any
                // refresh or load-more state the layout still shows.
                refreshSelfAttendance.finishLoadmore();
                refreshSelfAttendance.finishRefreshing();
                break;
            case R.id.rb_team_member:
                enableTeamPage();
                // Same rule as the self tab: the team list is reloaded on a switch only while
                // teamPageNum is 1.
                if (teamPageNum == 1) {
                    refreshTeamMember.startRefresh();
                }
                refreshTeamMember.finishLoadmore();
                refreshTeamMember.finishRefreshing();
                break;
            default:
                break;
        }
    }

    /**
     * Only shows and hides the tab's widgets and sets SelfPage; the empty-state view llScwu is
     * left as it is until a loader finishes.
     */
    private void enableSelfPageItem() {
        SelfPage = true;
        refreshTeamMember.setVisibility(View.GONE);
        refreshSelfAttendance.setVisibility(View.VISIBLE);
        lineLeftAttendance.setVisibility(View.VISIBLE);
        lineRightAttendance.setVisibility(View.INVISIBLE);
        layDealAttendance.setVisibility(View.VISIBLE);
        llEmpSearch.setVisibility(View.GONE);
    }

    /**
     * Called when a load finishes: with no rows, both the refresh layout and the list are hidden
     * and the shared llScwu view is shown instead.
     */
    private void selfPageSwitch() {
        if (punchPairings.size() > 0) {
            refreshSelfAttendance.setVisibility(View.VISIBLE);
            rlvSelfAttendance.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        } else {
            refreshSelfAttendance.setVisibility(View.GONE);
            rlvSelfAttendance.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of enableSelfPageItem: it clears SelfPage, shows the search box and hides the period
     * bar layDealAttendance.
     */
    private void enableTeamPage() {
        SelfPage = false;
        refreshSelfAttendance.setVisibility(View.GONE);
        refreshTeamMember.setVisibility(View.VISIBLE);
        lineLeftAttendance.setVisibility(View.INVISIBLE);
        lineRightAttendance.setVisibility(View.VISIBLE);
        layDealAttendance.setVisibility(View.GONE);
        llEmpSearch.setVisibility(View.VISIBLE);

    }

    /**
     * Same as selfPageSwitch, but checks employees and toggles the team list; both tabs share
     * llScwu.
     */
    private void teamPageSwitch() {
        if (employees.size() > 0) {
            refreshTeamMember.setVisibility(View.VISIBLE);
            rlvTeamMember.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        } else {
            refreshTeamMember.setVisibility(View.GONE);
            rlvTeamMember.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        }
    }

    private void loadingData() {
        refreshSelfAttendance.startRefresh();
        loadingSelfParis();
    }

    private void loadingSelfParis() {
        HashMap<String, String> map = new HashMap<>();
        // Query parameters: "now" is the current time in whole seconds, for example 12345678 ms
        // becomes 12345. The stamps and period_code are sent whatever their current values are.
        map.put("page", Integer.toString(pageNum));
        map.put("employee", PreferencesUtils.getString("emp"));
        map.put("now", Long.toString(new Date().getTime() / 1000));
        map.put("period", Integer.toString(period_code));
        map.put("start_date", Long.toString(user_defined_start));
        map.put("end_date", Long.toString(user_defined_end));

        RESTService.getInstance(context).getEmployeePunchPairings(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {

                JSONArray results = jsonObject.getJSONArray("results");
                // Page 1 replaces the list and later pages append, so a refresh after paging to
                // page 3 drops the old rows.
                if (pageNum == 1) {
                    punchPairings.clear();
                }

                for (int i = 0; i < results.size(); i++) {
                    PunchPairModel punchPairModel = new PunchPairModel();
                    // getLong returns a boxed Long, so a missing clock stamp is kept as null;
                    // SelfPunchPairAdapter checks for null to colour the total.
                    punchPairModel.setAtt_date(results.getJSONObject(i).getLong("att_date_stamp"));
                    punchPairModel.setWeekday(results.getJSONObject(i).getInteger("weekday"));
                    punchPairModel.setWeekday_desc(results.getJSONObject(i).getString("weekday_desc"));
                    punchPairModel.setClock_in(results.getJSONObject(i).getLong("clock_in_stamp"));
                    punchPairModel.setClock_out(results.getJSONObject(i).getLong("clock_out_stamp"));
                    punchPairModel.setTotal_hrs(results.getJSONObject(i).getString("duration_formatted"));
                    punchPairings.add(punchPairModel);
                }
                selfPunchPairAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure() {
                // Undoes the increment made by onLoadMore, so that for example a failed page 3
                // leaves pageNum at 2; page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                // Updates the empty state and stops both spinners; any exception from these view
                // calls is printed and not passed on.
                try {
                    selfPageSwitch();
                    refreshSelfAttendance.finishRefreshing();
                    refreshSelfAttendance.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadingTeamMember() {
        HashMap<String, String> map = new HashMap<>();
        // The employee filter is sent only when the search box holds non-blank text; otherwise the
        // request asks for all team members on that page.
        if (!TextUtils.isEmpty(etSearchEmp.getText().toString().trim())) {
            map.put("employee", etSearchEmp.getText().toString().trim());
        }
        map.put("page", Integer.toString(teamPageNum));

        RESTService.getInstance(context).getTeamMember(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                JSONArray results = jsonObject.getJSONArray("results");
                // Page 1 replaces employees and later pages append, the same as the own-punch
                // loader.
                if (teamPageNum == 1) {
                    employees.clear();
                }

                for (int i = 0; i < results.size(); i++) {
                    EmployeeModel employeeModel = new EmployeeModel();
                    employeeModel.setId(results.getJSONObject(i).getInteger("id"));
                    employeeModel.setEmp_code(results.getJSONObject(i).getString("emp_code"));
                    employeeModel.setFirst_name(results.getJSONObject(i).getString("first_name"));
                    employeeModel.setEmail(results.getJSONObject(i).getString("email"));
                    employeeModel.setPhoto(results.getJSONObject(i).getString("photo"));
                    employees.add(employeeModel);
                }
                teamMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // Rolls back a failed load-more so the same team page is asked for again.
                if (teamPageNum > 1) {
                    teamPageNum--;
                }
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                // Updates the team empty state and stops both team spinners, printing any
                // exception.
                try {
                    teamPageSwitch();
                    refreshTeamMember.finishRefreshing();
                    refreshTeamMember.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent messageEvent) {
        String name = messageEvent.name;
        // A message with a null or empty name is ignored.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (name.equals(periodTag)) {
            // L_value1 and L_value2 become the custom range start and end, and the next own-punch
            // request sends them.
            user_defined_start = messageEvent.L_value1;
            user_defined_end = messageEvent.L_value2;

            // startRefresh goes through the active tab's refresh listener, which resets its page
            // to 1 before loading.
            if (SelfPage) {
                refreshSelfAttendance.startRefresh();
            }else{
                refreshTeamMember.startRefresh();
            }
        }
    }

    /**
     * Picker dialog for the query period. Its rows are bound to the shared periods list, and
     * picking one updates period_code and the header text.
     */
    public class PeriodSearchDialog extends BaseDialog<PeriodSearchDialog> {

        private FrameLayout mLayCloseTd;
        private RecyclerView mRlvTd;
        Context context;

        public PeriodSearchDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onCreateView() {
            // Sets the dialog width to 0.7 of the screen width.
            widthScale(0.7f);
            View inflate = View.inflate(context, R.layout.popu_timedialog, null);
            mLayCloseTd = (FrameLayout) inflate.findViewById(R.id.lay_close_td);
            mRlvTd = (RecyclerView) inflate.findViewById(R.id.rlv_td);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            mRlvTd.setLayoutManager(layoutManager);
            mRlvTd.setItemAnimator(new DefaultItemAnimator());
            // A new adapter is made each time the view is built, and it is stored in the
            // activity's periodSearchAdapter field.
            periodSearchAdapter = new PeriodSearchAdapter(context, R.layout.item_timedialog, periods);
            mRlvTd.setAdapter(periodSearchAdapter);
            periodSearchAdapter.notifyDataSetChanged();

            return inflate;
        }

        @Override
        public void setUiBeforShow() {

            mLayCloseTd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    private class PeriodSearchAdapter extends CommonAdapter<PeriodModel> {

        public PeriodSearchAdapter(Context context, int layoutId, List<PeriodModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PeriodModel item, int position) {

            holder.setText(R.id.tv_itemtd, item.getAlias());

            View line = holder.getView(R.id.line_itemtd);

            // Hides the divider on the last row only, so that with 4 periods rows 0 to 2 show it
            // and row 3 does not.
            line.setVisibility(position == periods.size() - 1 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The code and label are set before branching, so a custom period is already
                    // selected when the range screen opens.
                    period_code = item.getCode();
                    tvDateAttendance.setText(item.getAlias());

                    // A custom period opens the range screen tagged with periodTag; the list is
                    // refreshed later by onEventBus, not here.
                    if (item.isUser_defined()) {
                        Intent intent = new Intent(context, UserDefined.class);
                        intent.putExtra("tag", periodTag);
                        startActivity(intent);
                    } else {
                        // A fixed period refreshes the active tab at once, still sending whatever
                        // start and end stamps were stored before.
                        if (SelfPage) {
                            refreshSelfAttendance.startRefresh();
                        }else{
                            refreshTeamMember.startRefresh();
                        }
                    }

                    // The dialog is closed in both branches after a row is picked.
                    if (periodSearchDialog != null) {
                        periodSearchDialog.dismiss();
                    }

                }
            });
        }
    }

    private class TeamMemberAdapter extends CommonAdapter<EmployeeModel> {

        public TeamMemberAdapter(Context context, int layoutId, List<EmployeeModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, EmployeeModel item, int position) {
            holder.setText(R.id.tv_workno_iteme, item.getEmp_code());
            holder.setText(R.id.tv_name_iteme, item.getFirst_name());
            CircleImageView headView = holder.getView(R.id.imgc_head_iteme);
            String photo = item.getPhoto();
            // The photo path goes through LUtils.getImgUrl, and the same icon is shown while
            // loading and on error.
            Glide.with(context).load(LUtils.getImgUrl(photo)).asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into(headView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens AttendanceActivity for the tapped member, passing the whole
                    // EmployeeModel under the "emp" extra.
                    Intent intent = new Intent(context, AttendanceActivity.class);
                    intent.putExtra("emp", item);
                    context.startActivity(intent);
                }
            });
        }
    }

    private class SelfPunchPairAdapter extends CommonAdapter<PunchPairModel> {

        public SelfPunchPairAdapter(Context context, int layoutId, List<PunchPairModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PunchPairModel item, int position) {
            holder.setText(R.id.tv_week_itemattend, item.getWeekday_desc());
            holder.setText(R.id.tv_date_itemattend, TimeUtils.stamp2date(item.getAtt_date()));

            TextView tvIn = (TextView) holder.getView(R.id.tv_in_itemattend);
            TextView tvOut = (TextView) holder.getView(R.id.tv_out_itemattend);
            TextView tvTotal = (TextView) holder.getView(R.id.tv_all_itemattend);

            tvIn.setText(TimeUtils.stamp2time(item.getClock_in()));
            tvOut.setText(TimeUtils.stamp2time(item.getClock_out()));
            tvTotal.setText(item.getTotal_hrs());

            // Rows are recycled, so the colours are set on every bind instead of only when they
            // differ from the default.
            tvIn.setTextColor(getColor(R.color.text6));

            // The total is red when either punch stamp is null, that is when the day lacks a
            // clock-in or a clock-out.
            if (item.getClock_in() != null && item.getClock_out() != null) {
                tvTotal.setTextColor(getColor(R.color.text6));
            }else{
                tvTotal.setTextColor(getColor(R.color.color_red));
            }

        }
    }
}
