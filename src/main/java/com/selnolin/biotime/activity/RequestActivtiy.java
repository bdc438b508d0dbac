/*
 * Runs one request form whose kind comes from the intent's "Type" extra: leave, overtime, manual
 * punch (3) or training. On creation it titles the form, builds one shared option wheel and
 * fetches the kind's category list from a SOAP service; punch requests also fetch work codes. Taps
 * on the rows open either that option wheel or a newly built date-time picker, and each pick lands
 * in shared fields (str_typeCode, workCode, date_Min, date_Max and the time strings). Submit
 * validates those fields, sends them to the kind's "apply" method with times as whole seconds,
 * shows the returned message and closes.
 */
package com.selnolin.biotime.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.C_LeaveM;
import com.selnolin.biotime.bean.Category_M;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.RequestM;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class RequestActivtiy extends BaseActivity {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.img_type)
    ImageView imgType;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.img_startTime)
    ImageView imgStartTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.img_endTime)
    ImageView imgEndTime;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.lay_type)
    LinearLayout layType;
    @BindView(R.id.lay_time_start)
    LinearLayout layTimeStart;
    @BindView(R.id.lay_time_end)
    LinearLayout layTimeEnd;
    private PopupWindow popupWindow;

    // Leave:1     Overtime:2       Adjust:3       Training:4
    private int RequestType = 1;//1   请假   2 加班   3打卡异常   4 培训

    /**
     * Display name of the last option picked; in punch mode it holds either a punch state or a
     * work code name, whichever was picked last.
     */
    private String str_typeName = "";

    /**
     * Categories from the kind's "category" call; the reply replaces this list object, so option
     * picks index into whatever list the latest response produced.
     */
    private List<C_LeaveM> list_c = new ArrayList<>();
    /**
     * Names feeding the single option wheel; it is cleared and refilled from list_c or list_w
     * before each showing, so wheel position n lines up with element n of the list it was built
     * from.
     */
    private List<String> list_c_name = new ArrayList<>();

    /**
     * Formatted picker times; Apply only checks that they are non-empty, while the values actually
     * sent come from date_Min and date_Max.
     */
    private String str_start_time = "";
    private String str_end_time = "";
    /**
     * Selected category code; -1 means nothing was picked, and Apply then stops with a toast.
     */
    private int str_typeCode = -1;
    /**
     * Punch work code; -1 and 0 are both sent as 0.
     */
    private int workCode = -1;
    /**
     * Work codes, loaded only for punch requests.
     */
    private List<Category_M> list_w = new ArrayList<>();

    /**
     * Tells onOptionsSelect which row the wheel is filling in punch mode; other kinds ignore it.
     */
    private int ClickType = 0;//1 start  2 end

    private TimePickerView pickView;
    private OptionsPickerView pvCustomOptions;// 条件选择器

    /**
     * Both start as the moment the activity was created, so a punch request submitted without a
     * picked time sends that moment.
     */
    private Date date_Min = new Date();
    private Date date_Max = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        ButterKnife.bind(this);

        // A missing extra yields 0, which matches no case: no title is set, and Getdata and Apply
        // run with an empty method name.
        RequestType = getIntent().getIntExtra("Type", 0);

        // initView must run before Getdata because it creates pvCustomOptions, which the Getdata
        // reply fills only when it is non-null.
        initView();
        Getdata();
    }

    private void initView() {
        switch (RequestType) {
            case 1:
                changeTitle(getString(R.string.leaveRequestPage_title_leaveRequest));
                tvType.setHint(getString(R.string.leaveRequestPage_placeholder_leaveType));
                break;
            case 2:
                changeTitle(getString(R.string.overtimeRequestPage_title_overtimeRequest));
                tvType.setHint(getString(R.string.overtimeRequestPage_placeholder_overtimeType));
                break;
            case 3:
                changeTitle(getString(R.string.manualPunchRequestPage_title_manualPunchRequest));
                tvType.setHint(getString(R.string.manualPunchRequestPage_placeholder_punchTime));
                tvStartTime.setHint(getString(R.string.manualPunchRequestPage_placeholder_punchState));
                tvEndTime.setHint(getString(R.string.manualPunchRequestPage_placeholder_workCode));
                // Punch mode reuses the start and end rows for punch state and work code, so it
                // needs the work code list as well.
                getWorkCodeData();
                break;
            case 4:
                changeTitle(getString(R.string.trainingRequestPage_title_trainingRequest));
                tvType.setHint(getString(R.string.trainingRequestPage_placeholder_trainingType));
                break;
        }

        initSingleSelect();

        // baseMenu is inherited from BaseActivity and is used here as a close button.
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void Getdata() {
        // The path for each kind is appended directly to the stored base string, with no separator
        // added.
        String strUrl_SoapString = PreferencesUtils.getString("IPAddress");
        String methodName = "category";
        switch (RequestType) {
            case 1:
                strUrl_SoapString = strUrl_SoapString + "BioTimeAppLeave/soap";
                break;
            case 2:
                strUrl_SoapString = strUrl_SoapString + "BioTimeAppOverTime/soap";
                break;
            case 3:
                strUrl_SoapString = strUrl_SoapString + "BioTimeAppManualLog/soap";
                break;
            case 4:
                strUrl_SoapString = strUrl_SoapString + "BioTimeAppTraining/soap";
                break;
            default:
                // An unknown kind keeps the bare base string and sends an empty method name.
                methodName = "";
                break;
        }
        SoapUtil.getInstance(context).call(
                strUrl_SoapString, methodName, null, true, null, new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object data, SoapSerializationEnvelope soapEnvelope, String reqMessage) throws Exception {
                        LgU.d("--lfc", data.toString());
                        list_c.clear();
                        Gson gson = new Gson();
                        // Gson parses the reply text as a JSON array of C_LeaveM and returns a
                        // fresh list that replaces list_c.
                        list_c = gson.fromJson(data.toString(), new TypeToken<List<C_LeaveM>>() {
                        }.getType());
                        LgU.d(list_c.size() + "");
                        list_c_name.clear();
                        // Names are rebuilt in response order, so wheel index n maps to list_c
                        // element n.
                        for (C_LeaveM itemc : list_c) {
                            list_c_name.add(itemc.getName());
                        }
                        // After onCreate the picker already exists, so this refreshes the wheel
                        // once the data has arrived.
                        if (pvCustomOptions != null) {
                            pvCustomOptions.setPicker(list_c_name);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String reqMessage) {
                        // Failures are only printed, and the wheel stays as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String status, String info) {

                    }
                });
    }

    private void getWorkCodeData() {
        String strUrl = PreferencesUtils.getString("IPAddress") + "BioTimeAppManualLog/soap";
        SoapParams params = new SoapParams();
        // Sends empty params to "work_code" on the manual-punch service.
        SoapUtil.getInstance(context).call(
                strUrl, "work_code", params, false, null, new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object data, SoapSerializationEnvelope soapEnvelope, String reqMessage) throws Exception {
                        list_w.clear();
                        Gson gson = new Gson();
                        // Each entry's code arrives as a string and is turned into a number only
                        // when the user picks it.
                        list_w = gson.fromJson(data.toString(), new TypeToken<List<Category_M>>() {
                        }.getType());
                        LgU.d(list_w.size() + "");
                    }

                    @Override
                    public void onFailure(Exception e, String reqMessage) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String status, String info) {

                    }
                });
    }

    @OnClick({R.id.btn_submit, R.id.lay_type, R.id.lay_time_start, R.id.lay_time_end})
    public void onViewClicked(View view) {
        // Handles the four views wired in RequestActivtiy_ViewBinding; each row means something
        // different in punch mode.
        switch (view.getId()) {
            case R.id.btn_submit:
                Apply();
                break;
            case R.id.lay_type:
                // In punch mode the type row holds the punch time, so it opens the time picker as
                // a start time that fills date_Min.
                if (RequestType == 3) {
                    showTimeSelect(1);
                } else {
                    if (pvCustomOptions != null) {
                        pvCustomOptions.show();
                    }
                }
                break;
            case R.id.lay_time_start:
                if (RequestType == 3) {
                    ClickType = 1;
                    // The wheel is shared, so its names are rebuilt from the punch states before
                    // it is shown; ClickType tells onOptionsSelect which list the chosen index
                    // belongs to.
                    list_c_name.clear();
                    for (C_LeaveM itemc : list_c) {
                        list_c_name.add(itemc.getName());
                    }
                    if (pvCustomOptions != null) {
                        pvCustomOptions.setPicker(list_c_name);
                        pvCustomOptions.show();
                    }
                } else {
                    showTimeSelect(1);
                }
                break;
            case R.id.lay_time_end:
                if (RequestType == 3) {
                    ClickType = 2;
                    list_c_name.clear();
                    // Same wheel, refilled from the work codes.
                    for (Category_M itemc : list_w) {
                        list_c_name.add(itemc.getName());
                    }
                    if (pvCustomOptions != null) {
                        pvCustomOptions.setPicker(list_c_name);
                        pvCustomOptions.show();
                    }
                } else {
                    // Other kinds pick the start time (1) and the end time (2) here.
                    showTimeSelect(2);
                }
                break;
        }
    }

    /**
     * Checks run in order: category chosen, then, for kinds other than punch, start text, end text
     * and the start/end comparison; the first failure shows a toast and returns without sending
     * anything.
     */
    private void Apply() {
        String strUrl = PreferencesUtils.getString("IPAddress");
        SoapParams params = new SoapParams();
        String methodName = "apply";
        switch (RequestType) {
            case 1:
                if (str_typeCode == -1) {
                    LUtils.showToask(context, getString(R.string.leaveRequestPage_alert_typeRequired));
                    return;
                }
                strUrl = strUrl + "BioTimeAppLeave/soap";
                params.put("leave_type", str_typeCode);
                // Times go as whole seconds in string form, so 90,500 ms becomes "90"; the type
                // code goes as an int.
                params.put("start", date_Min.getTime() / 1000 + "");
                params.put("end", date_Max.getTime() / 1000 + "");
                params.put("remark", etReason.getText().toString().trim());
                break;
            case 2:
                if (str_typeCode == -1) {
                    LUtils.showToask(context, getString(R.string.overtimeRequestPage_alert_typeRequired));
                    return;
                }
                strUrl = strUrl + "BioTimeAppOverTime/soap";
                params.put("overtime_type", str_typeCode);
                params.put("start", date_Min.getTime() / 1000 + "");
                params.put("end", date_Max.getTime() / 1000 + "");
                params.put("remark", etReason.getText().toString().trim());
                break;
            case 3:
                if (str_typeCode == -1) {
                    LUtils.showToask(context, getString(R.string.manualPunchRequestPage_alert_punchStateRequired));
                    return;
                }
                strUrl = strUrl + "BioTimeAppManualLog/soap";
                params.put("punch_time", date_Min.getTime() / 1000 + "");
                params.put("punch_type", str_typeCode);
                // An unpicked work code (-1), a code of 0 and one whose parse failed (reset to -1)
                // all send 0.
                if (workCode == -1 || workCode == 0) {
                    params.put("work_code", 0);
                } else {
                    params.put("work_code", workCode);
                }
                params.put("remark", etReason.getText().toString().trim());
                break;
            case 4:
                if (str_typeCode == -1) {
                    LUtils.showToask(context, getString(R.string.trainingRequestPage_alert_typeRequired));
                    return;
                }
                strUrl = strUrl + "BioTimeAppTraining/soap";
                params.put("training_type", str_typeCode);
                params.put("start", date_Min.getTime() / 1000 + "");
                params.put("end", date_Max.getTime() / 1000 + "");
                params.put("remark", etReason.getText().toString().trim());
                break;
            default:
                methodName = "";
                break;
        }
        // Punch requests skip these checks because they use a single time and have no end.
        if (RequestType != 3) {
            if (TextUtils.isEmpty(str_start_time)) {
                LUtils.showToask(context, getResources().getString(R.string.requestPage_alert_startTimeRequired));
                return;
            } else if (TextUtils.isEmpty(str_end_time)) {
                LUtils.showToask(context, getResources().getString(R.string.requestPage_alert_endTimeRequired));
                return;
            } else if (!TimeUtils.comPareToPreTime(date_Min, date_Max)) {
                LUtils.showToask(context, getString(R.string.requestPage_alert_invalidStartAndEnd));
                return;
            }
        }

        SoapUtil.getInstance(context).call(
                strUrl, methodName, params, true, null, new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object data, SoapSerializationEnvelope soapEnvelope, String reqMessage) throws Exception {
                        LgU.d(data.toString());
                        // The reply must be a JSON object with a "message" field; getString throws
                        // if it is missing, and then neither the toast nor finish runs.
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String msg = jsonObject.getString("message");
                        LUtils.showExitToask(context, msg);
                        // The form closes only after a successful reply; on failure the error is
                        // printed and the form stays open.
                        finish();
                    }

                    @Override
                    public void onFailure(Exception e, String reqMessage) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String status, String info) {

                    }
                });
    }

    /**
     * Builds a new picker on every call; the listeners below capture timeType, so 1 writes the
     * start fields and 2 writes the end fields.
     */
    private void showTimeSelect(final int timeType) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        String y = TimeUtils.getNowTime("yyyy");
        // Calendar months count from 0, so the range runs from 1 January of year Y-5 to 1 January
        // of year Y+100, where Y is the current year.
        startDate.set(Integer.parseInt(y) - 5, 0, 1);
        endDate.set(Integer.parseInt(y) + 100, 0, 1);

        //时间选择器 ，自定义布局
        pickView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The listener fires only through returnData, so a pick takes effect when OK is
                // pressed; the text is a formatted form of the second-based time.
                if (timeType == 1) {
                    str_start_time = TimeUtils.timedate((date.getTime() / 1000), 1);
                    date_Min = date;
                } else {
                    str_end_time = TimeUtils.timedate((date.getTime() / 1000), 1);
                    date_Max = date;
                }
            }
        }).isDialog(false).setContentSize(17).isCyclic(false).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.dialog_timeselect, new CustomListener() {
            @Override
            public void customLayout(final View v) {
                final FrameLayout lay_calcle = (FrameLayout) v.findViewById(R.id.lay_cancle_dialog);
                final TextView tv_title_dialog = (TextView) v.findViewById(R.id.tv_title_dialog);
                final FrameLayout lay_ok = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);
                lay_calcle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        pickView.dismiss();
                    }
                });

                lay_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v3) {
                        // returnData runs onTimeSelect first, so the strings read next already
                        // hold the new pick.
                        pickView.returnData();
                        pickView.dismiss();
                        // Punch requests show their single time in the type row.
                        if (RequestType == 3) {
                            tvType.setText(str_start_time);
                        } else {
                            if (timeType == 1) {
                                tvStartTime.setText(str_start_time);
                            } else {
                                tvEndTime.setText(str_end_time);
                            }
                        }
                    }
                });

            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("", "", "", "", "", "")
                .setDividerColor(Color.parseColor("#ECECEC")).build();
        if (pickView != null) {
            pickView.show();
        }
    }

    /**
     * Returns five default RequestM entries.
     */
    private List<RequestM> initData() {
        List<RequestM> list = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            list.add(new RequestM());
        }

        return list;
    }

    /**
     * Toggles a dropdown under victim: a call made while it is showing only dismisses it.
     */
    private void showPopDownTo(View victim, List<RequestM> mList) {
        View contentView = context.getLayoutInflater().inflate(R.layout.popupwindow, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
        }

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.itemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CommonAdapter<RequestM>(context, R.layout.item_request, mList) {
            @Override
            protected void convert(ViewHolder holder, RequestM item, int position) {

            }
        });

        // It is made focusable and given a background so it can be closed by touching outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.showAsDropDown(victim, 0, 0);
        popupWindow.setOutsideTouchable(true);

    }

    /*****
     * 单项选择器
     **********/
    private void initSingleSelect() {
        //条件选择器
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // options1 is the wheel index and is used against list_c or list_w according to mode
            // and ClickType, so the wheel must have been filled from that same list.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (RequestType == 3) {
                    if (ClickType == 1) {
                        str_typeCode = list_c.get(options1).getCode();
                        str_typeName = list_c.get(options1).getName();
                        tvStartTime.setText(str_typeName);
                    } else if (ClickType == 2) {
                        try {
                            // Work codes arrive as strings; a non-numeric one falls back to -1,
                            // which Apply sends as 0.
                            workCode = Integer.parseInt(list_w.get(options1).getCode());
                        } catch (Exception ex) {
                            workCode = -1;
                            ex.printStackTrace();
                        }
                        str_typeName = list_w.get(options1).getName();
                        tvEndTime.setText(str_typeName);
                    }
                } else {
                    // Other kinds store the chosen category code and show its name in the type
                    // row.
                    str_typeCode = list_c.get(options1).getCode();
                    str_typeName = list_c.get(options1).getName();
                    tvType.setText(str_typeName);
                }
            }
        }).setLayoutRes(R.layout.dialog_singleselect, new CustomListener() {
            @Override
            public void customLayout(View v) {
                WheelView wv = (WheelView) v.findViewById(R.id.options1);
                wv.setItemsVisible(9);
                final FrameLayout lay_ok = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);
                final LinearLayout tv = (LinearLayout) v.findViewById(R.id.lay_total_cityselect_dialog);
                final TextView tv_canle = (TextView) v.findViewById(R.id.tv_cancle_dialog);
                final TextView tv_title_dialog = (TextView) v.findViewById(R.id.tv_title_dialog);
                final TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok_dialog);
                tv_canle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the wheel without returning data, so the previous
                        // selection stays.
                        pvCustomOptions.dismiss();
                    }
                });

                lay_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // returnData calls onOptionsSelect with the current wheel position;
                            // any exception there is printed, and the wheel is still dismissed.
                            pvCustomOptions.returnData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        pvCustomOptions.dismiss();
                    }
                });

            }
        }).isDialog(false).build();

        // At creation list_c is usually still empty, so the wheel starts empty until the Getdata
        // reply refills it.
        if (list_c_name.size() == 0) {
            for (C_LeaveM itemc : list_c) {
                list_c_name.add(itemc.getName());
            }
        }
        pvCustomOptions.setPicker(list_c_name);
    }

}
