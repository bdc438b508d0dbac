/*
 * Lets the user choose a date range and a set of report columns, then opens ReportViewActivity
 * with them packed as JSON. initView picks the employee (an "emp" extra if usable, else the saved
 * "emp" preference) and defaults the range to the first of the current month through now.
 * loadingData fetches the available columns over REST into fields; showFields derives the visible
 * names and the query_headers sent with the report. Column visibility is toggled in a bottom
 * dialog and dates are set with a year-month-day picker; both write into shared fields that
 * ViewReport reads when the button is pressed.
 */
package com.selnolin.biotime.activity_v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.ReportField;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个人报表：选日期范围和字段，查看本人（或 "emp" 传入的员工）的汇总考勤表
 */
public class ReportActivity extends BaseActivity {
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.tv_fields)
    TextView tv_fields;

    /**
     * Employee identifier sent as "employees"; either the saved preference string or the decimal
     * id of the passed EmployeeModel.
     */
    private String employee;
    private Date start;
    private Date end;
    private TimePickerView pickerView;
    private List<ReportField> fields = new ArrayList<>();
    /**
     * Field keys sent to the report, kept in the same order as the visible names shown in
     * tv_fields and rebuilt by every showFields call.
     */
    private List<String> query_headers = new ArrayList<>();
    private FieldDialog fieldDialog;
    private FieldAdapter fieldAdapter;
    /**
     * Tags telling showDateWidget and its callbacks which of start and end to read and write.
     */
    private int START_DATE_WIDGET = 1;
    private int END_DATE_WIDGET = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_v2);
        ButterKnife.bind(this);

        initView();
        loadingData();
    }

    public void initView() {
        employee = PreferencesUtils.getString("emp");
        // Missing extras or a missing "emp" entry make this throw a NullPointerException. The
        // catch then keeps the preference value and the generic report title.
        try {
            EmployeeModel emp = (EmployeeModel) getIntent().getExtras().getSerializable("emp");
            employee = Integer.toString(emp.getId());
            changeTitle(emp.getFirst_name());
        } catch (Exception e) {
            changeTitle(getResources().getString(R.string.mainMenu_item_report));
        }
        InitBaseBackView();

        Calendar date = Calendar.getInstance();
        end = date.getTime();
        // Only the day is changed, so start keeps the current time of day. This does not matter
        // because ViewReport sends dates as yyyyMMdd.
        date.set(Calendar.DAY_OF_MONTH, 1);
        start = date.getTime();

        tv_start_date.setText(TimeUtils.getTimeOnlyDate(start));
        tv_end_date.setText(TimeUtils.getTimeOnlyDate(end));
    }

    public void loadingData() {
        RESTService.getInstance(context).getTotalTimeCardFields(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(final JSONObject response) throws Exception {
                fields.clear();
                JSONArray array = response.getJSONArray("results");
                for (int i = 0; i < array.size(); i++) {
                    ReportField field = new ReportField();
                    field.setField(array.getJSONObject(i).getString("field"));
                    field.setField_name(array.getJSONObject(i).getString("title"));
                    // hide is copied only when the server sends it, so fields without it keep
                    // ReportField's default.
                    if (array.getJSONObject(i).getBoolean("hide") != null) {
                        field.setHide(array.getJSONObject(i).getBoolean("hide"));
                    }
                    fields.add(field);
                }
                // Runs only after a successful fetch; until then tv_fields stays empty and
                // query_headers sends no fields.
                showFields();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onAuthFailure() {

            }
        });
    }

    private void showFields() {
        List<String> field_names = new ArrayList<>();
        query_headers.clear();
        for (ReportField field : fields) {
            // Only fields reporting isDisplay() are listed; the names go to the label and the keys
            // to query_headers at the same index.
            if (field.isDisplay()) {
                field_names.add(field.getField_name());
                query_headers.add(field.getField());
            }
        }
        tv_fields.setText(TextUtils.join(",", field_names));
    }

    @OnClick({R.id.lay_start_date, R.id.lay_end_date, R.id.lay_fields, R.id.bt_view_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_start_date:
                showDateWidget(START_DATE_WIDGET);
                break;
            case R.id.lay_end_date:
                showDateWidget(END_DATE_WIDGET);
                break;
            case R.id.lay_fields:
                // The dialog is built once and reused, which also keeps a single FieldAdapter
                // bound to fields.
                if (fieldDialog == null) {
                    fieldDialog = new FieldDialog(context);
                }
                fieldDialog.show();
                break;
            case R.id.bt_view_report:
                ViewReport();
                break;
        }
    }

    public void ViewReport() {
        JSONObject params = new JSONObject();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // start and end are passed as millisecond longs, which DateFormat.format accepts as a
        // Number; each becomes eight digits such as 20240301 for the first of a month.
        params.put("start_date", formatter.format(start.getTime()));
        params.put("end_date", formatter.format(end.getTime()));
        params.put("employees", employee);
        // Uses query_headers as last built by showFields, not the live hide flags, so toggles not
        // yet confirmed are not sent.
        params.put("fields", TextUtils.join(",", query_headers));
        Intent intent = new Intent(context, ReportViewActivity.class);
        intent.putExtra("params", params.toJSONString());
        startActivity(intent);
    }

    private class FieldAdapter extends CommonAdapter<ReportField> {

        public FieldAdapter(Context context, int layoutId, List<ReportField> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final ReportField item, final int position) {
            holder.setText(R.id.tv_name_itemsdr, item.getField_name());
            ImageView img = holder.getView(R.id.img_tag_itemsdr);
            img.setImageResource(item.isHide() ? R.mipmap.ic_action_05 : R.mipmap.ic_action_04);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fields.get(position).setHide(!item.isHide());
                    fieldAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public class FieldDialog extends BottomBaseDialog<FieldDialog> {
        private RecyclerView fieldGrid;
        private Button btnConfirm;

        private FieldDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(context, R.layout.dialog_field_filter, null);
            fieldGrid = inflate.findViewById(R.id.rlv_dialog_r);
            btnConfirm = inflate.findViewById(R.id.btn_sb);
            fieldGrid.setLayoutManager(new LinearLayoutManager(context));
            fieldAdapter = new FieldAdapter(context, R.layout.item_select_r, fields);
            fieldGrid.setAdapter(fieldAdapter);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            fieldAdapter.notifyDataSetChanged();
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFields();
                    dismiss();
                }
            });
        }
    }

    private void showDateWidget(final int widget) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar xstart = Calendar.getInstance();
        Calendar xend = Calendar.getInstance();
        // The picker allows January 1 five years before the current year up to January 1 a hundred
        // years after. For current year Y that is Y-5 through Y+100, month 0 being January.
        int nowYear = Integer.parseInt(TimeUtils.getNowTime("yyyy"));
        xstart.set(nowYear - 5, 0, 1);
        xend.set(nowYear + 100, 0, 1);
        // The picker opens on the date currently held for whichever end of the range was tapped.
        selectedDate.setTime(widget == START_DATE_WIDGET ? start : end);

        pickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Receives the picked date and stores it into start or end according to the widget
                // tag.
                if (widget == START_DATE_WIDGET) {
                    start = date;
                } else {
                    end = date;
                }
            }
        }).setContentSize(17).setLayoutRes(R.layout.dialog_timeselect, new CustomListener() {
            @Override
            public void customLayout(View view) {
                FrameLayout tvCancle = view.findViewById(R.id.lay_cancle_dialog);
                FrameLayout tvConfim = view.findViewById(R.id.lay_ok_dialog);
                LinearLayout lay_split = view.findViewById(R.id.lay_split);
                lay_split.setVisibility(View.GONE);
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the picker without touching start or end.
                        pickerView.dismiss();
                    }
                });
                tvConfim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the picker's date to onTimeSelect above, so it must
                        // run before the label is set for the label to show the new value.
                        pickerView.returnData();
                        if (widget == START_DATE_WIDGET) {
                            tv_start_date.setText(TimeUtils.getTimeOnlyDate(start));
                        } else {
                            tv_end_date.setText(TimeUtils.getTimeOnlyDate(end));
                        }
                        pickerView.dismiss();
                    }
                });
            }
        }).isDialog(false).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCyclic(false).setDate(selectedDate).setRangDate(xstart, xend)
                .setDividerColor(Color.parseColor("#ECECEC")).build();
        // A new picker is built on every tap; the pickerView field exists so the custom buttons
        // can reach the instance they belong to.
        pickerView.show();
    }
}
