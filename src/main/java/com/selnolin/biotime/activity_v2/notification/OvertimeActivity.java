/*
 * Shows a paged, pull-to-refresh list of overtime-application notifications fetched from the
 * notification REST call. loadingData requests page pageNum and turns each result into a
 * NotificationModel whose payload is an OvertimeModel built by json2instance. It adds each model
 * to query_set, the list that RowAdapter renders. Pull-to-refresh and the refresh view restart at
 * page 1, which clears the list, while load-more asks for the next page. Each row shows the
 * applicant, the time range, a collapsible reason and a colored approval status, and a tap opens
 * OTStatusDetailActivity with that row's model.
 */
package com.selnolin.biotime.activity_v2.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity_v2.overtime.OTStatusDetailActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.AdminModel;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.NotificationModel;
import com.selnolin.biotime.bean_v2.OvertimeModel;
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

public class OvertimeActivity extends BaseActivity {

    @BindView(R.id.lv_rencent_nl)
    RecyclerView rvDataGrid;
    @BindView(R.id.refresh_nl)
    TwinklingRefreshLayout trRefresh;
    @BindView(R.id.ll_scwu)
    LinearLayout llEmptyData;

    /**
     * Sent as the "category" query parameter on every page request.
     */
    private final static int CATEGORY=2;//2.加班申请

    private LinearLayoutManager linearLayoutManager;
    private RowAdapter rowAdapter;
    /**
     * Backing list given to rowAdapter: loadingData clears it or appends to it and then notifies
     * the adapter, and emptyPageDisplay checks its size.
     */
    private List<NotificationModel> query_set = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_overtime));
        // A click does not load directly; it starts the refresh animation, and that fires
        // onRefresh, which resets to page 1 and loads.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trRefresh != null)
                    trRefresh.startRefresh();
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        rvDataGrid.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        rvDataGrid.setItemAnimator(defaultItemAnimator);
        rowAdapter = new RowAdapter(context, R.layout.activity_base_status_item, query_set);
        rvDataGrid.setAdapter(rowAdapter);

        //初始化刷新布局
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always restarts at page 1, so loadingData clears the existing rows
                // before sending the request.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more asks for the next page; if that request fails, onFailure steps pageNum
                // back, so the next attempt asks for the same page again.
                pageNum++;
                loadingData();
            }
        });

        // First load when the screen opens, using the current pageNum.
        loadingData();
    }

    /**
     * Builds an OvertimeModel from the item's nested payload object and its employee sub-object.
     * If either one is absent, getJSONObject yields null and the next call on it throws;
     * loadingData catches that and drops the item. The return type is Object because the model is
     * stored as the NotificationModel payload and cast back to OvertimeModel in
     * RowAdapter.convert.
     */
    private Object json2instance(JSONObject jsonObject) {

        JSONObject payload = jsonObject.getJSONObject("payload");
        JSONObject object_employee = payload.getJSONObject("employee");

        OvertimeModel olm = new OvertimeModel();
        EmployeeModel em = new EmployeeModel();
        em.setId(object_employee.getInteger("id"));
        em.setEmp_code(object_employee.getString("emp_code"));
        em.setFirst_name(object_employee.getString("first_name"));
        em.setPhoto(object_employee.getString("photo"));
        olm.setId(payload.getInteger("id"));
        olm.setApplier(em);                                         // 申请人
        olm.setPay_code_desc(payload.getString("pay_code_desc"));   // 类型

        olm.setStart_time(payload.getLong("start_stamp"));          // 开始时间
        olm.setEnd_time(payload.getLong("end_stamp"));              // 结束时间

        olm.setReason(payload.getString("apply_reason"));   // 原因
        olm.setApply_time(payload.getLong("apply_stamp"));  // 申请时间
        olm.setApproval_status(payload.getInteger("approval_status"));   // 审批状态
        olm.setApproval_desc(payload.getString("approval_desc"));   // 审批状态描述
        // approval_stamp is the only field checked for null here; when it is missing, the setter
        // is skipped and the model keeps its default approval time.
        if (payload.getLong("approval_stamp")!=null){
            olm.setApproval_time(payload.getLong("approval_stamp"));    // 审批时间
        }
        olm.setRemark(payload.getString("approval_remark"));    // 审批意见
        return olm;
    }

    /**
     * Requests page pageNum and appends the parsed rows. On page 1 it clears the list and the
     * visible rows first, so a refresh replaces the content instead of duplicating it. onFinish
     * ends both the refresh and load-more indicators and updates the empty view.
     */
    private void loadingData() {
        if (pageNum == 1) {
            query_set.clear();
            rowAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", Integer.toString(pageNum));
        map.put("category", Integer.toString(CATEGORY));
        RESTService.getInstance(context).getNotification (map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                // Each item is parsed inside its own try block, so a malformed item is skipped and
                // the rest of the page is still added. Because add is the last step, a failing
                // item is never half-added.
                for (int i = 0; i < jsonArray.size(); i++) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        NotificationModel nnm = new NotificationModel();
                        nnm.setId(object.getInteger("id"));
                        nnm.setCategory(object.getInteger("category"));
                        nnm.setCategory_desc(object.getString("category_desc"));
                        // The sub-category id and its description are set together, and only when
                        // sub_category is present.
                        if (object.getInteger("sub_category")!=null){
                            nnm.setSub_category(object.getInteger("sub_category"));
                            nnm.setSub_category_desc(object.getString("sub_category_desc"));
                        }
                        // Sender and admin are both optional; when both are set, the row prefers
                        // the admin.
                        if (object.getJSONObject("sender")!=null) {
                            EmployeeModel em = new EmployeeModel();
                            em.setEmp_code(object.getJSONObject("sender").getString("emp_code"));
                            em.setFirst_name(object.getJSONObject("sender").getString("first_name"));
                            em.setPhoto(object.getJSONObject("sender").getString("photo"));
                            nnm.setSender(em);
                        }
                        if (object.getJSONObject("admin")!=null){
                            AdminModel am = new AdminModel();
                            am.setUsername(object.getJSONObject("admin").getString("username"));
                            am.setFirst_name(object.getJSONObject("admin").getString("first_name"));
                            am.setPhoto(object.getJSONObject("admin").getString("photo"));
                            nnm.setAdmin(am);
                        }

                        nnm.setPayload(json2instance(object));
                        nnm.setNotify_time(object.getLong("notify_stamp"));
                        query_set.add(nnm);

                    } catch (Exception e) {
                        System.out.println("[*]Data Size:" + Integer.toString(query_set.size()));
                    }
                }
                // The adapter is notified once, after the whole page has been parsed, rather than
                // once per item.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {
                // Rolls back the increment made in onLoadMore. For example, a failed request for
                // page 3 leaves pageNum at 2, so the next load-more asks for page 3 again. Page 1
                // is never decremented.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onFinish() {
                // Both indicators are finished because the call may have come from either a
                // refresh or a load-more. Exceptions here are printed, not rethrown.
                try {
                    trRefresh.finishLoadmore();
                    trRefresh.finishRefreshing();
                    emptyPageDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Swaps the list for the empty-data layout when query_set has no rows, and back to the list
     * otherwise.
     */
    private void emptyPageDisplay() {
        if (query_set.size() == 0) {
            rvDataGrid.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        } else {
            rvDataGrid.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        }
    }

    private class RowAdapter extends CommonAdapter<NotificationModel> {

        public RowAdapter(Context context, int layoutID, List<NotificationModel> datas) {
            super(context, layoutID, datas);
        }

        /**
         * Binds one notification row. Row views are reused, so the reason section resets its
         * visibility and click listeners on every bind.
         */
        @Override
        protected void convert(ViewHolder holder, NotificationModel nnm, int position) {
            LinearLayout ll_reason_outline = holder.getView(R.id.lay_reason_outline);
            LinearLayout ll_reason = holder.getView(R.id.lay_reason);
            LinearLayout llArrowExpand = holder.getView(R.id.lay_arrow_expand);
            final OvertimeModel instance = (OvertimeModel) nnm.getPayload();

            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(nnm.getNotify_time()));
            holder.setText(R.id.tv_pay_code, instance.getPay_code_desc());
            // The admin's name and photo take precedence over the sender's. When neither is
            // present, the name and photo views are not set in this bind. Glide shows the same
            // icon while loading and on error.
            if (nnm.getAdmin()!=null){
                holder.setText(R.id.tv_applier, nnm.getAdmin().getFirst_name());
                Glide.with(context)
                        .load(LUtils.getImgUrl(nnm.getAdmin().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into(((ImageView) holder.getView(R.id.img_applier_photo)));
            }else if (nnm.getSender()!=null) {
                holder.setText(R.id.tv_applier, nnm.getSender().getFirst_name());
                Glide.with(context)
                        .load(LUtils.getImgUrl(nnm.getSender().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into(((ImageView) holder.getView(R.id.img_applier_photo)));
            }
            holder.setText(R.id.tv_start_date, TimeUtils.stamp2date(instance.getStart_time()));
            holder.setText(R.id.tv_start_time, TimeUtils.stamp2time(instance.getStart_time()));
            holder.setText(R.id.tv_end_date, TimeUtils.stamp2date(instance.getEnd_time()));
            holder.setText(R.id.tv_end_time, TimeUtils.stamp2time(instance.getEnd_time()));
            // Each bind starts collapsed, showing the short outline and hiding the full reason.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            if (TextUtils.isEmpty(instance.getReason())) {
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                llArrowExpand.setVisibility(View.GONE); // 内容为空
                // Listeners are cleared so that a reused row does not keep the expand and collapse
                // handlers left by an earlier row that had a reason.
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                llArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                holder.setText(R.id.tv_reason, instance.getReason());
                // Tapping the outline expands it to the full text, and tapping the full text
                // collapses it back.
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
            tvApproveStatus.setText(instance.getApproval_desc());
            holder.setText(R.id.tv_approve_status, instance.getApproval_desc());
            // Status 1 maps to blue, 2 to the main color and 3 to red; any other value leaves the
            // text color unchanged.
            int approval_status = instance.getApproval_status();
            if (approval_status == 1) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue)); // 审批中
            } else if (approval_status == 2) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main)); // 通过
            } else if (approval_status == 3) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red)); // 拒绝
            }

            // Opens the detail screen and passes this row's OvertimeModel as the "instance" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, OTStatusDetailActivity.class);
                    it.putExtra("instance", instance);
                    startActivity(it);
                }
            });
        }

    }

}
