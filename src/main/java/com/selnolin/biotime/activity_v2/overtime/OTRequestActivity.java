/*
 * Lets a user file an overtime request: on creation it asks the REST service for overtime types,
 * fills pay_code_set and the parallel label list pay_code_opts, and builds a single-choice picker
 * over those labels. Taps on the type row, the two time rows and the submit button all go through
 * onViewClicked. Each time row rebuilds a date-time picker and records which row opened it in
 * widgetType, so the shared select and confirm listeners know whether to update the start or end
 * values. create checks the chosen type, both times and their order, then posts the request and
 * closes the screen on success.
 */
package com.selnolin.biotime.activity_v2.overtime;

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

public class OTRequestActivity extends BaseActivity {

    /**
     * Overtime types in server order; the index chosen in the options picker is used directly on
     * this list, so it must stay aligned with pay_code_opts.
     */
    private List<PayCodeModel> pay_code_set = new ArrayList<>();
    /**
     * Labels shown by the type picker, one per entry of pay_code_set at the same index.
     */
    private List<String> pay_code_opts = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;

    // -1 means no overtime type selected yet
    private  int  pay_code = -1;
    /**
     * Both Dates start as the current moment, so they cannot show whether the user picked a time;
     * create checks strStartTime and strEndTime for that instead.
     */
    private Date start_time = new Date();
    private Date end_time = new Date();


    private TimePickerView timePickerView;

    /**
     * Formatted time texts, null until a time is confirmed in the picker; create treats them as
     * the flags that a time has been chosen.
     */
    private String strStartTime;
    private String strEndTime;

    /**
     * Which time row opened the current picker: 0 before any row is tapped, then startTimeWidget
     * or endTimeWidget; the picker listeners switch on it, and with 0 neither case matches.
     */
    private int widgetType = 0;
    private final int startTimeWidget = 1;
    private final int endTimeWidget = 2;

    @BindView(R.id.overtime_type)
    LinearLayout llPayCode;
    @BindView(R.id.tv_overtime_type)
    TextView tvPayCode;
    @BindView(R.id.img_overtime_type)
    ImageView imgPayCode;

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

    // pay_code  start_time end_time  apply_reason



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime_request);
        ButterKnife.bind(this);

        // Type loading fills the lists through a callback, which may run after initView has built
        // the picker below.
        loadingData();
        initView();
    }

    private void initView() {
        changeTitle(getString(R.string.overtimeRequestPage_title_overtimeRequest));
        //这里是下拉选择框
        initSelectWidget();

        // The base menu view acts as a back control here, closing the screen without submitting.
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initSelectWidget() {
        // Single-column picker for overtime type; on confirmation it stores the server id of the
        // chosen entry, not its index, in pay_code, and shows its alias. Example: choosing the
        // second label sets pay_code to pay_code_set.get(1).getId().
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                pay_code = pay_code_set.get(options1).getId();

                tvPayCode.setText(pay_code_set.get(options1).getAlias());
            }
        }).setLayoutRes(R.layout.dialog_singleselect, new CustomListener() {

            @Override
            public void customLayout(View v) {
                // The custom layout supplies its own cancel and confirm views, and these handlers
                // give them their behaviour.
                final WheelView wheelView = (WheelView) v.findViewById(R.id.options1);
                wheelView.setItemsVisible(9);

                TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle_dialog);
                FrameLayout layOk = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);

                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvCustomOptions.dismiss();
                    }
                });
                layOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // returnData hands the current wheel position to onOptionsSelect; an
                            // exception from it is only printed, and the dialog still closes.
                            pvCustomOptions.returnData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).isDialog(false).build();

        pvCustomOptions.setPicker(pay_code_opts);
    }

    @OnClick({R.id.overtime_type, R.id.ll_start_time, R.id.ll_end_time, R.id.btn_submit })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.overtime_type:
                pvCustomOptions.show();
                break;
            case R.id.ll_start_time:
                // widgetType must be set before the picker is built and shown, because its
                // listeners read it rather than the row that was tapped.
                widgetType = startTimeWidget;
                DateWidgetRender(tvStartTime, start_time, strStartTime);
                break;
            case R.id.ll_end_time:
                widgetType = endTimeWidget;
                DateWidgetRender(tvEndTime, end_time, strEndTime);
                break;
            case R.id.btn_submit:
                create();
                break;

        }
    }

    //************************************     申请创建方法     **********************************************


    public void create(){
        // Checks run in order and stop at the first failure with a toast: type, start text, end
        // text, then the start-end order as judged by TimeUtils.comPareToPreTime.
        if (pay_code == -1) {
            LUtils.showToask(context, getString(R.string.overtimeRequestPage_alert_typeRequired));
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
        if (!TimeUtils.comPareToPreTime(start_time, end_time)) {
            LUtils.showToask(context, getString(R.string.requestPage_alert_invalidStartAndEnd));
            return;
        }

        // Times are sent as whole seconds since the epoch; integer division drops the
        // milliseconds, e.g. 90,500 ms becomes 90 s. The reason is trimmed and may be empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pay_code", pay_code);
        map.put("start_stamp", start_time.getTime() / 1000);
        map.put("end_stamp", end_time.getTime() / 1000);
        map.put("apply_reason", etReason.getText().toString().trim());

        // Only success has an effect: it shows a toast and closes the screen; the finish, failure
        // and auth-failure callbacks are empty, so the form stays open after a failed send.
        RESTService.getInstance(context).addOvertime(map, new RESTClient.RESTCallBack() {
            @Override
            public void onFinish() {

            }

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
        });
    }

    //************************************     DatePicker     **********************************************


    private void DateWidgetRender(final TextView tvField, Date date, String timeStr) {
        // The wheel opens at the current moment, not at the previously picked time.
        Calendar selectedDate = Calendar.getInstance();
        String nowTime = TimeUtils.getNowTime("yyyy");
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January: if the current year is Y, the
        // selectable range runs from January 1 of Y-5 to January 1 of Y+100, keeping the time of
        // day at which each Calendar was created.
        startDate.set(Integer.parseInt(nowTime) - 5, 0, 1);
        endDate.set(Integer.parseInt(nowTime) + 100, 0, 1);

        // A new picker is built on every tap and stored in timePickerView, so the cancel and
        // confirm handlers below dismiss this instance.
        timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//選中事件回調

                // Stores both the Date used for checking and sending and a text built by
                // TimeUtils.timedate from the seconds value with format argument 1.
                switch (widgetType) {
                    case startTimeWidget:
                        start_time = date;
                        strStartTime = TimeUtils.timedate((date.getTime() / 1000), 1);
                        break;
                    case endTimeWidget:
                        end_time = date;
                        strEndTime = TimeUtils.timedate((date.getTime() / 1000), 1);
                        break;
                }
            }
        }).isDialog(false).setContentSize(17).isCyclic(false).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.dialog_timeselect, new CustomListener() {
            @Override
            public void customLayout(View v) {
                FrameLayout layCancel = (FrameLayout) v.findViewById(R.id.lay_cancle_dialog);
                FrameLayout layOk = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);
                layCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePickerView.dismiss();
                    }
                });
                layOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData makes the picker report the wheel value to onTimeSelect,
                        // which sets strStartTime or strEndTime; the switch below reads those
                        // strings, so it must run after this call.
                        timePickerView.returnData();

                        switch (widgetType) {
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
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("","","","","","")
                .setDividerColor(Color.parseColor("#ECECEC")).build();

        if (timePickerView != null) {
            timePickerView.show();
        }
    }


    private void loadingData() {  //加班类别
        RESTService.getInstance(context).getOvertimeType(new RESTClient.RESTCallBack() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // Both lists are cleared before refilling, so a repeated load does not add
                // duplicates and the two lists stay index-aligned.
                pay_code_set.clear();
                pay_code_opts.clear();
                JSONArray data = result.getJSONArray("results");

                for (int i = 0; i < data.size(); i++) {
                    PayCodeModel model = new PayCodeModel();

                    // The server's name field becomes the alias that the picker shows and that
                    // onOptionsSelect writes into tvPayCode.
                    model.setId(data.getJSONObject(i).getInteger("id"));
                    model.setCode(data.getJSONObject(i).getString("code"));
                    model.setAlias(data.getJSONObject(i).getString("name"));
                    pay_code_set.add(model);
                    pay_code_opts.add(model.getAlias());
                }
                System.out.println(pay_code_set);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onAuthFailure() {

            }
        });
    }
}
