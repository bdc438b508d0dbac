/*
 * Runs a leave request form: the user picks a leave type from a list fetched from the server,
 * chooses start and end date-times with wheel pickers, types a reason, and submits everything
 * through RESTService. The fetch starts in onCreate and fills two parallel lists, one of models
 * and one of display names, that the options dialog reads. Before the time picker opens,
 * widgetType records which field is being edited. Its select callback then writes the matching
 * Date and formatted string, and create() checks those values before it sends the request.
 */
package com.selnolin.biotime.activity_v2.leave;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.PayCodeModel;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LeaveRequestActivity extends BaseActivity {
    @BindView(R.id.leave_type)
    LinearLayout llLeaveType;
    @BindView(R.id.tv_leave_type)
    TextView tvLeaveType;
    @BindView(R.id.img_leave_type)
    ImageView imgLeaveType;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.img_start_time)
    ImageView imgStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.img_end_time)
    ImageView imgEndTime;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    //    leave type
    private int leaveType = -1;
    /**
     * Filled together with leaveTypeOpts in one loop, so index i in both lists refers to the same
     * leave type. That lets a picker position be mapped back to its model.
     */
    private List<PayCodeModel> leaveTypeSet = new ArrayList<PayCodeModel>();
    private List<String> leaveTypeOpts = new ArrayList<>();
    //    dialog
    private OptionsPickerView pvCustomOptions;
    //  time selected
    private Date startTime = new Date();
    /**
     * Default to the current moment. Until the user confirms a choice, only the empty
     * strStartTime/strEndTime values mark the times as unset.
     */
    private Date endTime = new Date();
    /**
     * Holds the picker that is open now. The dialog's button listeners dismiss it through this
     * field because they are created before the builder returns.
     */
    private TimePickerView timePickerView;
    /**
     * Formatted text of the chosen start time. It stays null until the picker is confirmed, and
     * create() uses that null to reject the form.
     */
    private String strStartTime;
    private String strEndTime;
    /**
     * Starts at 0, which matches neither widget constant, and is set in onViewClicked before a
     * time picker is built. Both picker callbacks switch on it to decide whether the start or end
     * fields are updated.
     */
    private int widgetType = 0;
    private final int startTimeWidget = 1;
    private final int endTimeWidget = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        ButterKnife.bind(this);
        // Starts the leave-type request, then builds the views. The options picker is created with
        // the same list object that onSuccess later fills.
        loadingData();
        initView();
    }

    private void initView() {
        changeTitle(getString(R.string.leaveRequestPage_title_leaveRequest));
        initSelectWidget();
        // Shows the inherited baseMenu view and makes it close this screen.
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSelectWidget() {
        // Builds the single-column leave type dialog from a custom layout with its own cancel and
        // OK controls instead of the default buttons.
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                leaveType = leaveTypeSet.get(options1).getId();
                // options1 is an index into the same list passed to setPicker. The id stored in
                // leaveType is what create() sends as pay_code.
                tvLeaveType.setText(leaveTypeSet.get(options1).getAlias());

            }
        }).setLayoutRes(R.layout.dialog_singleselect, new CustomListener() {
            @Override
            public void customLayout(View v) {
                WheelView wvPY = (WheelView) v.findViewById(R.id.options1);
                wvPY.setItemsVisible(9); // 显示元素个数
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancle_dialog);
                final FrameLayout layOk = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only dismisses, so leaveType and the label keep their previous
                        // values.
                        pvCustomOptions.dismiss();
                    }
                });
                layOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData sends the current wheel position to onOptionsSelect. Any
                        // exception is printed, and the dialog still closes on the next line.
                        try {
                            pvCustomOptions.returnData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).isDialog(false).build();

        // The displayed options come from leaveTypeOpts, the list of names that loadingData clears
        // and refills.
        pvCustomOptions.setPicker(leaveTypeOpts);//添加选项数据
    }


    @OnClick({R.id.leave_type, R.id.ll_start_time, R.id.ll_end_time, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leave_type:
                // Reopens the dialog that initSelectWidget built once, so the last wheel position
                // carries over.
                pvCustomOptions.show();
                break;
            case R.id.ll_start_time:
                // Must be set before DateWidgetRender, because the picker callbacks read
                // widgetType to know which field they belong to.
                widgetType =startTimeWidget;
                DateWidgetRender(tvStartTime, startTime,strStartTime);
                break;
            case R.id.ll_end_time:
                widgetType =endTimeWidget;
                DateWidgetRender(tvEndTime, endTime,strEndTime);
                break;
            case R.id.btn_submit:
                create();
                break;
        }
    }

    public void create() {
        // -1 is the starting value and means no type has been chosen. Only onOptionsSelect
        // replaces it with a server id.
        if (leaveType==-1) {
            LUtils.showToask(context, getString(R.string.leaveRequestPage_alert_typeRequired));
            return;
        }

        if (TextUtils.isEmpty(strStartTime)) {
            LUtils.showToask(context, getResources().getString(R.string.requestPage_alert_startTimeRequired));
            return;
        }
        if (TextUtils.isEmpty(strEndTime)) {
            LUtils.showToask(context, getResources().getString(R.string.requestPage_alert_endTimeRequired));
            return;
        }
        // Checked only after both strings are present, so the Date fields compared here come from
        // confirmed picks and not from their defaults.
        if(!TimeUtils.comPareToPreTime(startTime,endTime)){
            LUtils.showToask(context, getString(R.string.requestPage_alert_invalidStartAndEnd));
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("pay_code", leaveType);
        // Millisecond epoch values become whole seconds by integer division, so 1,700,000,000,999
        // ms is sent as 1,700,000,000.
        map.put("start_stamp", (startTime).getTime()/1000);
        map.put("end_stamp", (endTime).getTime()/1000);
        map.put("apply_reason", etReason.getText().toString().trim());

        // Only a successful response gives feedback and closes the screen. The failure,
        // auth-failure and finish callbacks do nothing, so the form stays open.
        RESTService.getInstance(context).addLeave(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                LUtils.showExitToask(context, getResources().getString(R.string.prompt_success));
                finish();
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
     * Builds and shows a new time picker on each call. The picker opens on the current moment, and
     * its selectable range runs from January 1 five years before this year to January 1 one
     * hundred years after it.
     */
    private void DateWidgetRender(final TextView tvField, final Date date,final String currentValue) {
        final Calendar selectedDate = Calendar.getInstance();
        String strSelectDate = TimeUtils.getNowTime("yyyy");

//  可选范围
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January. If the current year is Y, the range
        // runs from Y-5 to Y+100, and the other fields keep the current time of day.
        startDate.set(Integer.parseInt(strSelectDate)- 5, 0, 1);
        endDate.set(Integer.parseInt(strSelectDate) + 100, 0, 1);

        TimePickerView pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Only the Date and string fields are written here. The visible label is updated
                // separately by the OK handler after returnData.
                switch (widgetType){
                    case startTimeWidget:
                        startTime =date;
                        // The chosen time is converted to whole seconds before TimeUtils.timedate
                        // formats it with option 1. The same conversion is used when the request
                        // is sent.
                        strStartTime = TimeUtils.timedate(startTime.getTime()/1000,1);
                        break;
                    case endTimeWidget:
                        endTime =date;
                        strEndTime = TimeUtils.timedate(endTime.getTime()/1000,1);
                        break;
                }
            }
        })
                .isDialog(false)
                .setContentSize(17)
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_timeselect, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final FrameLayout layCancel = (FrameLayout) v.findViewById(R.id.lay_cancle_dialog);
                        final FrameLayout layOk = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);
                        layCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePickerView.dismiss();
                            }
                        });
                        layOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData runs onTimeSelect first, so the switch below reads
                                // the string it has just written and copies it into the tapped
                                // field's label.
                                timePickerView.returnData();
                                switch (widgetType){
                                    case startTimeWidget:
                                        tvField.setText(strStartTime);
                                        break;
                                    case endTimeWidget:
                                        tvField.setText(strEndTime);
                                        break;
                                }
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#ECECEC"))
                .build();

        // Stored before show() so the cancel and OK listeners, which refer to timePickerView,
        // dismiss this picker and not an older one.
        timePickerView = pvTime;
        if (pvTime != null) {
            pvTime.show();
        }
    }


    /*
    init Data
    */
    private void loadingData() {

        RESTService.getInstance(context).getLeaveType(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {

                // Both lists are cleared together so they stay the same length and index-aligned
                // if the response arrives more than once.
                leaveTypeSet.clear();
                leaveTypeOpts.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("results");

                for (int i = 0; i < jsonArray.size(); i++) {
                    PayCodeModel payCodeItem = new PayCodeModel();
                    // Each item in "results" gives its id, code and name. The name becomes the
                    // alias shown in the picker and in tvLeaveType.
                    payCodeItem.setId(jsonArray.getJSONObject(i).getInteger("id"));
                    payCodeItem.setCode(jsonArray.getJSONObject(i).getString("code"));
                    payCodeItem.setAlias(jsonArray.getJSONObject(i).getString("name"));
                    leaveTypeSet.add(payCodeItem);
                    leaveTypeOpts.add(payCodeItem.getAlias());
                }
                System.out.println(leaveTypeSet);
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


}
