/*
 * Lists leave requests fetched page by page from the REST service, filtered by the status picked
 * with two radio buttons and two sub-filter labels, and opens a detail screen when a row's status
 * area is tapped. initView builds the adapter over leaveSet and starts the first load.
 * Pull-to-refresh resets pageNum to 1 and load-more increments it, and both end in loadingData,
 * which appends parsed rows to leaveSet. The query field is shared state: it picks the request
 * filter and also which timestamp each row shows. Filter clicks and an "approval_processed" event
 * both restart the list through refreshLayout.startRefresh.
 */
package com.selnolin.biotime.activity_v2.leave;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.LeaveModel;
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

public class LeaveApprovalActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.rb_pending)
    RadioButton rbPending;
    @BindView(R.id.rb_processed)
    RadioButton rbProcessed;
    @BindView(R.id.left_line_forced)
    LinearLayout leftLine;
    @BindView(R.id.right_line_forced)
    LinearLayout rightLine;
    @BindView(R.id.lay_approved)
    LinearLayout llApproved;
    @BindView(R.id.tv_approved)
    TextView tvApproved;
    @BindView(R.id.tv_rejected)
    TextView tvRejected;
    @BindView(R.id.ll_spacer)
    LinearLayout llSpacer;
    @BindView(R.id.ll_scwu)
    LinearLayout llEmptyData;

    private RowAdapter rowAdapter;
    /**
     * The adapter holds this same list, so it is only cleared and appended to, never reassigned;
     * otherwise the adapter would keep showing the old list.
     */
    List<LeaveModel> leaveSet = new ArrayList<>();
    /**
     * Filter code: 1 pending, 0 all processed (sent as approved=1), 2 approved, 3 rejected. Codes
     * 1, 2 and 3 are sent as approval_status.
     */
    private int query = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.approvals_leave_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rowAdapter = new RowAdapter(context, R.layout.activity_base_approval_item, leaveSet);
        recyclerView.setAdapter(rowAdapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // Load-more asks for the next page; onFailure rolls this back if the request
                // fails.
                pageNum++;
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Refresh restarts at page 1, so loadingData clears the list before fetching.
                pageNum = 1;
                loadingData();
            }
        });

        // The first fetch runs without any pull gesture, using the default query 1 (pending).
        loadingData();
    }

    private void loadingData() {
        // Page 1 clears the list before the request goes out, so a refresh replaces the rows while
        // later pages append to them.
        if(pageNum == 1){
            leaveSet.clear();
            rowAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> reqHash = new HashMap<>();
        reqHash.put("page", Integer.toString(pageNum));
        // Example: the processed tab (0) sends page=1&approved=1, while the rejected label (3)
        // sends page=1&approval_status=3.
        if(query == 0){
            reqHash.put("approved", Integer.toString(1));
        }else{
            reqHash.put("approval_status", Integer.toString(query));
        }
        RESTService.getInstance(context).getLeaveApproval(reqHash, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Each result becomes an EmployeeModel nested in a LeaveModel and is appended in
                // server order.
                JSONArray data = response.getJSONArray("results");
                for (int i = 0; i < data.size(); i++) {
                    JSONObject obj = data.getJSONObject(i);

                    JSONObject employeeObj = obj.getJSONObject("employee");
                    EmployeeModel employeeModel = new EmployeeModel();
                    employeeModel.setId(employeeObj.getInteger("id"));
                    employeeModel.setEmp_code(employeeObj.getString("emp_code"));
                    employeeModel.setFirst_name(employeeObj.getString("first_name"));
                    employeeModel.setPhoto(employeeObj.getString("photo"));

                    LeaveModel leave = new LeaveModel();
                    leave.setId(obj.getInteger("id"));
                    leave.setApplier(employeeModel);
                    leave.setPay_code(obj.getInteger("pay_code"));
                    leave.setPay_code_desc(obj.getString("pay_code_desc"));
                    leave.setStart_time(obj.getLong("start_stamp"));
                    leave.setEnd_time(obj.getLong("end_stamp"));
                    leave.setReason(obj.getString("apply_reason"));
                    leave.setApply_time(obj.getLong("apply_stamp"));
                    leave.setApproval_status(obj.getInteger("approval_status"));
                    leave.setApproval_desc(obj.getString("approval_desc"));
                    // fastjson's getLong returns null for a missing or null key, so the approval
                    // time is set only when a stamp is present.
                    if (obj.getLong("approval_stamp") != null){
                        leave.setApproval_time(obj.getLong("approval_stamp"));
                    }
                    leave.setRemark(obj.getString("approval_remark"));

                    leaveSet.add(leave);
                }

                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // Example: if page 3 fails, pageNum drops back to 2, so the next load-more asks
                // for page 3 again. Page 1 is never decremented.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure. It updates the empty-state view and stops
                // whichever spinner (refresh or load-more) started the request.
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

    private void emptyPageDisplay(){
        // With no rows, the list and spacer are hidden and the empty-data layout is shown.
        if(leaveSet.size() == 0){
            recyclerView.setVisibility(View.GONE);
            llSpacer.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            llSpacer.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rb_pending, R.id.rb_processed, R.id.tv_approved, R.id.tv_rejected})
    public void onViewClicked(View view) {
        // The two radio buttons move the underline and show or hide the approved/rejected
        // sub-filter row. The sub-filter labels change only query and leave the tab visuals as
        // they are.
        switch (view.getId()) {
            case R.id.rb_pending: // 待处理
                query = 1;
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                llApproved.setVisibility(View.GONE);
                break;
            case R.id.rb_processed: // 已处理
                query = 0;
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                llApproved.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_approved:  // 已通过
                query = 2;
                break;
            case R.id.tv_rejected:  // 已拒绝
                query = 3;
                break;
        }

        // startRefresh drives the listener's onRefresh, which resets pageNum to 1 and reloads with
        // the new query.
        refreshLayout.startRefresh();
    }

    /**
     * Binds one LeaveModel to one row: times, applier photo and name, an expandable reason, and a
     * colored status that opens the detail screen.
     */
    private class RowAdapter extends CommonAdapter<LeaveModel> {

        public RowAdapter(Context context, int layoutId, List<LeaveModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, LeaveModel item, int position) {
            LinearLayout ll_reason_outline = holder.getView(R.id.lay_reason_outline);
            LinearLayout ll_reason = holder.getView(R.id.lay_reason);
            LinearLayout llArrowExpand = holder.getView(R.id.lay_arrow_expand);

            // Pending rows show when the leave was applied for, while every other filter shows
            // when it was approved or rejected.
            if(query == 1){
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApply_time()));
            }else{
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApproval_time()));
            }
            holder.setText(R.id.tv_pay_code, item.getPay_code_desc());

            EmployeeModel applierObj = item.getApplier();
            Glide.with(LeaveApprovalActivity.this.context)
                    .load(LUtils.getImgUrl(applierObj.getPhoto()))
                    .asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_applier_photo));
            holder.setText(R.id.tv_applier, applierObj.getFirst_name());
            holder.setText(R.id.tv_applier_code, applierObj.getEmp_code());
            holder.setText(R.id.tv_start_date, TimeUtils.stamp2date(item.getStart_time()));
            holder.setText(R.id.tv_start_time, TimeUtils.stamp2time(item.getStart_time()));
            holder.setText(R.id.tv_end_date, TimeUtils.stamp2date(item.getEnd_time()));
            holder.setText(R.id.tv_end_time, TimeUtils.stamp2time(item.getEnd_time()));
            // Each bind starts collapsed, because recycled row views may still be expanded from an
            // earlier item.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With an empty reason there is nothing to expand, so the arrow is hidden and
            // listeners left from a recycled row are removed.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());
                llArrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            }else{
                llArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());
                // Tapping swaps the one-line outline for the full reason, and tapping the full
                // reason swaps back.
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


            TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
            tvApproveStatus.setText(item.getApproval_desc());
            int approval_status = item.getApproval_status();
            // Status 1 is blue, 2 uses the main color and 3 is red; other values set no color.
            if(approval_status == 1){
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
            }else if(approval_status == 2){
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
            }else if(approval_status == 3){
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));
            }
            LinearLayout llApproveStatus = holder.getView(R.id.lay_approve_status);
            llApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent aLeaveApprovalDetailActivity = new Intent(LeaveApprovalActivity.this.context, LeaveApprovalDetailActivity.class);
                    // putExtra with a model object requires LeaveModel to be Serializable or
                    // Parcelable.
                    aLeaveApprovalDetailActivity.putExtra("instance", item);
                    startActivity(aLeaveApprovalDetailActivity);
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        String str = event.name;
        // A null or empty event name is ignored, and so is any name other than
        // "approval_processed".
        if (TextUtils.isEmpty(str)) return;
        switch (str) {
            case "approval_processed":  // 审批处理事件
                refreshLayout.startRefresh();
                break;
        }
    }

}
