/*
 * Shows a paged list of schedule-change requests for an approver, filtered by tab: pending, all
 * processed, or processed narrowed to approved or rejected. The query field holds the filter and
 * the inherited pageNum holds the page. A pull-to-refresh resets to page 1 and clears the list,
 * while load-more requests the next page and appends to it. Each server entry becomes a
 * ScheduleAdjustmentModel drawn by RowAdapter, whose status area opens a detail screen with that
 * model. Tab taps and an "approval_processed" event both restart the refresh, which rebuilds the
 * list with the current filter.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.ScheduleAdjustmentModel;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleAdjustmentApprovalActivity extends BaseActivity {

    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    LinearLayout llEmptyData;
    LinearLayout leftLine, rightLine;
    LinearLayout llSpacer;
    LinearLayout llApproved;
    RadioButton rbPending, rbProcessed;
    TextView tvApproved, tvRejected;

    /**
     * Backing list shared with rowAdapter. loadingData changes it in place and then notifies the
     * adapter, so replacing it with a new list would disconnect the adapter.
     */
    List<ScheduleAdjustmentModel> query_set = new ArrayList<>();
    private RowAdapter rowAdapter;
    private int query = 1; // 1: 待办, 0: 已办, 2: 已批准, 3: 已驳回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.approvals_schedule_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rowAdapter = new RowAdapter(context, R.layout.activity_schedule_adjustment_approval_item, query_set);
        recyclerView.setAdapter(rowAdapter);

        // Both handlers set pageNum before calling loadingData, which reads it to decide whether
        // to clear the list and which page to request.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum++;
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                loadingData();
            }
        });
        loadingData();
    }
    
    /**
     * Builds the query for the current page and filter, sends it to the server, and appends the
     * parsed rows to query_set.
     */
    private void loadingData() {
        // Page 1 starts from an empty list, so a refresh or tab switch does not mix old rows with
        // new ones. Later pages keep the earlier rows and append to them.
        if (pageNum == 1) {
            query_set.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", Integer.toString(pageNum));

        // The processed tab (0) is sent as approved=1. Every other filter goes out as
        // approval_status; for example, query 3 sends approval_status=3.
        if (query == 0) {
            map.put("approved", Integer.toString(1));
        } else {
            map.put("approval_status", Integer.toString(query));
        }
        
        RESTService.getInstance(context).getChangeScheduleApproval(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                JSONArray jsonArray = result.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONObject jsonEmp = jsonObject.getJSONObject("employee");

                    EmployeeModel employeeModel = new EmployeeModel();
                    employeeModel.setId(jsonEmp.getInteger("id"));
                    employeeModel.setEmp_code(jsonEmp.getString("emp_code"));
                    employeeModel.setFirst_name(jsonEmp.getString("first_name"));
                    employeeModel.setPhoto(jsonEmp.getString("photo"));

                    ScheduleAdjustmentModel tempModel = new ScheduleAdjustmentModel();
                    tempModel.setId(jsonObject.getInteger("id"));
                    tempModel.setApplier(employeeModel);
                    tempModel.setAtt_date(jsonObject.getLong("att_date_stamp"));
                    tempModel.setPre_timetable(jsonObject.getString("pre_timetable"));
                    tempModel.setCur_timetable(jsonObject.getString("cur_timetable"));
                    tempModel.setReason(jsonObject.getString("apply_reason"));
                    tempModel.setApply_time(jsonObject.getLong("apply_stamp"));
                    tempModel.setApproval_status(jsonObject.getInteger("approval_status"));
                    tempModel.setApproval_desc(jsonObject.getString("approval_desc"));
                    // approval_stamp can be null, and the setter is called only with a present
                    // value; otherwise the model keeps its default approval time.
                    if (jsonObject.getLong("approval_stamp") != null) {
                        tempModel.setApproval_time(jsonObject.getLong("approval_stamp"));
                    }
                    tempModel.setRemark(jsonObject.getString("approval_remark"));

                    query_set.add(tempModel);
                }

                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {
                // Undoes the load-more increment so the same page is tried again. If loading page
                // 3 fails, pageNum goes back to 2, and the next load-more asks for 3 again.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onFinish() {
                // Updates the empty-state view from the current list and stops whichever spinner
                // is running. Exceptions here are only printed.
                try {
                    emptyPageDisplay();

                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void emptyPageDisplay() {
        // With zero rows, the list and spacer are hidden and the empty-data view is shown; any
        // rows reverse that.
        if (query_set.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            llSpacer.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llSpacer.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        }
    }

    /**
     * Tab and filter taps change query and the tab indicators. Any tap that reaches this method
     * then calls startRefresh, whose onRefresh handler resets pageNum to 1 and reloads with the
     * new filter.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pending:
                query = 1;
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                // The approved/rejected filter row is visible only on the processed tab.
                llApproved.setVisibility(View.GONE);
                break;
            case R.id.rb_processed:
                query = 0;
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                llApproved.setVisibility(View.VISIBLE);
                break;
            // Approved and rejected keep the processed tab's indicators and only narrow the
            // filter.
            case R.id.tv_approved:
                query = 2;
                break;
            case R.id.tv_rejected:
                query = 3;
                break;
        }

        refreshLayout.startRefresh();
    }

    /**
     * Binds one request per row. Rows are recycled, so the reason area's visibility and its
     * listeners are reset on every bind.
     */
    private class RowAdapter extends CommonAdapter<ScheduleAdjustmentModel> {

        public RowAdapter(Context context, int layoutId, List<ScheduleAdjustmentModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ScheduleAdjustmentModel item, int pos) {
            final LinearLayout ll_reason_outline = (LinearLayout) holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = (LinearLayout) holder.getView(R.id.lay_reason);
            LinearLayout llArrowExpand = (LinearLayout) holder.getView(R.id.lay_arrow_expand);

            // The pending tab shows when the request was made; the other filters show when it was
            // decided.
            if (query == 1) {
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApply_time()));
            } else {
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApproval_time()));
            }

            final EmployeeModel applier = item.getApplier();
            ImageView imgPortrait = holder.getView(R.id.img_applier_photo);
            // The applier's photo path is turned into a URL by LUtils.getImgUrl, and the same icon
            // is shown while it loads and if it fails.
            Glide.with(context)
                    .load(LUtils.getImgUrl(applier.getPhoto()))
                    .asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into(imgPortrait);
            holder.setText(R.id.tv_applier, applier.getFirst_name());
            holder.setText(R.id.tv_att_date, TimeUtils.stamp2date(item.getAtt_date()));
            holder.setText(R.id.tv_pre_timetable, item.getPre_timetable());
            holder.setText(R.id.tv_cur_timetable, item.getCur_timetable());

            final TextView tvReason = holder.getView(R.id.tv_reason);

            // Each bind starts collapsed, so a recycled row does not keep the expanded state of
            // its previous item.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With no reason there is nothing to expand, so the arrow is hidden. The click
            // listeners are also cleared so a recycled row's old toggles cannot fire.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                llArrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                llArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());

                // Tapping the one-line outline swaps in the full reason, and tapping the full text
                // swaps back.
                ll_reason_outline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_reason_outline.setVisibility(View.GONE);
                        ll_reason.setVisibility(View.VISIBLE);
                    }
                });

                ll_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_reason.setVisibility(View.GONE);
                        ll_reason_outline.setVisibility(View.VISIBLE);
                    }
                });
            }

            TextView tvApproveStatus = (TextView) holder.getView(R.id.tv_approve_status);
            tvApproveStatus.setText(item.getApproval_desc());
            int approvalStatus = item.getApproval_status();
            // Status colours are 1 blue, 2 the main colour and 3 red; the label text itself comes
            // from approval_desc.
            if (approvalStatus == 1) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
            } else if (approvalStatus == 2) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
            } else if (approvalStatus == 3) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));
            }

            final LinearLayout llApproveStatus = (LinearLayout) holder.getView(R.id.lay_approve_status);
            llApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row's whole model is passed as the "instance" extra.
                    Intent intent = new Intent(context, ScheduleAdjustmentApprovalDetailActivity.class);
                    intent.putExtra("instance", item);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent message) {
        // Only the event name is read, and an empty name is ignored. "approval_processed" rebuilds
        // the list from page 1 through the refresh handler, and main-thread delivery lets this
        // touch views directly.
        String data = message.name;
        if (TextUtils.isEmpty(data)) {
            return;
        }

        switch (data) {
            case "approval_processed":
                refreshLayout.startRefresh();
                break;
        }
    }
}
