/*
 * Shows attendance in one list that switches between two sources: the signed-in user's daily clock
 * records and the employees of a chosen department. The department tab is hidden when the stored
 * role is 1, and tapping an employee opens AttendanceDetail. Every query goes through getdata,
 * which calls pull_attendance on the SOAP service with the current type, department, date code,
 * custom bounds and the shared pageNum. The refresh layout drives paging: pull-down resets pageNum
 * to 1 and load-more increments it. Date options are fetched once into a dialog, and custom ranges
 * and the department arrive back as EventBus messages.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.base.SelectTimeM;
import com.selnolin.biotime.bean.AttendanceM;
import com.selnolin.biotime.bean.EmpListM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.view.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapSerializationEnvelope;

//出勤：左边本人的出勤记录，右边按部门查看员工（点开看 AttendanceDetail）
public class Attendance extends BaseActivity {

    @BindView(R.id.rb_l_attendance)
    RadioButton rbLAttendance;
    @BindView(R.id.rb_r_attendance)
    RadioButton rbRAttendance;
    @BindView(R.id.line_left_attendance)
    LinearLayout lineLeftAttendance;
    @BindView(R.id.line_right_attendance)
    LinearLayout lineRightAttendance;
    @BindView(R.id.tv_date_attendance)
    TextView tvDateAttendance;
    @BindView(R.id.tv_dm_attendance)
    TextView tvDmAttendance;
    @BindView(R.id.lay_dm_attendance)
    LinearLayout layDmAttendance;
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
    @BindView(R.id.rbg_attendance)
    RadioGroup rbgAttendance;

    /**
     * Selects both the request parameters and which list and adapter a response fills. Only the
     * values 1 and 2 are used.
     */
    private int type = 1; //1：本人出勤 2：部门员工
    /**
     * Date code sent as the date parameter. It stays 2 until a row in the time dialog is picked,
     * and code 1 means a custom range taken from str_start and str_end.
     */
    private int str_date = 2;
    /**
     * Custom range bounds passed to the server and formatted with TimeUtils.timedate2. Both are
     * reset to 0 whenever a non-custom date code is picked, and equal values display as a single
     * date.
     */
    private long str_start = 0, str_end = 0;
    /**
     * Department sent with the employee query. It stays empty until a DM_ID event sets it.
     */
    private String str_department = "";

    /**
     * Filled once by getdatedata. While it is empty, a tap on the date text fetches it instead of
     * opening the dialog.
     */
    private List<SelectTimeM> list_time = new ArrayList<>();
    private List<AttendanceM> list_myattend = new ArrayList<>();
    private List<EmpListM> list_emp = new ArrayList<>();
    private TimeDialog timeDialog;
    private Adapter_Time adapter_time;
    /**
     * Both list adapters live as long as the activity and are swapped on the RecyclerView when the
     * tab changes, so each list keeps its rows across switches.
     */
    private Adapter_Attendance adapter_attendance;
    private Adapter_Emp adapter_emp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.bind(this);
        initView();
        // The first load shows the progress indicator. Later loads come from the refresh layout
        // with isShow false.
        getdata(true);
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_attendance));
        InitBaseBackView();
        InitBaseRefreshView();
        // The toolbar refresh button only triggers the refresh layout, so it takes the same
        // pageNum reset path as a pull-down.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAttendance.startRefresh();
            }
        });

        // 普通员工只能看自己的出勤
        String userRole = PreferencesUtils.getString("UserRole");
        // Role 1 hides the tab group, which leaves such users on type 1, their own records.
        if (!TextUtils.isEmpty(userRole) && userRole.equals("1")) {
            rbgAttendance.setVisibility(View.GONE);
        }
        // The department picker is hidden on the default own-records tab and shown only on the
        // employee tab.
        layDmAttendance.setVisibility(View.GONE);

        rlvAttendance.setLayoutManager(new LinearLayoutManager(this));
        rlvAttendance.setItemAnimator(new DefaultItemAnimator());
        adapter_attendance = new Adapter_Attendance(context, R.layout.item_attendance, list_myattend);
        adapter_emp = new Adapter_Emp(context, R.layout.item_emplist, list_emp);
        // The initial adapter matches the initial type 1.
        rlvAttendance.setAdapter(adapter_attendance);

        refreshAttendance.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down restarts at page 1, which makes the success handler clear the list
                // before adding rows.
                pageNum = 1;
                getdata(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more asks for the next page. A failed request rolls this back in onFailure,
                // so the same page is requested next time.
                pageNum++;
                getdata(false);
            }
        });
    }

    @OnClick({R.id.rb_l_attendance, R.id.rb_r_attendance, R.id.tv_date_attendance, R.id.lay_dm_attendance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // type, the underline and the adapter all change before startRefresh, so the refresh
            // fetches page 1 for the new tab.
            case R.id.rb_l_attendance:
                type = 1;
                lineLeftAttendance.setVisibility(View.VISIBLE);
                lineRightAttendance.setVisibility(View.INVISIBLE);
                layDmAttendance.setVisibility(View.GONE);
                rlvAttendance.setAdapter(adapter_attendance);
                refreshAttendance.startRefresh();
                break;
            case R.id.rb_r_attendance:
                type = 2;
                lineLeftAttendance.setVisibility(View.INVISIBLE);
                lineRightAttendance.setVisibility(View.VISIBLE);
                layDmAttendance.setVisibility(View.VISIBLE);
                rlvAttendance.setAdapter(adapter_emp);
                refreshAttendance.startRefresh();
                break;
            case R.id.tv_date_attendance:
                // The first tap fetches the date options, and that success handler opens the
                // dialog. Later taps reuse the cached list.
                if (list_time.size() == 0) {
                    getdatedata();
                } else {
                    // The dialog is created lazily once and reused on every later tap.
                    if (timeDialog == null) {
                        timeDialog = new TimeDialog(context);
                    }
                    timeDialog.show();
                }
                break;
            case R.id.lay_dm_attendance:
                // The picked department comes back as a DM_ID event, which onEventBus handles.
                startActivity(new Intent(context, Department.class));
                break;
        }
    }

    private void getdatedata() {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppAttendance/soap";
        SoapUtil.getInstance(context).call(url, "date", new SoapParams(), true, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope env, String value) throws Exception {
                // Clearing before adding means a repeated fetch never duplicates options.
                list_time.clear();
                List<SelectTimeM> list = new Gson().fromJson(result.toString(), new TypeToken<List<SelectTimeM>>() {
                }.getType());
                list_time.addAll(list);
                // adapter_time exists only after the dialog has built its view. On the first fetch
                // there is nothing to notify, and the dialog later builds its adapter from the
                // already filled list_time.
                if (adapter_time != null)
                    adapter_time.notifyDataSetChanged();
                if (timeDialog == null) {
                    timeDialog = new TimeDialog(context);
                }
                timeDialog.show();
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onFinish(String str, String tag) {
            }
        });
    }

    /**
     * 本人：pin 为自己的工号，返回每天的出勤；部门员工：pin 为空，按部门返回员工列表
     */
    private void getdata(boolean isShow) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppAttendance/soap";
        SoapParams params = new SoapParams();
        params.put("search_item", "");
        // Own records are keyed by the stored UserWrokNo with no department. Employee lists send
        // an empty pin together with the chosen department.
        params.put("pin", type == 1 ? PreferencesUtils.getString("UserWrokNo") : "");
        params.put("department", type == 1 ? "" : str_department);
        params.put("date", str_date);
        params.put("start", str_start);
        params.put("end", str_end);
        params.put("page_num", pageNum);
        // Captured so a response is routed by the type it was requested for, even if the tab
        // changed while the call was running.
        final int queryType = type;
        SoapUtil.getInstance(context).call(url, "pull_attendance", params, isShow, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope env, String value) throws Exception {
                LgU.d("--lfc", result.toString());
                if (queryType == 1) {
                    // Page 1 replaces the list and later pages append. For example, a refresh
                    // followed by two load-mores leaves pages 1 to 3 in order.
                    if (pageNum == 1)
                        list_myattend.clear();
                    List<AttendanceM> list = new Gson().fromJson(result.toString(), new TypeToken<List<AttendanceM>>() {
                    }.getType());
                    list_myattend.addAll(list);
                    adapter_attendance.notifyDataSetChanged();
                } else {
                    if (pageNum == 1)
                        list_emp.clear();
                    List<EmpListM> list = new Gson().fromJson(result.toString(), new TypeToken<List<EmpListM>>() {
                    }.getType());
                    list_emp.addAll(list);
                    adapter_emp.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // Keeps pageNum at the last page that loaded. For example, a failed load of page 3
                // sets it back to 2, while page 1 is never lowered.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onFinish(String str, String tag) {
                // Both finish calls are made so that whichever indicator is spinning stops. The
                // empty view is then chosen from the current tab's list size.
                try {
                    refreshAttendance.finishLoadmore();
                    refreshAttendance.finishRefreshing();
                    initEmpty((type == 1 ? list_myattend.size() : list_emp.size()) == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the list with the empty placeholder when isShow is true, and restores the list
     * otherwise.
     */
    private void initEmpty(boolean isShow) {
        if (isShow) {
            rlvAttendance.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            rlvAttendance.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(MessageEvent event) {
        String message = event.name;
        // Events without a name are ignored. Names other than TimeSlot and DM_ID fall through with
        // no effect.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (message.equals("TimeSlot")) {
            str_start = event.L_value1;
            str_end = event.L_value2;
            // Equal bounds show one date; otherwise the text is "start - end". Both use timedate2
            // style 3.
            String str_time = str_start == str_end ? TimeUtils.timedate2(str_start, 3) :
                    TimeUtils.timedate2(str_start, 3) + " - " + TimeUtils.timedate2(str_end, 3);
            tvDateAttendance.setText(str_time);
            refreshAttendance.startRefresh();
        } else if (message.equals("DM_ID")) {
            // The department arrives in password01. It is shown on screen and sent as the
            // department parameter on the next query.
            str_department = event.password01;
            tvDmAttendance.setText(str_department);
            refreshAttendance.startRefresh();
        }
    }

    /**
     * Modal list of date options built from list_time. It is created once and reused, so its
     * adapter also outlives each show.
     */
    public class TimeDialog extends BaseDialog<TimeDialog> {

        Context context;
        private FrameLayout mLayCloseTd;
        private RecyclerView mRlvTd;

        public TimeDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onCreateView() {
            widthScale(0.7f);
            View inflate = View.inflate(context, R.layout.popu_timedialog, null);
            mLayCloseTd = (FrameLayout) inflate.findViewById(R.id.lay_close_td);
            mRlvTd = (RecyclerView) inflate.findViewById(R.id.rlv_td);
            mRlvTd.setLayoutManager(new LinearLayoutManager(context));
            mRlvTd.setItemAnimator(new DefaultItemAnimator());
            // Assigning the outer adapter_time here is what lets getdatedata notify this list when
            // the options change.
            adapter_time = new Adapter_Time(context, R.layout.item_timedialog, list_time);
            mRlvTd.setAdapter(adapter_time);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The close area only dismisses the dialog. Picking a row also dismisses it, through
            // the adapter.
            mLayCloseTd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private class Adapter_Time extends CommonAdapter<SelectTimeM> {

        public Adapter_Time(Context context, int layoutId, List<SelectTimeM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final SelectTimeM s, final int position) {
            holder.setText(R.id.tv_itemtd, s.getName());
            // Hides the divider under the last row only. For example, with 4 options the row at
            // position 3 has no divider.
            holder.getView(R.id.line_itemtd).setVisibility(position == list_time.size() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is stored before branching. A custom pick sets str_date to 1 and
                    // leaves the old bounds in place until a TimeSlot event brings new ones and
                    // refreshes.
                    str_date = s.getCode();
                    tvDateAttendance.setText(s.getName());
                    if (s.getCode() == 1) {
                        startActivity(new Intent(context, UserDefined.class));
                    } else {
                        // Non-custom codes clear any previous custom bounds, so stale bounds are
                        // not sent with the new code.
                        str_start = 0;
                        str_end = 0;
                        refreshAttendance.startRefresh();
                    }
                    if (timeDialog != null)
                        timeDialog.dismiss();
                }
            });
        }
    }

    private class Adapter_Attendance extends CommonAdapter<AttendanceM> {

        public Adapter_Attendance(Context context, int layoutId, List<AttendanceM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, AttendanceM s, int position) {
            holder.setText(R.id.tv_week_itemattend, s.getWeekday());
            holder.setText(R.id.tv_date_itemattend, TimeUtils.str2date(s.getDate()));
            // Clock-in and clock-out text is built by str2time from each time together with its
            // describe string.
            holder.setText(R.id.tv_in_itemattend, TimeUtils.str2time(s.getClock_in(), s.getIn_describe()));
            holder.setText(R.id.tv_out_itemattend, TimeUtils.str2time(s.getClock_out(), s.getOut_describe()));
            holder.setText(R.id.tv_all_itemattend, s.getTotal());
        }
    }

    private class Adapter_Emp extends CommonAdapter<EmpListM> {

        public Adapter_Emp(Context context, int layoutId, List<EmpListM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final EmpListM empListM, int position) {
            holder.setText(R.id.tv_workno_iteme, empListM.getPin());
            holder.setText(R.id.tv_name_iteme, empListM.getName());
            CircleImageView imgc_head_iteme = holder.getView(R.id.imgc_head_iteme);
            // The same default head image is used while loading and on a load error.
            Glide.with(context).load(LUtils.getImgUrl(empListM.getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgc_head_iteme);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the employee's pin, photo and name as the
                    // PWorkNo, PHead and PName extras.
                    Intent intent = new Intent(context, AttendanceDetail.class);
                    intent.putExtra("PWorkNo", empListM.getPin());
                    intent.putExtra("PHead", empListM.getPhoto());
                    intent.putExtra("PName", empListM.getName());
                    startActivity(intent);
                }
            });
        }
    }
}
