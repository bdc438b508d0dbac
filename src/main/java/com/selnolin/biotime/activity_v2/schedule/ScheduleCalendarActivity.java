/*
 * Shows a month calendar of the user's attendance schedule with a detail panel for one day. Each
 * load sends the start_date/end_date range to RESTService.getMonthlySchedule and parses every
 * result into a ScheduleModel. The models are kept both in a list and in a map keyed by formatted
 * date string. CalendarRender then draws shift notes and exception markers and fills the panel for
 * the current date. Tapping a day refills the panel from the map, and a long press or the schedule
 * button opens ScheduleAdjustmentActivity for that day. The month arrows recompute the range and
 * reload.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.ScheduleModel;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.selnolin.biotime.widget.calendarView.RobotoCalendarViewNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScheduleCalendarActivity extends BaseActivity implements RobotoCalendarViewNew.RobotoCalendarListener {

    @BindView(R.id.calend_schedule)
    RobotoCalendarViewNew calendarView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_shift)
    TextView tvShift;
    @BindView(R.id.tv_exception)
    TextView tvException;
    @BindView(R.id.tv_clock_in)
    TextView tvClockIn;
    @BindView(R.id.tv_clock_out)
    TextView tvClockOut;
    @BindView(R.id.calendar_refresh)
    TwinklingRefreshLayout gestureRefresh;

    /**
     * Bounds of the month being queried, sent to the server as decimal strings. initCalendar sets
     * them for the current month, and loadCurrentCalendar sets them for the month the calendar
     * shows.
     */
    private long start_date = 0, end_date = 0;

    /**
     * Entries from the latest load in server order; cleared and rebuilt on every load, then handed
     * to CalendarRender.
     */
    List<ScheduleModel> queryset = new ArrayList<>();
    /**
     * The same entries keyed by TimeUtils.stamp2date of their date stamp, so a day can be looked
     * up by its formatted date; a later result with the same date string replaces an earlier one.
     */
    HashMap<String, ScheduleModel> monthSchedule = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_calendar);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Starts at the current moment, so the schedule button has a day to open before any day is
     * tapped; onDayClick replaces it.
     */
    private Date dateSelected = new Date();

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_schedule));
        InitBaseMenuView();

        initCalendar();

        // Only pull-to-refresh is used, and it reloads the stored start_date..end_date range
        // without recomputing it.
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
    }

    private void initCalendar() {
        // Registers this activity so day clicks, long presses and the month arrow buttons reach
        // the callbacks below.
        calendarView.setRobotoCalendarListener(this);
        // 显示完整星期名称
        calendarView.setShortWeekDays(false);
        // 是否显示日历标题
        calendarView.showDateTitle(true);
        // 更新视图
        calendarView.updateView();

        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first range is the current month; loadingData runs last so the listener is already
        // registered when results are drawn.
        start_date = TimeUtils.getFirstDayOfMonthL();
        end_date = TimeUtils.getLastDayOfMonthL();
        loadingData();
    }

    @OnClick(R.id.btn_schedule)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_schedule://异常修改
                if (dateSelected == null) return;
                updateSchedule(dateSelected);
                break;
        }
    }

    /**
     * Both collections are cleared before the request is sent, so until onSuccess fills them
     * again, daySchedule and updateSchedule find no entry for any day.
     */
    private void loadingData() {
        queryset.clear();
        monthSchedule.clear();

        HashMap<String, String> map = new HashMap<>();
        map.put("start_date", Long.toString(start_date));
        map.put("end_date", Long.toString(end_date));

        RESTService.getInstance(context).getMonthlySchedule(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject cObject) throws Exception {
                JSONArray results = cObject.getJSONArray("results");
                for (int i = 0; i < results.size(); i++) {
                    JSONObject itemObj = results.getJSONObject(i);
                    //解析数据
                    ScheduleModel schedule = new ScheduleModel();

                    // The date stamp is in seconds, as CalendarRender multiplies it by 1000 to get
                    // milliseconds.
                    long date_stamp = itemObj.getLong("att_date_stamp");
                    schedule.setDate(date_stamp);
                    schedule.setShift(itemObj.getString("time_table_alias"));
                    // The clock stamps are set only when the JSON value is non-null, so a day
                    // without a punch keeps the model's default for that field.
                    if (itemObj.getLong("clock_in_stamp") != null) {
                        schedule.setClock_in(itemObj.getLong("clock_in_stamp"));
                    }
                    if (itemObj.getLong("clock_out_stamp") != null) {
                        schedule.setClock_out(itemObj.getLong("clock_out_stamp"));
                    }
                    schedule.setLate_in(itemObj.getInteger("late_in"));
                    schedule.setEarly_out(itemObj.getInteger("early_out"));

                    schedule.setAbsence(itemObj.getInteger("absent"));
                    schedule.setLeave(itemObj.getInteger("leave"));
                    schedule.setOvertime(itemObj.getInteger("overtime"));

                    queryset.add(schedule);
                    // Keys use the same stamp2date format that daySchedule and updateSchedule
                    // compute from a Date, which is what lets those lookups match.
                    monthSchedule.put(TimeUtils.stamp2date(schedule.getDate()), schedule);
                }
                // Drawing happens once, after every result is parsed.
                CalendarRender(queryset);

            }

            @Override
            public void onAuthFailure() { }

            @Override
            public void onFailure() { }

            @Override
            public void onFinish() {
                // Ends the refresh animation that the pull gesture started.
                gestureRefresh.finishLoadmore();
                gestureRefresh.finishRefreshing();
            }
        });
    }

    /**
     * For each entry, the seconds stamp becomes a Calendar (for example 1700000000 becomes
     * 1700000000000 ms). The shift name is written under that day, and one marker is added per
     * exception flag, so a day can carry up to five markers. The method ends by filling the panel
     * for the current date.
     */
    private void CalendarRender(List<ScheduleModel> queryset) {
        for (ScheduleModel schedule : queryset) {
            Calendar curday = Calendar.getInstance();
            curday.setTimeInMillis(schedule.getDate() * 1000L);
            calendarView.ShowDayofMonthNote(curday, schedule.getShift());
            if (schedule.hasLateIn()) {//迟到
                calendarView.markCircleImage1(curday);
            }
            if (schedule.hasEarlyOut()) {//早退
                calendarView.markCircleImage2(curday);
            }
            if (schedule.hasAbsent()) {
                calendarView.markCircleImage3(curday);
            }
            if (schedule.hasLeave()) {//请假
                calendarView.markCircleImage4(curday);
            }
            if (schedule.hasOvertime()) {
                calendarView.markCircleImage5(curday);
            }
        }
        daySchedule(new Date());
    }

    @Override
    public void onDayClick(Calendar currentDay) {
        // The panel is reset to blanks and N/A first because daySchedule writes fields only when
        // the day has an entry; a day with no schedule would otherwise keep the previous day's
        // values.
        dateSelected = currentDay.getTime();

        tvShift.setText("");
        tvException.setText("");
        tvClockIn.setText("N/A");
        tvClockOut.setText("N/A");

        daySchedule(dateSelected);
    }

    private void daySchedule(Date curDate) {
        // The Date is converted from milliseconds to seconds so that stamp2date produces the same
        // key format as loadingData.
        String curDateFormatted = TimeUtils.stamp2date(curDate.getTime() / 1000);
        tvDate.setText(curDateFormatted);

        if (monthSchedule.containsKey(curDateFormatted)) {
            ScheduleModel schedule = monthSchedule.get(curDateFormatted);
            if (schedule.getShift() != null) {
                tvShift.setText(schedule.getShift());
            }
            tvClockIn.setText(TimeUtils.stamp2time(schedule.getClock_in()));
            tvClockOut.setText(TimeUtils.stamp2time(schedule.getClock_out()));

            // Builds an HTML string with one colored label per set flag, in the fixed order late,
            // early leave, absent, leave, overtime. When no flag is set the string stays empty and
            // the exception view is cleared.
            String exception = "";
            if (schedule.hasLateIn()) {//迟到
                exception += String.format("<small><font  size='1' color ='#ff3366'>%s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_late));
            }
            if (schedule.hasEarlyOut()) {//早退
                exception += String.format("<font  size='1' color ='#a2cb3c'>%s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_earlyLeave));
            }
            if (schedule.hasAbsent()) {
                exception += String.format("<font  size='1' color ='#0494e3'>%s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_absent));
            }
            if (schedule.hasLeave()) {
                exception += String.format("<font  size='1' color ='#f6b621'>%s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_leave));
            }
            if (schedule.hasOvertime()) {
                exception += String.format("<font  size='1' color ='#5bd7a3'>%s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_overtime));
            }
            tvException.setText(Html.fromHtml(exception));
        }
    }

    private void updateSchedule(Date curDate) {
        String curDateFormatted = TimeUtils.stamp2date(curDate.getTime() / 1000);

        // The shift stays an empty string when the day has no entry in monthSchedule.
        String curShift = "";
        if (monthSchedule.containsKey(curDateFormatted)) {
            curShift = monthSchedule.get(curDateFormatted).getShift();
        }
        Intent it_changeSchedule = new Intent(context, ScheduleAdjustmentActivity.class);
        // The day is passed as a seconds stamp alongside its formatted date and shift name.
        it_changeSchedule.putExtra("curDate", curDate.getTime() / 1000);
        it_changeSchedule.putExtra("curDateFormatted", curDateFormatted);
        it_changeSchedule.putExtra("shift", curShift);
        startActivity(it_changeSchedule);
    }

    /**
     * Reads the month the calendar currently shows and gets its bounds from
     * TimeUtils.MonthLongS_E: the call with 1 gives start_date and the call with 2 gives end_date.
     * It then reloads.
     */
    private void loadCurrentCalendar() {
        Calendar curCal = calendarView.getCurrentCalendar();
        start_date = TimeUtils.MonthLongS_E(curCal, 1);
        end_date = TimeUtils.MonthLongS_E(curCal, 2);
        loadingData();
    }

    /**
     * A long press opens the adjustment screen for the pressed day directly, without changing
     * dateSelected.
     */
    @Override
    public void onDayLongClick(Calendar currentDay) {
        updateSchedule(currentDay.getTime());
    }

    /**
     * Both arrow callbacks share one path that loads whatever month getCurrentCalendar reports at
     * the time of the call.
     */
    @Override
    public void onRightButtonClick() {
        loadCurrentCalendar();
    }

    @Override
    public void onLeftButtonClick() {
        loadCurrentCalendar();
    }

}
