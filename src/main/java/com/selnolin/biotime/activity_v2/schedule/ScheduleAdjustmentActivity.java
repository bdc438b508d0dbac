/*
 * Lets an employee ask for a different timetable on one attendance day. The launching intent
 * supplies the day's timestamp, a formatted label used as the title, and the current shift name.
 * The screen fetches the timetables, offers their aliases in a single-column wheel picker, and
 * keeps the chosen timetable's id and alias. Submitting sends the date, the old shift name, the
 * new timetable id and the typed reason, then closes the screen once the server reports success.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.TimetableModel;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleAdjustmentActivity extends BaseActivity {

    /**
     * Attendance-day timestamp read from the "curDate" extra; submit sends it unchanged as
     * att_date_stamp.
     */
    private Long curDate;
    private String curDateFormatted, shift;
    TextView tvDate;
    TextView tvShift;
    TextView tvNewShift;
    EditText etReason;

    /**
     * Alias and id of the timetable picked in the wheel. newShiftID stays 0 until a selection is
     * made, and onViewClicked refuses to submit while it is 0.
     */
    private String newShift;
    private int newShiftID = 0;
    /**
     * Parallel lists that loadingData fills together: entry i of timetableOpts is the alias of
     * entry i of timetableSet, so a wheel index selects the matching model.
     */
    List<TimetableModel> timetableSet = new ArrayList<>();
    List<String> timetableOpts = new ArrayList<>();
    private OptionsPickerView pvCustomOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_adjustment);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            curDate = intent.getExtras().getLong("curDate");
            curDateFormatted = intent.getExtras().getString("curDateFormatted");
            shift = intent.getExtras().getString("shift");
        }

        initView();
    }

    private void initView() {
        InitBaseBackView();
        changeTitle(curDateFormatted);
        // The formatted date is already shown as the title, so the separate date row is hidden.
        tvDate.setVisibility(View.GONE);
        // An empty or null shift is shown as "None", which is also the value submit sends as
        // pre_timetable.
        if (TextUtils.isEmpty(shift)) {
            tvShift.setText("None");
        } else {
            tvShift.setText(shift);
        }
        initSelect();
    }

    private void initSelect() {
        // The timetable request is started before the picker is built. Its success callback
        // appends to the same two lists that setPicker receives below.
        loadingData();
        pvCustomOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Ignores a wheel index outside timetableSet. For example, with an empty list the
                // wheel reports 0, and 0 >= size 0, so nothing is stored.
                if (options1 < 0 || options1 >= timetableSet.size()) {
                    return;
                }
                newShiftID = timetableSet.get(options1).getId();
                newShift = timetableSet.get(options1).getAlias();
                tvNewShift.setText(newShift);
            }
        })
                .setLayoutRes(R.layout.dialog_singleselect, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final WheelView options1 = (WheelView) v.findViewById(R.id.options1);
                        // Shows nine rows of the wheel at once.
                        options1.setItemsVisible(9);
                        FrameLayout lay_ok_dialog = (FrameLayout) v.findViewById(R.id.lay_ok_dialog);

                        TextView cancle_dialog = (TextView) v.findViewById(R.id.tv_cancle_dialog);

                        cancle_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.dismiss();
                            }
                        });

                        lay_ok_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData passes the wheel's current position to the select
                                // listener above, which stores the choice before the dialog is
                                // closed.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .build();
        pvCustomOptions.setPicker(timetableOpts);//添加数据
    }

    /**
     * Requests all timetables with an empty parameter map. Each entry of the response's "results"
     * array becomes a TimetableModel that holds only its id and alias.
     */
    private void loadingData() {
        HashMap<String, String> map = new HashMap<>();
        RESTService.getInstance(context).getTimetable(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                JSONArray jsonArray = result.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    TimetableModel timetableModel = new TimetableModel();
                    timetableModel.setId(jsonObject2.getInteger("id"));
                    timetableModel.setAlias(jsonObject2.getString("alias"));
                    timetableSet.add(timetableModel);
                    timetableOpts.add(timetableModel.getAlias());
                }
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_new_shift:
                if (pvCustomOptions != null) {
                    pvCustomOptions.show();
                }
                break;
            case R.id.btn_submit:
                // A zero id means no timetable has been picked yet, so the user gets a toast and
                // nothing is sent.
                if (newShiftID == 0) {
                    LUtils.showToask(context, getResources().getString(R.string.changeSchedulePage_alert_typeRequired));
                    return;
                }
                
                submit();
                break;
        }
    }

    /**
     * Builds the request body from the attendance timestamp, the previous shift name (or "None"),
     * the chosen timetable id and the trimmed reason text, which may be empty.
     */
    public void submit() {
        HashMap map = new HashMap<>();
        map.put("att_date_stamp", curDate);
        if (TextUtils.isEmpty(shift)) {
            map.put("pre_timetable", "None");
        } else {
            map.put("pre_timetable", shift);
        }
        map.put("cur_timetable", newShiftID);
        map.put("apply_reason", etReason.getText().toString().trim());
        RESTService.getInstance(context).changeSchedule(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // Only a success response has an effect here: a toast, then the activity finishes
                // and returns to the screen below it.
                LUtils.showExitToask(ScheduleAdjustmentActivity.this.context, getResources().getString(R.string.prompt_success));
                finish();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
