/*
 * Lets the user file a manual punch request. The punch time comes from a date-time wheel, the
 * punch state and an optional work code from single-choice wheels, and the reason from free text.
 * onCreate first starts two requests that fill the state and work code lists, then builds the
 * pickers around those same list objects. Because the lists may be filled later, each click
 * re-applies its list to the picker before showing it. Picker callbacks write the chosen code or
 * time into fields; create checks that a time and a state were chosen, posts them, and closes the
 * screen on success.
 */
package com.selnolin.biotime.activity_v2.manual_log;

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
import com.selnolin.biotime.bean_v2.PunchStateModel;
import com.selnolin.biotime.bean_v2.WorkCodeModel;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//补签申请：补签时间、签到状态、工作代码和理由
public class ManualLogRequestActivity extends BaseActivity {
    @BindView(R.id.ll_punch_time)
    LinearLayout llPunchTime;
    @BindView(R.id.tv_punch_time)
    TextView tvPunchTime;
    @BindView(R.id.img_punch_time)
    ImageView imgPunchTime;
    @BindView(R.id.ll_punch_state)
    LinearLayout llPunchState;
    @BindView(R.id.tv_punch_state)
    TextView tvPunchState;
    @BindView(R.id.img_punch_state)
    ImageView imgPunchState;
    @BindView(R.id.ll_work_code)
    LinearLayout llWorkCode;
    @BindView(R.id.tv_work_code)
    TextView tvWorkCode;
    @BindView(R.id.img_work_code)
    ImageView imgWorkCode;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Parallel lists: the models hold code and alias, while the opts lists hold only the aliases
     * shown in the wheel, so one wheel index picks the same entry in both. The work code pair
     * below follows the same rule.
     */
    private List<PunchStateModel> punchStateSet = new ArrayList<>();
    private List<String> punchStateOpts = new ArrayList<>();
    private List<WorkCodeModel> workCodeSet = new ArrayList<>();
    private List<String> workCodeOpts = new ArrayList<>();
    private OptionsPickerView pvPunchState;
    private OptionsPickerView pvWorkCode;
    private TimePickerView timePickerView;

    /**
     * Empty until a state is chosen, and create refuses to submit while it is empty. workCode also
     * starts empty and is sent as it is if none is chosen.
     */
    private String punchState = "";
    private String workCode = "";
    /**
     * Starts at the current moment so the time wheel opens there. This Date is the value
     * submitted, while strPunchTime records whether the user has confirmed a time.
     */
    private Date punchTime = new Date();
    /**
     * Null until the user confirms a time in the wheel; create checks this, not punchTime, to
     * decide whether a time was picked.
     */
    private String strPunchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_log_request);
        ButterKnife.bind(this);
        // The load callbacks only refill the lists and never touch the pickers, so the pickers
        // built in initView keep working on the same list objects.
        loadingData();
        initView();
    }

    private void initView() {
        changeTitle(getString(R.string.manualPunchRequestPage_title_manualPunchRequest));
        tvPunchTime.setHint(getString(R.string.manualPunchRequestPage_placeholder_punchTime));
        tvPunchState.setHint(getString(R.string.manualPunchRequestPage_placeholder_punchState));
        tvWorkCode.setHint(getString(R.string.manualPunchRequestPage_placeholder_workCode));
        pvPunchState = initSelectWidget(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the wheel index. The wheel was fed the alias list in the same order
                // as punchStateSet, so the code and the label come from the same entry.
                punchState = punchStateSet.get(options1).getCode();
                tvPunchState.setText(punchStateSet.get(options1).getAlias());
            }
        }, punchStateOpts);
        pvWorkCode = initSelectWidget(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                workCode = workCodeSet.get(options1).getCode();
                tvWorkCode.setText(workCodeSet.get(options1).getAlias());
            }
        }, workCodeOpts);
        // The base menu button on this screen only closes it.
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private OptionsPickerView initSelectWidget(OptionsPickerView.OnOptionsSelectListener listener, List<String> opts) {
        // A one-element array lets the button listeners inside the builder refer to the picker
        // before build() has returned and assigned it.
        final OptionsPickerView[] picker = new OptionsPickerView[1];
        picker[0] = new OptionsPickerView.Builder(this, listener).setLayoutRes(R.layout.dialog_singleselect, new CustomListener() {
            @Override
            public void customLayout(View v) {
                WheelView wvPY = (WheelView) v.findViewById(R.id.options1);
                wvPY.setItemsVisible(9); // 显示元素个数
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancle_dialog);
                final FrameLayout layOk = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        picker[0].dismiss();
                    }
                });
                layOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // returnData passes the current wheel position to the select listener;
                            // any exception from it is printed, and the dialog still closes.
                            picker[0].returnData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        picker[0].dismiss();
                    }
                });
            }
        }).isDialog(false).build();
        // Loads whatever the list holds now, which may still be empty; onViewClicked loads it
        // again before each show.
        picker[0].setPicker(opts);
        return picker[0];
    }

    @OnClick({R.id.ll_punch_time, R.id.ll_punch_state, R.id.ll_work_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_punch_time:
                DateWidgetRender();
                break;
            case R.id.ll_punch_state:
                // Re-applying the list picks up entries that arrived after the picker was built.
                pvPunchState.setPicker(punchStateOpts);
                pvPunchState.show();
                break;
            case R.id.ll_work_code:
                pvWorkCode.setPicker(workCodeOpts);
                pvWorkCode.show();
                break;
            case R.id.btn_submit:
                create();
                break;
        }
    }

    public void create() {
        // strPunchTime is set only by a confirmed time selection. This check therefore stops a
        // request made without choosing a time, even though punchTime already holds a value.
        if (TextUtils.isEmpty(strPunchTime)) {
            LUtils.showToask(context, getString(R.string.manualPunchRequestPage_alert_punchTimeRequired));
            return;
        }
        if (TextUtils.isEmpty(punchState)) {
            LUtils.showToask(context, getString(R.string.manualPunchRequestPage_alert_punchStateRequired));
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // Sent as whole seconds: a punchTime of 1,700,000,000,500 ms becomes 1,700,000,000.
        map.put("punch_stamp", punchTime.getTime() / 1000);
        map.put("punch_state", punchState);
        // workCode is not checked and goes out as an empty string when none was chosen.
        map.put("work_code", workCode);
        map.put("apply_reason", etReason.getText().toString().trim());

        RESTService.getInstance(context).addManualLog(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                LUtils.showExitToask(context, getResources().getString(R.string.prompt_success));
                // Only success closes the screen; the other callbacks leave the form open as it
                // was.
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

    private void DateWidgetRender() {
        // The wheel opens on the last confirmed time, or on the moment the screen was created.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(punchTime);
        String strSelectDate = TimeUtils.getNowTime("yyyy");

        //  可选范围
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The selectable range runs from 1 January five years before the current year to 1 January
        // one hundred years after it; month 0 is January in Calendar. For a current year Y, that
        // is Y-5 to Y+100.
        startDate.set(Integer.parseInt(strSelectDate) - 5, 0, 1);
        endDate.set(Integer.parseInt(strSelectDate) + 100, 0, 1);

        // A new picker is built on every open and replaces the previous one in timePickerView, the
        // field that the layout's buttons dismiss.
        timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Runs when OK calls returnData. It stores the full Date plus a formatted string,
                // used both for display and for the check in create.
                punchTime = date;
                strPunchTime = TimeUtils.timedate(punchTime.getTime() / 1000, 1);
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
                                timePickerView.returnData();
                                // The label is set after returnData, so it shows the string the
                                // select listener has just stored.
                                tvPunchTime.setText(strPunchTime);
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#ECECEC"))
                .build();
        timePickerView.show();
    }

    /*
    init Data
    */
    private void loadingData() {
        // Both lookups run independently. Each success callback clears and refills its own pair of
        // lists, so a reload never duplicates entries.
        getWorkCode();
        RESTService.getInstance(context).getPunchState(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                punchStateSet.clear();
                punchStateOpts.clear();
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.size(); i++) {
                    PunchStateModel p = new PunchStateModel();
                    p.setCode(results.getJSONObject(i).getString("code"));
                    p.setAlias(results.getJSONObject(i).getString("alias"));
                    punchStateSet.add(p);
                    punchStateOpts.add(p.getAlias());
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
     * Fills the work code lists the same way as the punch state load; the id is stored on each
     * model, but this screen uses only code and alias.
     */
    private void getWorkCode() {
        RESTService.getInstance(context).getWorkCode(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                workCodeSet.clear();
                workCodeOpts.clear();
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.size(); i++) {
                    WorkCodeModel w = new WorkCodeModel();
                    w.setId(results.getJSONObject(i).getInteger("id"));
                    w.setCode(results.getJSONObject(i).getString("code"));
                    w.setAlias(results.getJSONObject(i).getString("alias"));
                    workCodeSet.add(w);
                    workCodeOpts.add(w.getAlias());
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
}
