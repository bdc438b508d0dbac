/*
 * Shows a totals attendance report as a table. onCreate reads a JSON object from the intent's
 * "params" string extra and keeps it as the query map. loadingData sends that map to the report
 * request, and its success callback rebuilds the table from the response: a header row from the
 * "fields" titles, then one row per "results" entry. The refresh button repeats the same request
 * with the same params. The empty-state layout is visible only when no result rows come back.
 */
package com.selnolin.biotime.activity_v2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.ReportField;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 汇总考勤表：按 "params"（start_date、end_date、employees、fields）向 total_time_card/ 查询，表格显示
 */
public class ReportViewActivity extends BaseActivity {
    @BindView(R.id.tv_report_period)
    TextView tvReportPeriod;
    @BindView(R.id.tl_report)
    TableLayout tlReport;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;

    /**
     * The query sent unchanged on every load, including refreshes; it is copied out of the parsed
     * JSON object into a plain map.
     */
    private HashMap<String, Object> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_view);
        ButterKnife.bind(this);

        // Needs the launching intent to carry a "params" string extra holding a JSON object.
        params = new HashMap<>(JSONObject.parseObject(getIntent().getExtras().getString("params")));
        initView();
        loadingData();
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_report));
        InitBaseBackView();
        InitBaseRefreshView();
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingData();
            }
        });
    }

    private void loadingData() {
        RESTService.getInstance(context).viewTotalTimeCardReport(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Each header keeps the response's column key ("field") and its display title;
                // this list then fixes the column order of every data row.
                List<ReportField> headers = new ArrayList<>();
                JSONArray fieldArray = response.getJSONArray("fields");
                for (int i = 0; i < fieldArray.size(); i++) {
                    ReportField field = new ReportField();
                    field.setField(fieldArray.getJSONObject(i).getString("field"));
                    field.setField_name(fieldArray.getJSONObject(i).getString("title"));
                    headers.add(field);
                }
                tvReportPeriod.setText(response.getString("start_date") + " - " + response.getString("end_date"));

                // Clearing first keeps a refresh from appending a second copy of the table below
                // the first.
                tlReport.removeAllViews();
                TableRow headRow = new TableRow(context);
                for (ReportField field : headers) {
                    headRow.addView(cell(field.getField_name(), true));
                }
                tlReport.addView(headRow);
                JSONArray rows = response.getJSONArray("results");
                for (int i = 0; i < rows.size(); i++) {
                    TableRow row = new TableRow(context);
                    for (ReportField field : headers) {
                        // Cells are filled by each header's key in header order, so every row
                        // lines up with the title row; for example, fields [name, total] give each
                        // row a name cell followed by a total cell.
                        row.addView(cell(rows.getJSONObject(i).getString(field.getField()), false));
                    }
                    tlReport.addView(row);
                }
                // For example, a response with zero results leaves only the header row and shows
                // the empty-state layout; one or more rows hide it again.
                llScwu.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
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
     * Builds one table cell. Padding is in pixels (16 left and right, 12 top and bottom). Header
     * cells use the main colour and data cells use black.
     */
    private TextView cell(String text, boolean header) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(16, 12, 16, 12);
        tv.setTextColor(getResources().getColor(header ? R.color.main : R.color.black));
        return tv;
    }
}
