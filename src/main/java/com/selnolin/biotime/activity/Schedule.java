/*
 * Shows a month calendar of the user's shifts with per-day attendance exceptions, plus a detail
 * panel for the selected day, and opens a shift-change request. getdata asks the Pull_Schedule
 * SOAP service for the range held in start_date and end_date. It turns each returned ScheduleM
 * into a calendar note and marks, and caches it in monthSchedule keyed by its date string.
 * daySchedule and applySchedule read only that cache, so they reflect whichever month was last
 * loaded. Month navigation recomputes the range from the calendar view and reloads, and every
 * successful load re-renders the panel for dateSelected.
 */
package com.selnolin.biotime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.ScheduleM;
import com.selnolin.biotime.share.Params;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.calendarView.RobotoCalendarViewNew;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapSerializationEnvelope;

//我的排班：月历上标出每天的班次和异常，点一天看详情，可以申请调班
public class Schedule extends BaseActivity implements RobotoCalendarViewNew.RobotoCalendarListener {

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
     * Produces the map keys; the server's date strings are parsed with the same pattern, so both
     * sides must stay "yyyy-MM-dd" for lookups to match. Locale.ENGLISH keeps the digits ASCII
     * whatever the device locale is.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private long start_date = 0, end_date = 0;
    /**
     * Starts as today, so the first load fills the panel for the current day without a click.
     */
    private Date dateSelected = new Date();
    /**
     * Holds only the most recently fetched range; it is cleared at the start of each successful
     * reply.
     */
    private HashMap<String, ScheduleM> monthSchedule = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_calendar);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_schedule));
        InitBaseBackView();

        calendarView.setRobotoCalendarListener(this);
        calendarView.setShortWeekDays(false);
        calendarView.showDateTitle(true);
        calendarView.updateView();

        gestureRefresh.setEnableLoadmore(false);
        gestureRefresh.setAutoLoadMore(false);
        gestureRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getdata(false);
            }
        });

        // The initial range comes from TimeUtils for the current month; later ranges come from
        // loadCurrentCalendar.
        start_date = TimeUtils.getFirstDayOfMonthL();
        end_date = TimeUtils.getLastDayOfMonthL();
        getdata(true);
    }

    private void getdata(boolean isShow) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppSchedule/soap";
        SoapParams params = new SoapParams();
        params.put("start", start_date);
        params.put("end", end_date);
        SoapUtil.getInstance(context).call(url, Params.Pull_Schedule, params, isShow, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String msg) throws Exception {
                LgU.d(result.toString());
                // Clearing happens only on success, so a failed request keeps the previous month's
                // cache.
                monthSchedule.clear();
                List<ScheduleM> list = new Gson().fromJson(result.toString(), new TypeToken<List<ScheduleM>>() {
                }.getType());
                for (ScheduleM schedule : list) {
                    monthSchedule.put(schedule.getDate(), schedule);
                    Calendar curday = Calendar.getInstance();
                    // Each record's date is parsed back into a Calendar so the calendar view can
                    // place the shift note and marks on that day; a date not matching the pattern
                    // throws out of onSuccess.
                    curday.setTime(dateFormat.parse(schedule.getDate()));
                    calendarView.ShowDayofMonthNote(curday, schedule.getShift());
                    // Each non-empty exception field adds its own numbered mark: late 1, early
                    // leave 2, absent 3, leave 4, overtime 5. A day can carry several marks at
                    // once.
                    if (!TextUtils.isEmpty(schedule.getLate())) {//迟到
                        calendarView.markCircleImage1(curday);
                    }
                    if (!TextUtils.isEmpty(schedule.getEarly_leave())) {//早退
                        calendarView.markCircleImage2(curday);
                    }
                    if (!TextUtils.isEmpty(schedule.getAbsent())) {
                        calendarView.markCircleImage3(curday);
                    }
                    if (!TextUtils.isEmpty(schedule.getLeave())) {//请假
                        calendarView.markCircleImage4(curday);
                    }
                    if (!TextUtils.isEmpty(schedule.getOvertime())) {
                        calendarView.markCircleImage5(curday);
                    }
                }
                // Re-renders the panel after the cache is rebuilt, so it stays in step after
                // refreshes and month changes.
                daySchedule(dateSelected);
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onFinish(String code, String msg) {
                // Both finish calls run even though load-more is disabled, so the layout leaves
                // any busy state whichever way it entered it.
                gestureRefresh.finishLoadmore();
                gestureRefresh.finishRefreshing();
            }
        });
    }

    private void daySchedule(Date curDate) {
        String day = dateFormat.format(curDate);
        // The date label is computed from the millisecond timestamp divided by 1000, so stamp2date
        // receives seconds.
        tvDate.setText(TimeUtils.stamp2date(curDate.getTime() / 1000));
        // Fields are reset before the lookup so a day without a record shows blanks and "N/A"
        // instead of the previous day's values.
        tvShift.setText("");
        tvException.setText("");
        tvClockIn.setText("N/A");
        tvClockOut.setText("N/A");

        ScheduleM schedule = monthSchedule.get(day);
        if (schedule == null) {
            return;
        }
        if (schedule.getShift() != null) {
            tvShift.setText(schedule.getShift());
        }
        tvClockIn.setText(schedule.getCheck_in());
        tvClockOut.setText(schedule.getCheck_out());

        // Builds one HTML string with a coloured span per non-empty exception, each followed by
        // three non-breaking spaces as a separator. For example, a day with only late and absent
        // set yields two spans, late first and then absent, whatever order the server listed them
        // in.
        String exception = "";
        if (!TextUtils.isEmpty(schedule.getLate())) {
            exception += String.format("<font color ='#ff3366'>%s %s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_late), schedule.getLate());
        }
        if (!TextUtils.isEmpty(schedule.getEarly_leave())) {
            exception += String.format("<font color ='#a2cb3c'>%s %s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_earlyLeave), schedule.getEarly_leave());
        }
        if (!TextUtils.isEmpty(schedule.getAbsent())) {
            exception += String.format("<font color ='#0494e3'>%s %s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_absent), schedule.getAbsent());
        }
        if (!TextUtils.isEmpty(schedule.getLeave())) {
            exception += String.format("<font color ='#f6b621'>%s %s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_leave), schedule.getLeave());
        }
        if (!TextUtils.isEmpty(schedule.getOvertime())) {
            exception += String.format("<font color ='#5bd7a3'>%s %s&nbsp;&nbsp;&nbsp;</font>", getResources().getString(R.string.changeSchedulePage_label_overtime), schedule.getOvertime());
        }
        tvException.setText(Html.fromHtml(exception));
    }

    /**
     * The request button always acts on the day last picked with a single tap, not on whatever the
     * calendar is showing.
     */
    @OnClick(R.id.btn_schedule)
    public void onViewClicked(View view) {
        applySchedule(dateSelected);
    }

    // 调班申请：TAG_Time 当天（秒）、TAG_Name 原班次
    private void applySchedule(Date curDate) {
        String day = dateFormat.format(curDate);
        ScheduleM schedule = monthSchedule.get(day);
        // Truncates to local midnight so TAG_Time is the start of the day in seconds; for example,
        // a tap at 14:30 yields the value for 00:00 of that same day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(context, ApplySchedule.class);
        intent.putExtra("TAG_Time", cal.getTimeInMillis() / 1000);
        // A day with no cached record still opens the request, with an empty original shift name.
        intent.putExtra("TAG_Name", schedule == null ? "" : schedule.getShift());
        // TAG_ID carries the same "yyyy-MM-dd" key used for the cache.
        intent.putExtra("TAG_ID", day);
        startActivity(intent);
    }

    @Override
    public void onDayClick(Calendar currentDay) {
        // Stored so that reloads and the request button both use this day.
        dateSelected = currentDay.getTime();
        daySchedule(dateSelected);
    }

    @Override
    public void onDayLongClick(Calendar currentDay) {
        // A long press opens a request for the pressed day directly, without changing
        // dateSelected.
        applySchedule(currentDay.getTime());
    }

    /**
     * Both arrows share one handler that reads whichever month the calendar view now reports,
     * instead of stepping the range itself.
     */
    @Override
    public void onRightButtonClick() {
        loadCurrentCalendar();
    }

    @Override
    public void onLeftButtonClick() {
        loadCurrentCalendar();
    }

    private void loadCurrentCalendar() {
        Calendar curCal = calendarView.getCurrentCalendar();
        // Mode 1 gives the start of the range and mode 2 the end. A dialog is shown because the
        // newly displayed month has no cached data yet.
        start_date = TimeUtils.MonthLongS_E(curCal, 1);
        end_date = TimeUtils.MonthLongS_E(curCal, 2);
        getdata(true);
    }
}
