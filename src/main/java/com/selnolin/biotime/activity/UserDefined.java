/*
 * Lets the user pick a custom date range, either as one day tapped on the calendar or as a start
 * and an end day chosen from year-month-day pickers. It posts the result through EventBus as a
 * MessageEvent carrying the caller's tag and both ends in epoch seconds, then closes. onCreate
 * binds views through the generated binding and sets up the calendar. onViewClicked routes taps on
 * the two mode tabs, the two time rows and the confirm button. Picker selections write the shared
 * str_start and str_end fields, which the confirm button checks before posting.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.widget.calendarView.RobotoCalendarView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDefined extends BaseActivity implements RobotoCalendarView.RobotoCalendarListener {

    ImageView imgLeftUd;
    LinearLayout layLeftUd;
    ImageView imgRightUd;
    LinearLayout layRightUd;
    TextView tvStartTime;
    ImageView imgStartTime;
    LinearLayout layTimeStart;
    TextView tvEndTime;
    ImageView imgEndTime;
    LinearLayout layTimeEnd;
    Button btLogin;
    LinearLayout layCalendarUd;
    LinearLayout layDateUd;
    RobotoCalendarView calendUd;

    /**
     * Decides which panel initSelect shows: 1 shows the calendar, any other value shows the start
     * and end rows.
     */
    private int type = 1;     //1 按日期 2 按时段
    /**
     * Start and end of the range in seconds since the epoch; 0 means that side has not been
     * chosen, and the confirm button rejects it.
     */
    private long str_start = 0;
    private long str_end = 0;
    /**
     * Sent back inside the event so subscribers can tell which screen asked; replaced by the "tag"
     * intent extra when one is present.
     */
    private String tag = "TimeSlot";
    /**
     * Picker from the latest showTimeSelect call; the dialog's OK and cancel handlers act on this
     * field, not on a local copy.
     */
    private TimePickerView pickView;

    /**
     * Display text for the chosen dates, filled by onTimeSelect and copied into the row labels
     * when OK is pressed.
     */
    String str_start_time = "";
    String str_end_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_defined);
        // Binding must come before initView, which dereferences calendUd and other bound views.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        changeTitle(getString(R.string.attendancePage_label_userDefined));
        InitBaseBackView();

        // getExtras returns null when the launching intent has no extras, so the default tag is
        // kept.
        if (getIntent().getExtras() != null) {
            tag = getIntent().getExtras().getString("tag", tag);
        }

        // Registers this activity for day taps; onDayClick then ends the screen without the
        // confirm button.
        calendUd.setRobotoCalendarListener(this);
        calendUd.setShortWeekDays(false);
        calendUd.showDateTitle(true);
        calendUd.updateView();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_left_ud: //按日期
                type = 1;
                initSelect();
                break;
            case R.id.lay_right_ud: //按时段
                type = 2;
                initSelect();
                break;
            case R.id.lay_time_start:  //开始时间
                showTimeSelect(1);
                break;
            case R.id.lay_time_end:   //结束时间
                showTimeSelect(2);
                break;
            case R.id.bt_login:
                // A zero value means the picker for that side was never confirmed, so the event is
                // not posted.
                if (str_start == 0) {
                    LUtils.showToask(context, getResources().getString(R.string.selectDate_alert_startTimeRequired));
                    return;
                }

                if (str_end == 0) {
                    LUtils.showToask(context, getResources().getString(R.string.selectDate_alert_endTimeRequired));
                    return;
                }

                // The range leaves this screen only through EventBus; finish follows so the screen
                // closes once the event is posted.
                EventBus.getDefault().post(new MessageEvent(tag, str_start, str_end));
                finish();

                break;
        }
    }

    private void initSelect() {
        if (type == 1) {
            imgLeftUd.setImageResource(R.mipmap.ic_action_06);
            imgRightUd.setImageResource(R.mipmap.ic_action_07);

            layCalendarUd.setVisibility(View.VISIBLE);
            layDateUd.setVisibility(View.GONE);
        } else {
            imgLeftUd.setImageResource(R.mipmap.ic_action_07);
            imgRightUd.setImageResource(R.mipmap.ic_action_06);

            layCalendarUd.setVisibility(View.GONE);
            layDateUd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 时间选择器
     *
     * @param timeType 1 开始时间 2 结束时间
     */
    private void showTimeSelect(final int timeType) {
        // The picker opens on today and allows January 1 of the year five back up to January 1 a
        // hundred years ahead; with current year Y that is Y-5 to Y+100, month index 0 being
        // January.
        Calendar nowCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Current year as a string, parsed to an int for both bounds.
        String nowTime = TimeUtils.getNowTime("yyyy");

        startDate.set(Integer.parseInt(nowTime) - 5, 0, 1);
        endDate.set(Integer.parseInt(nowTime) + 100, 0, 1);

        TimePickerView.Builder builder = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date1, View v) {
                if (timeType == 1) {
                    // Milliseconds divided by 1000 give epoch seconds, the unit MessageEvent
                    // carries; for example 1700000000123 ms becomes 1700000000.
                    str_start = date1.getTime() / 1000;
                    str_start_time = TimeUtils.getTimeOnlyDate(date1);
                } else {
                    str_end = date1.getTime() / 1000;
                    str_end_time = TimeUtils.getTimeOnlyDate(date1);
                }
                LgU.d("--lfc", date1.getTime() + "");
            }
        })
                .isDialog(false)
                .setContentSize(17)
                .isCyclic(false)
                .setDate(nowCalendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_timeselect, new CustomListener() {
                    @Override
                    public void customLayout(View root) {
                        final LinearLayout layout = (LinearLayout) root.findViewById(R.id.lay_split);
                        final FrameLayout layCancle = (FrameLayout) root.findViewById(R.id.lay_cancle_dialog);
                        final TextView tvTitle = (TextView) root.findViewById(R.id.tv_title_dialog);
                        final FrameLayout layOk = (FrameLayout) root.findViewById(R.id.lay_ok_dialog);

                        layout.setVisibility(View.GONE);

                        layCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickView.dismiss();
                            }
                        });

                        layOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData comes first so the selection listener has stored the
                                // chosen date before the label reads str_start_time or
                                // str_end_time.
                                pickView.returnData();
                                pickView.dismiss();
                                if (timeType == 1) {
                                    tvStartTime.setText(str_start_time);
                                } else {
                                    tvEndTime.setText(str_end_time);
                                }
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#ECECEC"));


        // pickView is replaced on each call, so the dialog handlers always act on the picker of
        // the latest call.
        pickView = builder.build();

        if (pickView != null) {
            pickView.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Wraps the base context so ViewPump can take part in view inflation for this activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDayClick(Calendar calendar) {
        // A tapped day sets start and end to the same instant, so the posted range is that single
        // moment.
        str_start = calendar.getTime().getTime() / 1000;
        str_end = calendar.getTime().getTime() / 1000;
        EventBus.getDefault().post(new MessageEvent(tag, str_start, str_end));
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
    }

    @Override
    public void onRightButtonClick() {

    }

    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onDayLongClick(Calendar calendar) {

    }
}
