/*
 * Shows a paged list of schedule-adjustment requests, fetched through
 * RESTService.getChangeSchedule and filtered by a status chosen with two tabs and two sub-options.
 * Each click sets `query` and starts the refresh layout. Its refresh callback resets the inherited
 * pageNum to 1, and load-more increments it; both then call loadingData. loadingData clears
 * query_set on page 1, appends parsed rows on success, steps pageNum back on failure, and in
 * onFinish switches the empty placeholder and stops the spinners. The adapter shares query_set by
 * reference, so every change to the list must be followed by notifyDataSetChanged. Tapping a row's
 * status area opens the detail activity, and a "revoke_processed" event also restarts the refresh.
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
import com.selnolin.biotime.bean_v2.ScheduleAdjustmentModel;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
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

public class ScheduleAdjustmentStatusActivity extends BaseActivity {
    @BindView(R.id.rb_pending)
    RadioButton rbPending;
    @BindView(R.id.rb_approval)
    RadioButton rbApproval;
    @BindView(R.id.left_line)
    LinearLayout lineLeftMs;
    @BindView(R.id.right_line)
    LinearLayout lineRightMs;
    @BindView(R.id.tv_approved)
    TextView tvApproved;
    @BindView(R.id.tv_rejected)
    TextView tvRejected;
    @BindView(R.id.lay_approval_option)
    LinearLayout approvalOpts;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    private RowAdapter rowAdapter;
    private int MSType = 1;
    private int select_type = 1;
    /**
     * Backing list for the adapter, passed by reference. It is cleared and appended in place and
     * never replaced, so the adapter always sees the current rows.
     */
    private List<ScheduleAdjustmentModel> query_set = new ArrayList<>();
    /**
     * Status filter sent to the server. It is 1 for the pending tab, which is the initial state.
     * It is 0 for the approval tab, sent as approved=1. It is 2 or 3 after the approved or
     * rejected option is picked, matching the approval_status values coloured in the adapter.
     */
    private int query = 1;
    private int color = R.color.Blue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.scheduleStatus_title_scheduleStatus));
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created over query_set before any load, so rows from later loads appear
        // after notifyDataSetChanged without rebinding.
        recyclerview.setAdapter(rowAdapter = new RowAdapter(context, R.layout.activity_schedule_adjustment_status_item, query_set));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh always restarts at page 1, which makes loadingData drop the
                // rows already shown before the request goes out.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request. If it fails, onFailure steps it back,
                // so the next load-more asks for the same page again.
                pageNum++;
                loadingData();
            }

        });
        // The first load uses whatever pageNum the activity already holds. It does not reset it
        // here.
        loadingData();
    }

    private void loadingData() {
        // Clearing before the request makes rows from an earlier filter disappear at once. The
        // notify keeps the RecyclerView from binding positions that no longer exist in the list.
        if (pageNum == 1) {
            query_set.clear();
            rowAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(pageNum));
        // Only the approval tab sends a different key. For example, query 2 on page 3 sends {page:
        // "3", approval_status: "2"}, while query 0 sends {page: "3", approved: "1"}.
        if (query == 0) // approval
            params.put("approved", "1");
        else
            params.put("approval_status", Integer.toString(query));

        RESTService.getInstance(context).getChangeSchedule(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Each element of "results" becomes one ScheduleAdjustmentModel with a nested
                // EmployeeModel. The new items are appended after any rows from earlier pages.
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.size(); ++i) {
                    JSONObject rR = results.getJSONObject(i);
                    JSONObject rREmp = rR.getJSONObject("employee");
                    EmployeeModel employee = new EmployeeModel();
                    employee.setId(rREmp.getInteger("id"));
                    employee.setEmp_code(rREmp.getString("emp_code"));
                    employee.setFirst_name(rREmp.getString("first_name"));
                    employee.setPhoto(rREmp.getString("photo"));

                    ScheduleAdjustmentModel item = new ScheduleAdjustmentModel();
                    item.setId(rR.getInteger("id"));
                    item.setApplier(employee);
                    item.setAtt_date(rR.getLong("att_date_stamp"));
                    item.setPre_timetable(rR.getString("pre_timetable"));
                    item.setCur_timetable(rR.getString("cur_timetable"));
                    item.setReason(rR.getString("apply_reason"));
                    item.setApply_time(rR.getLong("apply_stamp"));
                    item.setApproval_status(rR.getInteger("approval_status"));
                    item.setApproval_desc(rR.getString("approval_desc"));
                    // approval_stamp can be absent or null for requests not yet decided, so the
                    // approval time is set only when the server sends one.
                    if (rR.getLong("approval_stamp") != null)
                        item.setApproval_time(rR.getLong("approval_stamp"));
                    item.setRemark(rR.getString("approval_remark"));
                    query_set.add(item);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // This undoes the load-more increment. Page 1 is left alone, so pageNum never
                // drops below 1 here.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onAuthFailure() {

            }

            // This runs for both outcomes. It updates the empty view and ends both the load-more
            // and refresh states, since the same callback serves both gestures. Exceptions are
            // caught so a failure here cannot crash the activity.
            @Override
            public void onFinish() {
                try {
                    emptyPageDisplay();
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });

    }

    private void emptyPageDisplay() {
        // The placeholder shows when nothing is loaded. This includes a page-1 failure, because
        // the list was cleared before the request.
        if (query_set.size() == 0) {
            recyclerview.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        String name = event.name;
        if (TextUtils.isEmpty(name))
            return;

        LgU.d("收到 回调消息" + name);
        // A revoke handled elsewhere changes request statuses, so the list is reloaded from page 1
        // by triggering the refresh listener.
        if (name.equals("revoke_processed")) refreshLayout.startRefresh();

    }

    @OnClick({R.id.rb_pending, R.id.rb_approval, R.id.tv_approved,
            R.id.tv_rejected})
    public void onViewClicked(View view) {
        // The two tabs also swap the underline indicators. The approved and rejected options
        // change only the filter.
        switch (view.getId()) {
            case R.id.rb_pending:
                query = 1;
                lineLeftMs.setVisibility(View.VISIBLE);
                lineRightMs.setVisibility(View.INVISIBLE);
                approvalOpts.setVisibility(View.GONE);

                break;
            case R.id.rb_approval:
                // Opening the approval tab shows the sub-options but loads with query 0 until
                // approved or rejected is tapped.
                query = 0;
                lineLeftMs.setVisibility(View.INVISIBLE);
                lineRightMs.setVisibility(View.VISIBLE);
                approvalOpts.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_approved:
                query = 2;
                break;
            case R.id.tv_rejected:
                query = 3;
                break;
        }
        // Every click, including a repeat tap on the current tab, reloads from page 1 through the
        // refresh listener.
        refreshLayout.startRefresh();
    }

    private class RowAdapter extends CommonAdapter<ScheduleAdjustmentModel> {

        public RowAdapter(Context context, int layoutId, List<ScheduleAdjustmentModel> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, ScheduleAdjustmentModel item, int position) {
            LinearLayout ll_reason_outline = holder.getView(R.id.lay_reason_outline);
            LinearLayout ll_reason = holder.getView(R.id.lay_reason);
            LinearLayout llArrowExpand = holder.getView(R.id.lay_arrow_expand);
            LinearLayout llApproveStatus = holder.getView(R.id.lay_approve_status);

            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(item.getApply_time()));
            LinearLayout llExpandArrow = holder.getView(R.id.lay_expand_arrow);
            ImageView imgExpandArrow = holder.getView(R.id.img_expand_arrow);

            EmployeeModel applier = item.getApplier();
            Glide.with(context)
                    .load(LUtils.getImgUrl(applier.getPhoto()))
                    .asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_applier_photo));
            holder.setText(R.id.tv_applier, applier.getFirst_name());

            TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
            holder.setText(R.id.tv_att_date, TimeUtils.stamp2date(item.getAtt_date()));
            holder.setText(R.id.tv_pre_timetable, item.getPre_timetable());
            holder.setText(R.id.tv_cur_timetable, item.getCur_timetable());
            // Each binding starts collapsed, so an expanded state left by a previous item on this
            // recycled view does not carry over.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With no reason, the arrow is hidden and both listeners are cleared. Without this, a
            // recycled row would keep toggling with listeners from an earlier item.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                llArrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                llArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());

                // 申请理由展开控制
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

            tvApproveStatus.setText(item.getApproval_desc());

            int approval_status = item.getApproval_status();
            // Status 1, 2 and 3 get blue, the main colour and red. Any other value keeps whatever
            // text colour the recycled view last had.
            if (approval_status == 1)    // 待审批
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
            else if (approval_status == 2) // 已批准
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
            else if (approval_status == 3) // 已拒绝
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));
            // The clicked row's model is passed whole as the "instance" extra, so
            // ScheduleAdjustmentModel must be a type putExtra accepts.
            llApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScheduleAdjustmentStatusDetailActivity.class);
                    intent.putExtra("instance", item);
                    startActivity(intent);
                }
            });
        }

    }
}
