/*
 * Shows one employee's attendance records for a chosen period. The records are fetched page by
 * page from a SOAP service and listed under a header row with the employee's photo, work number
 * and name. Pull-to-refresh resets pageNum to 1 and load-more increments it, and both reissue the
 * same query through getdata. The period is either picked in a dialog of server-supplied choices,
 * fetched once by getdatedata and cached in list_time, or comes as a custom range in a "TimeSlot"
 * event-bus message. str_date, str_start, str_end and pageNum are shared state that every query
 * reads.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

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
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AttendanceDetail extends BaseActivity {

    /**
     * These view fields are assigned by AttendanceDetail_ViewBinding when ButterKnife.bind runs,
     * so they are null before binding and after unbind.
     */
    TextView tvDateAttendance;
    LinearLayout layDealAttendance;
    ImageView imgSc;
    TextView tvSc;
    LinearLayout llScwu;
    RecyclerView rlvAttendance;
    TwinklingRefreshLayout refreshAttendance;

    /**
     * Work number from the "PWorkNo" extra; shown in the header and sent as the "pin" parameter of
     * every attendance query.
     */
    private String str_pin = "";

    private CircleImageView mImgcHeadLha;
    private TextView mTvWorknoLha;
    private TextView mTvNameLha;

    /**
     * Period choices returned by the "date" call; an empty list means they have not been fetched
     * yet, which is how onViewClicked decides whether to call the service.
     */
    private List<SelectTimeM> list_time = new ArrayList<>();
    /**
     * Created on first show and then reused, so its adapter keeps pointing at list_time.
     */
    private TimeDialog timeDialog;
    private Adapter_Attendance adapter_attendance;
    private Adapter_Time adapter_time;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Period code sent as the "date" parameter; starts at 2 and is replaced by the code of
     * whichever dialog row is tapped.
     */
    private int str_date = 2;
    /**
     * Bounds of a custom range taken from a TimeSlot event; both are reset to 0 when a dialog
     * choice other than code 1 is picked.
     */
    private long str_start = 0, str_end = 0;
    /**
     * Backing list handed to adapter_attendance, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private List<AttendanceM> list_myattend = new ArrayList<>();

    private String str_head = "", str_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        ButterKnife.bind(this);

        if (getIntent() != null){
            str_pin = getIntent().getExtras().getString("PWorkNo");
            str_head = getIntent().getExtras().getString("PHead");
            str_name = getIntent().getExtras().getString("PName");
        }

        initView();
        // The first load passes true for the isShow argument of the SOAP call, while refresh and
        // load-more pass false.
        getdata(true);
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_attendance));
        InitBaseBackView();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvAttendance.setLayoutManager(manager);
        rlvAttendance.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds list_myattend itself, so changes made in getdata appear once the
        // wrapper is notified.
        adapter_attendance = new Adapter_Attendance(context, R.layout.item_attendance, list_myattend);
        // The wrapper puts a header row ahead of the attendance rows. Notifications go to it
        // because it is the adapter attached to the RecyclerView.
        wrapper = new HeaderAndFooterWrapper<>(adapter_attendance);

        View inflate = LayoutInflater.from(context).inflate(R.layout.lay_head_ad, null);
        mImgcHeadLha = (CircleImageView) inflate.findViewById(R.id.imgc_head_lha);
        mTvWorknoLha = (TextView) inflate.findViewById(R.id.tv_workno_lha);
        mTvNameLha = (TextView) inflate.findViewById(R.id.tv_name_lha);
        // LUtils.getImgUrl turns the stored head value into the image address; the same drawable
        // is used as placeholder and on load error.
        Glide.with(context).load(LUtils.getImgUrl(str_head)).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(mImgcHeadLha);
        mTvWorknoLha.setText(str_pin);
        mTvNameLha.setText(str_name);
        wrapper.addHeaderView(inflate);
        rlvAttendance.setAdapter(wrapper);

        refreshAttendance.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Page 1 makes onSuccess clear the list first, so a refresh replaces the rows
                // instead of appending.
                pageNum = 1;
                getdata(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request; onFailure steps it back, so at page 3 a failed
                // load-more goes to 4 and back to 3, and the next pull asks for page 4 again.
                pageNum++;
                getdata(false);
            }
        });
    }

    /**
     * Fetches the period choices, replaces list_time, notifies the dialog adapter if one exists
     * and opens the dialog. On failure the error is only printed and no dialog appears.
     */
    private void getdatedata() {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppAttendance/soap";
        SoapParams params = new SoapParams();
        SoapUtil.getInstance(context).call(url, "date", params, true, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope env, String value) throws Exception {
                LgU.d("--lfc", result.toString());
                list_time.clear();
                // The result's string form is parsed as a JSON array of SelectTimeM.
                List<SelectTimeM> list = new Gson().fromJson(result.toString(), new TypeToken<List<SelectTimeM>>() {
                }.getType());
                list_time.addAll(list);

                if (adapter_time != null)
                    adapter_time.notifyDataSetChanged();

                if (timeDialog == null) {
                    timeDialog = new TimeDialog(context);
                }
                timeDialog.show();
                LgU.d(list_time.size() + "");
            }

            @Override
            public void onFailure(Exception e, String msg) {
                e.printStackTrace();
            }

            @Override
            public void onFinish(String str, String tag) {

            }
        });
    }

    /**
     * Sends the pin, period code, range bounds and page number to "pull_attendance". It appends
     * the parsed rows, or replaces them on page 1, then updates the refresh layout and empty
     * state.
     */
    private void getdata(boolean isShow) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppAttendance/soap";
        SoapParams params = new SoapParams();
        params.put("search_item", "");
        params.put("pin", str_pin);
        params.put("department", "");
        params.put("date", str_date);
        params.put("start", str_start);
        params.put("end", str_end);
        params.put("page_num", pageNum);
        SoapUtil.getInstance(context).call(url, "pull_attendance", params, isShow, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope env, String value) throws Exception {
                LgU.d("--lfc", result.toString());
                // Only page 1 clears, so later pages extend the list already shown.
                if (pageNum == 1)
                    list_myattend.clear();
                List<AttendanceM> list = new Gson().fromJson(result.toString(), new TypeToken<List<AttendanceM>>() {
                }.getType());
                list_myattend.addAll(list);

                if (wrapper != null)
                    wrapper.notifyDataSetChanged();
                LgU.d(list_myattend.size() + "");
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // Never drops below 1: a failed page-1 request leaves pageNum at 1.
                if (pageNum > 1)
                    pageNum--;
                e.printStackTrace();
            }

            @Override
            public void onFinish(String str, String tag) {
                // Ends both the refresh and the load-more indicator, since either may have started
                // this request, then shows the empty view if no rows are held. Any exception from
                // the views is caught and printed.
                try {
                    refreshAttendance.finishLoadmore();
                    refreshAttendance.finishRefreshing();
                    initEmpty(list_myattend.size() == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * true hides the whole RecyclerView, header row included, and shows llScwu in its place.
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

    /**
     * Called for clicks on lay_deal_attendance. The first click fetches the choices and opens the
     * dialog on success; later clicks reuse the cached list.
     */
    public void onViewClicked() {
        if (list_time.size() == 0)
            getdatedata();
        else {
            if (timeDialog == null) {
                timeDialog = new TimeDialog(context);
            }
            timeDialog.show();
        }
    }

    /**
     * Runs on the main thread. Only the "TimeSlot" name is acted on, and empty names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(MessageEvent event) {
        String message = event.name;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        LgU.d("收到 回调消息" + message);

        if (message.equals("TimeSlot")) {
            str_start = event.L_value1;
            str_end = event.L_value2;

            // Equal bounds show one date; otherwise the text is "start - end", both sides
            // formatted by TimeUtils.timedate2 in mode 3.
            String str_time = str_start == str_end ? TimeUtils.timedate2(str_start, 3) :
                    TimeUtils.timedate2(str_start, 3) + " - " + TimeUtils.timedate2(str_end, 3);
            tvDateAttendance.setText(str_time);

            // Starting the refresh layout runs the onRefresh handler above, which resets pageNum
            // and reloads with the new bounds.
            if (refreshAttendance != null)
                refreshAttendance.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dialog at 70% of the screen width that lists list_time. Its onCreateView creates
     * adapter_time, the field that getdatedata later notifies.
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

            LinearLayoutManager manager = new LinearLayoutManager(context);
            mRlvTd.setLayoutManager(manager);
            mRlvTd.setItemAnimator(new DefaultItemAnimator());
            // Assigns the activity's adapter_time field rather than a local, so refetched choices
            // reach this list.
            adapter_time = new Adapter_Time(context, R.layout.item_timedialog, list_time);
            mRlvTd.setAdapter(adapter_time);
            adapter_time.notifyDataSetChanged();

            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Tapping the close area dismisses the dialog without changing the period.
            mLayCloseTd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Binds one period choice per row; a tap applies that choice to the query state.
     */
    private class Adapter_Time extends CommonAdapter<SelectTimeM> {

        public Adapter_Time(Context context, int layoutId, List<SelectTimeM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final SelectTimeM s, final int position) {
            holder.setText(R.id.tv_itemtd, s.getName());
            // Hides the divider on the last row only; with four choices, positions 0 to 2 show it
            // and position 3 does not.
            holder.getView(R.id.line_itemtd).setVisibility(position == list_time.size() - 1 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before branching, so the next query sends this code whichever branch
                    // runs.
                    str_date = s.getCode();
                    tvDateAttendance.setText(s.getName());

                    // Code 1 opens UserDefined and does not reload here. Its range is applied only
                    // when a TimeSlot event reaches onEventBus.
                    if (s.getCode() == 1) {
                        Intent intent = new Intent(context, UserDefined.class);
                        startActivity(intent);
                    } else {
                        // Other codes clear any custom bounds, so only the period code narrows the
                        // query.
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

    /**
     * Binds one attendance record per row: weekday, date, clock-in, clock-out and total.
     */
    private class Adapter_Attendance extends CommonAdapter<AttendanceM> {

        public Adapter_Attendance(Context context, int layoutId, List<AttendanceM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, AttendanceM s, int position) {
            holder.setText(R.id.tv_week_itemattend, s.getWeekday());
            holder.setText(R.id.tv_date_itemattend, TimeUtils.str2date(s.getDate()));
            // Clock-in and clock-out text are built by TimeUtils.str2time from the time together
            // with its description.
            holder.setText(R.id.tv_in_itemattend, TimeUtils.str2time(s.getClock_in(), s.getIn_describe()));
            holder.setText(R.id.tv_out_itemattend, TimeUtils.str2time(s.getClock_out(), s.getOut_describe()));
            holder.setText(R.id.tv_all_itemattend, s.getTotal());
        }
    }

}
