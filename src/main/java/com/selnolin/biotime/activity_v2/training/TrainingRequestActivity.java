/*
 * Lets the user pick a training type and a start and end date-time, then sends them with a typed
 * reason as a new training request. loadingData() fills two parallel lists from the server, and
 * the options picker reads and writes them by the same index. Clicks reach onViewClicked(), which
 * opens the type picker, opens a time picker for one field, or calls create(). The shared
 * widgetType field tells the time picker's callbacks which field to update. create() checks every
 * choice first and closes the screen only after a successful upload.
 */
package com.selnolin.biotime.activity_v2.training;

import android.annotation.SuppressLint;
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

public class TrainingRequestActivity extends BaseActivity {
    @BindView(R.id.training_type)
    LinearLayout llPayCode;
    @BindView(R.id.tv_training_type)
    TextView tvPayCode;
    @BindView(R.id.img_training_type)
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

    /**
     * Kept in step with pay_code_opts: entry i here is the model whose alias is entry i there, so
     * a picker index can be used on both lists.
     */
    private List<PayCodeModel> pay_code_set = new ArrayList<>();
    private List<String> pay_code_opts = new ArrayList<>();
    /**
     * -1 means no type has been chosen yet, and create() refuses to submit while it stays -1.
     */
    private int pay_code = -1;
    /**
     * The Date fields start at the current time, so they cannot show whether the user chose a
     * time; the str fields stay null until a time is picked, and create() checks those instead.
     */
    private Date start_time = new Date();
    private Date end_time = new Date();

    private String strStartTime;
    private String strEndTime;

    /**
     * Set just before a time picker opens and read by its select and OK callbacks, so both
     * callbacks act on the field whose row was tapped.
     */
    private int widgetType = 0;
    private final int startTimeWidget = 1;
    private final int endTimeWidget = 2;

    private OptionsPickerView pvCustomOptions;
    private TimePickerView timePickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_request);

        // Binding must run before any code touches the annotated view fields, including callbacks
        // that later write to tvPayCode.
        ButterKnife.bind(this);

        loadingData();
        initView();
    }

    private void initView(){
        changeTitle(getString(R.string.trainingRequestPage_title_trainingRequest));

        initSelectWidget();

        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the type picker once and reuses it; its custom layout supplies its own cancel and OK
     * controls instead of the picker's default buttons.
     */
    private void initSelectWidget() {
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the chosen wheel row, and it is used on pay_code_set
                // because that list has the same order as the labels shown.
                pay_code = pay_code_set.get(options1).getId();
                tvPayCode.setText(pay_code_set.get(options1).getAlias());
            }
        })
                .setLayoutRes(R.layout.dialog_singleselect, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final WheelView options1View = (WheelView)v.findViewById(R.id.options1);
                        // Shows nine rows of the wheel at a time.
                        options1View.setItemsVisible(9);

                        final TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle_dialog);
                        final FrameLayout okLayout = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);

                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                        okLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    // returnData() hands the current wheel position to
                                    // onOptionsSelect above; any exception is caught so the dialog
                                    // is still dismissed.
                                    pvCustomOptions.returnData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .build();

        // Gives the wheel the label list itself, the same list object that loadingData() fills.
        pvCustomOptions.setPicker(pay_code_opts);

    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.training_type, R.id.ll_start_time, R.id.ll_end_time, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.training_type:
                pvCustomOptions.show();
                break;
            case R.id.ll_start_time:
                // widgetType has to be set before the picker is built, because the picker's
                // callbacks read it when the user confirms.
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

    public void create() {
        // Each check shows its own message and stops at the first failure, in order: type, start,
        // end, then the order of the two times.
        if (pay_code == -1) {
            LUtils.showToask(context, getString(R.string.trainingRequestPage_alert_typeRequired));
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
        // The request is rejected whenever TimeUtils.comPareToPreTime returns false for start_time
        // against end_time.
        if (!TimeUtils.comPareToPreTime(start_time, end_time)){
            LUtils.showToask(context, getString(R.string.requestPage_alert_invalidStartAndEnd));
            return;
        }

        HashMap map = new HashMap();
        map.put("pay_code", pay_code);
        // Date.getTime() is in milliseconds, and integer division turns it into whole seconds, so
        // 1500 ms becomes 1.
        map.put("start_stamp", start_time.getTime()/1000L);
        map.put("end_stamp", end_time.getTime()/1000L);
        // The reason is trimmed but may be empty; no check requires it.
        map.put("apply_reason", etReason.getText().toString().trim());

        // A success shows a toast and closes the screen; the failure callbacks are empty, so on an
        // error the form stays open with its values.
        RESTService.getInstance(context).addTraining(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                LUtils.showExitToask(context,getResources().getString(R.string.prompt_success));
                finish();
            }
            @Override
            public void onFailure() {}
            @Override
            public void onAuthFailure() {}
            @Override
            public void onFinish() {}
        });
    }

    /**
     * Builds a new time picker on each call and stores it in timePickerView, where the OK and
     * cancel handlers find it.
     */
    private void DateWidgetRender(final TextView tvField, final Date date, final String timeText) {
        Calendar selectedDate = Calendar.getInstance();

        String strYear = TimeUtils.getNowTime("yyyy");
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from 0, so the range runs from 1 January of the year five years
        // back to 1 January of the year 100 years ahead; for a current year Y, that is Y-5 to
        // Y+100.
        startDate.set(Integer.parseInt(strYear) - 5, 0, 1);
        endDate.set(Integer.parseInt(strYear) + 100, 0, 1);

        timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date data, View v) {
                switch (widgetType) {
                    case startTimeWidget:
                        start_time = data;
                        // Stores both the Date, used in create() for the stamps and the order
                        // check, and a formatted string, used for display and as the marker that a
                        // time was picked.
                        strStartTime = TimeUtils.timedate(data.getTime()/1000L, 1);
                        break;
                    case endTimeWidget:
                        end_time = data;
                        strEndTime = TimeUtils.timedate(data.getTime()/1000L, 1);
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
                        final FrameLayout fl_cancel = (FrameLayout) v.findViewById(R.id.lay_cancle_dialog);
                        final FrameLayout fl_ok = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);

                        fl_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });

                        fl_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text is set right after returnData(), on the expectation
                                // that the select listener has already stored the formatted string
                                // for the field named by widgetType.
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
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("","","","","","")
                .setDividerColor(Color.parseColor("#ECECEC"))
                .build();

        if (timePickerView != null) {
            timePickerView.show();
        }
    }

    /**
     * Replaces both lists with the server's "results" array, reading id, code and name (stored as
     * the alias) for each element.
     */
    private void loadingData() {
        RESTService.getInstance(context).getTrainingType(new RESTClient.RESTCallBack() {

            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Both lists are cleared together so that a reload keeps their indexes matched.
                pay_code_set.clear();
                pay_code_opts.clear();

                JSONArray set = response.getJSONArray("results");
                for(int i = 0; i < set.size(); i++){
                    PayCodeModel model = new PayCodeModel();
                    model.setId(set.getJSONObject(i).getInteger("id"));
                    model.setCode(set.getJSONObject(i).getString("code"));
                    model.setAlias(set.getJSONObject(i).getString("name"));
                    pay_code_set.add(model);
                    // Items are added to both lists in the same iteration, which keeps index i
                    // pointing to the same type in each.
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

            @Override
            public void onFinish() {

            }
        });
    }

}
