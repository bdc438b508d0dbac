/*
 * Shows a paged list of overtime requests for an approver, filtered as pending, processed,
 * approved or rejected. Each load builds a request map from the page counter pageNum and the query
 * filter, calls the overtime approval REST endpoint, maps every result into an OvertimeModel with
 * its applier, and appends it to overtime_set, which RowAdapter displays. Pull-to-refresh resets
 * to page 1 and load-more moves to the next page. Filter clicks and the approval_processed event
 * both restart a refresh. Tapping a row's status opens OTApprovalDetailActivity with that request.
 */
package com.selnolin.biotime.activity_v2.overtime;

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
import com.selnolin.biotime.bean_v2.OvertimeModel;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OTApprovalActivity extends BaseActivity {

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
     * Backing list shared with rowAdapter by reference, so adding to it and calling
     * notifyDataSetChanged is how new rows appear; a page 1 load clears it first and later pages
     * append.
     */
    List<OvertimeModel> overtime_set = new ArrayList<>();
    /**
     * Selects the server filter: 0 puts approved=1 in the request map, any other value puts
     * approval_status with that value, e.g. tapping the approved label gives {page=1,
     * approval_status=2} on refresh; RowAdapter also reads it to pick which timestamp a row shows.
     */
    private int query = 1;//1-pending, 0-processed, others-query_direct

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.approvals_overtime_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rowAdapter = new RowAdapter(context, R.layout.activity_base_approval_item, overtime_set);
        recyclerView.setAdapter(rowAdapter);
        // Both callbacks go through loadingData: onRefresh resets to page 1 so the list is
        // cleared, while onLoadMore increments pageNum first so the request asks for the next
        // page.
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

        // The first fetch happens only after the adapter and refresh listener are set, since
        // loadingData notifies rowAdapter.
        loadingData();
    }

    private void loadingData() {
        // Clearing before the request makes a refresh or filter change drop the old rows at once
        // instead of mixing them with the new results.
        if (pageNum == 1) {
            overtime_set.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", Integer.toString(pageNum));
        if (query == 0) map.put("approved", Integer.toString(1));
        else map.put("approval_status", Integer.toString(query));

        RESTService.getInstance(context).getOvertimeApproval(map, new RESTClient.RESTCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Each entry of results becomes one row, with the nested employee object filling
                // the applier; fastjson getters return null for absent keys.
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.size(); i++) {
                    JSONObject dataJsonObject = results.getJSONObject(i);
                    JSONObject applyJsonObject = dataJsonObject.getJSONObject("employee");
                    EmployeeModel model = new EmployeeModel();
                    model.setId(applyJsonObject.getInteger("id"));
                    model.setEmp_code(applyJsonObject.getString("emp_code"));
                    model.setFirst_name(applyJsonObject.getString("first_name"));
                    model.setPhoto(applyJsonObject.getString("photo"));

                    OvertimeModel instance = new OvertimeModel();
                    instance.setId(dataJsonObject.getInteger("id"));
                    instance.setApplier(model);
                    instance.setPay_code(dataJsonObject.getInteger("pay_code"));
                    instance.setPay_code_desc(dataJsonObject.getString("pay_code_desc"));
                    instance.setStart_time(dataJsonObject.getLong("start_stamp"));
                    instance.setEnd_time(dataJsonObject.getLong("end_stamp"));
                    instance.setReason(dataJsonObject.getString("apply_reason"));
                    instance.setApply_time(dataJsonObject.getLong("apply_stamp"));
                    instance.setApproval_status(dataJsonObject.getInteger("approval_status"));
                    instance.setApproval_desc(dataJsonObject.getString("approval_desc"));
                    // Read only when non-null, so a record without an approval stamp leaves the
                    // model's approval time at its default instead of passing null to the setter.
                    if (dataJsonObject.getLong("approval_stamp") != null)
                        instance.setApproval_time(dataJsonObject.getLong("approval_stamp"));
                    instance.setRemark(dataJsonObject.getString("approval_remark"));

                    overtime_set.add(instance);
                }
                // One notify after the whole page is appended redraws the list once per response.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onFinish() {
                // Settles the empty view and both refresh spinners once the request ends;
                // exceptions are printed rather than thrown so a view problem here cannot escape
                // the callback.
                try {
                    emptyPageDisplay();
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthFailure() {

            }
        });
    }

    /**
     * Chooses between list and placeholder by row count: zero rows hides the list and spacer and
     * shows llEmptyData, any rows do the reverse.
     */
    private void emptyPageDisplay() {
        if (overtime_set.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            llSpacer.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llSpacer.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        }
    }

    // 适配器 Adapter
    private class RowAdapter extends CommonAdapter<OvertimeModel> {

        public RowAdapter(Context context, int layoutId, List<OvertimeModel> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds one OvertimeModel to a row; because RecyclerView reuses row views, every
         * visibility and listener is set on each call, otherwise a row could keep the expanded
         * reason or click handler of the item it showed before.
         */
        @Override
        protected void convert(ViewHolder holder, final OvertimeModel instance, int position) {
            final LinearLayout ll_reason_outline = holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = holder.getView(R.id.lay_reason);
            final LinearLayout arrowExpand = holder.getView(R.id.lay_arrow_expand);

            // Pending rows show when the request was made; other filters show the approval time,
            // which stays at the model default when no approval_stamp was sent.
            if (query == 1) //1-pending, 0-processed, others-query_direct
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(instance.getApply_time()));
            else holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(instance.getApproval_time()));
            holder.setText(R.id.tv_pay_code, instance.getPay_code_desc());

            // 申请人信息及申请原因
            EmployeeModel employee = instance.getApplier();
            Glide.with(context).load(LUtils.getImgUrl(employee.getPhoto()))
                    .asBitmap().placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_applier_photo));  // 申请人头像
            holder.setText(R.id.tv_applier, employee.getFirst_name());          // 申请人名字
            holder.setText(R.id.tv_applier_code, employee.getEmp_code());       // 申请人员工号
            holder.setText(R.id.tv_start_date, TimeUtils.stamp2date(instance.getStart_time()));
            holder.setText(R.id.tv_start_time, TimeUtils.stamp2time(instance.getStart_time()));
            holder.setText(R.id.tv_end_date, TimeUtils.stamp2date(instance.getEnd_time()));
            holder.setText(R.id.tv_end_time, TimeUtils.stamp2time(instance.getEnd_time()));

            // Each bind starts collapsed: the one-line outline visible and the full reason hidden.
            ll_reason.setVisibility(View.GONE);
            ll_reason_outline.setVisibility(View.VISIBLE);
            // With no reason there is nothing to expand, so the arrow is hidden and both listeners
            // are cleared, removing handlers a reused view may still carry.
            if (TextUtils.isEmpty(instance.getReason())) {
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                arrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                arrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                holder.setText(R.id.tv_reason, instance.getReason());
                // The outline and full views toggle each other: tapping either hides itself and
                // shows the other.
                ll_reason_outline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_reason_outline.setVisibility(View.GONE);
                        ll_reason.setVisibility(View.VISIBLE);
                    }
                });
                ll_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_reason.setVisibility(View.GONE);
                        ll_reason_outline.setVisibility(View.VISIBLE);
                    }
                });
            }

            TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
            tvApproveStatus.setText(instance.getApproval_desc());
            int approvalStatus = instance.getApproval_status();
            //1-pending, 2-approved, 3-rejected
            if (approvalStatus == 1)
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
            else if (approvalStatus == 2)
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
            else if (approvalStatus == 3)
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));

            LinearLayout approveStatusLayout = holder.getView(R.id.lay_approve_status);
            // The listener captures this row's instance, which is why the parameter is final, and
            // sends it under the "instance" extra, so OvertimeModel must be a type putExtra
            // accepts.
            approveStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OTApprovalDetailActivity.class);
                    intent.putExtra("instance", instance);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The two tabs set query and swap which underline and the approved/rejected label row are
     * visible; those labels only change query. Every case ends in startRefresh, which runs
     * onRefresh and reloads page 1, e.g. tapping rb_processed sets query 0 and the request carries
     * approved=1.
     */
    @OnClick({R.id.rb_pending, R.id.rb_processed, R.id.tv_approved, R.id.tv_rejected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pending:
                query = 1;
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                llApproved.setVisibility(View.GONE);
                break;
            case R.id.rb_processed:
                query = 0;
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                llApproved.setVisibility(View.VISIBLE);
                break;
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
     * Refreshes the list when an event named approval_processed arrives, handled on the main
     * thread; events with an empty or other name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(MessageEvent messageEvent) {
        String eventName = messageEvent.name;
        if (TextUtils.isEmpty(eventName))
            return;
        if (eventName.equals("approval_processed")) refreshLayout.startRefresh();
    }
}
