/*
 * Shows a paged list of manual punch requests waiting for approval or already handled, filtered by
 * a status selector. initView sets up the RecyclerView adapter over manual_log_set and a
 * pull-to-refresh listener. Refresh resets pageNum to 1 and load-more increments it; both call
 * loadingData, which sends the filter and page to the REST service. It then parses each result
 * into a ManualLogModel with its applicant, appends it and refreshes the adapter. The query field
 * is shared: onViewClicked changes it before a reload, and RowAdapter reads it again while binding
 * each row to pick which timestamp to show.
 */
package com.selnolin.biotime.activity_v2.manual_log;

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
import com.selnolin.biotime.bean_v2.ManualLogModel;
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

/**
 * 补卡审批
 */
public class ManualLogApprovalActivity extends BaseActivity {
    /**
     * Filled by ManualLogApprovalActivity_ViewBinding during ButterKnife.bind in onCreate, like
     * the other view fields below, so none of them may be used before that call.
     */
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    RadioButton rbPending;
    RadioButton rbProcessed;
    LinearLayout leftLine;
    LinearLayout rightLine;
    LinearLayout llApproved;
    TextView tvApproved;
    TextView tvRejected;

    /**
     * Rows from every page loaded since the last page-1 load; loadingData appends to it and
     * RowAdapter renders it.
     */
    List<ManualLogModel> manual_log_set = new ArrayList<>();
    LinearLayout llSpacer;
    /**
     * Created in initView before the first loadingData, which calls notifyDataSetChanged on it, so
     * initView must run before any load.
     */
    private RowAdapter rowAdapter;
    LinearLayout llEmptyData;
    // 1 = pending, 0 = processed (any result), 2 = approved, 3 = rejected
    private int query = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initView must follow binding since it uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.approvals_manualPunch_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rowAdapter = new RowAdapter(context, R.layout.activity_manual_log_approval_item, manual_log_set);
        recyclerView.setAdapter(rowAdapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more asks for the next page; if the request fails, onFailure steps pageNum
                // back so the same page is asked for again.
                pageNum++;
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts at page 1, which makes loadingData clear the list before
                // fetching.
                pageNum = 1;
                loadingData();
            }
        });
        // The first load runs at once with the initial pending filter.
        loadingData();
    }

    private void loadingData() {
        // Clearing before the request makes old rows disappear at once and keeps page-1 results
        // from being appended after stale ones.
        if (pageNum == 1) {
            manual_log_set.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(pageNum));
        // Example: after tapping the processed tab, query is 0, so the request carries page=1 and
        // approved=1 instead of approval_status; with query 3 it carries approval_status=3.
        if (query == 0) {
            params.put("approved", Integer.toString(1));
        } else {
            params.put("approval_status", Integer.toString(query));
        }
        RESTService.getInstance(context).getManualLogApproval(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject datas) throws Exception {
                // Each element of results yields one EmployeeModel and one ManualLogModel,
                // appended in response order after rows from earlier pages.
                JSONArray jsonArray = datas.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);

                    JSONObject employee = data.getJSONObject("employee");
                    EmployeeModel employeeModel = new EmployeeModel();
                    employeeModel.setId(employee.getInteger("id"));
                    employeeModel.setEmp_code(employee.getString("emp_code"));
                    employeeModel.setFirst_name(employee.getString("first_name"));
                    employeeModel.setPhoto(employee.getString("photo"));

                    ManualLogModel manualLogModel = new ManualLogModel();
                    manualLogModel.setId(data.getInteger("id"));
                    manualLogModel.setApplier(employeeModel);
                    manualLogModel.setPunch_state(data.getString("punch_state"));
                    manualLogModel.setPunch_desc(data.getString("punch_desc"));
                    manualLogModel.setPunch_time(data.getLong("punch_stamp"));

                    manualLogModel.setWork_code(data.getString("work_code"));
                    manualLogModel.setReason(data.getString("apply_reason"));
                    manualLogModel.setApply_time(data.getLong("apply_stamp"));

                    manualLogModel.setApproval_status(data.getInteger("approval_status"));
                    manualLogModel.setApproval_desc(data.getString("approval_desc"));
                    // The approval stamp is copied only when the response holds a non-null value,
                    // so otherwise the model keeps its default approval time.
                    if (data.getLong("approval_stamp") != null){
                        manualLogModel.setApproval_time(data.getLong("approval_stamp"));
                    }
                    manualLogModel.setRemark(data.getString("approval_remark"));

                    manual_log_set.add(manualLogModel);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // Example: load-more moves pageNum from 2 to 3, the call fails, and pageNum
                // returns to 2; on page 1 it stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                // Updates the empty placeholder and ends both the refresh and load-more
                // animations; any exception here is printed, not rethrown.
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

    // 空页面显示/隐藏
    private void emptyPageDisplay() {
        // An empty list hides the list and spacer and shows the empty-data placeholder; otherwise
        // the reverse.
        if (manual_log_set.size() == 0) {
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
     * Handles the two tabs and the two sub-filters bound in the view binding; the tabs also move
     * the indicator line and show or hide the approved/rejected bar.
     */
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
            // The sub-filters change only query, leaving the processed tab's indicator and the
            // llApproved bar as they are.
            case R.id.tv_approved:
                query = 2;
                break;
            case R.id.tv_rejected:
                query = 3;
                break;
        }
        // Every click ends here; the refresh goes through onRefresh, so the new filter loads from
        // page 1. An id not matched above refreshes with query unchanged.
        refreshLayout.startRefresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent messageEvent) {
        String name = messageEvent.name;
        if (!TextUtils.isEmpty(name)) {
            // Another screen posting this event name makes the list reload from page 1; empty or
            // other names are ignored.
            if (name.equals("approval_processed")) {
                refreshLayout.startRefresh();
            }
        }
    }


    // 适配器
    private class RowAdapter extends CommonAdapter<ManualLogModel> {

        public RowAdapter(Context context, int layoutId, List<ManualLogModel> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Called for each visible row; views are recycled, so each branch below sets what it needs
         * for this item.
         */
        @Override
        protected void convert(ViewHolder holder, ManualLogModel item, int position) {
            final LinearLayout ll_reason_outline = (LinearLayout) holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = (LinearLayout) holder.getView(R.id.lay_reason);
            LinearLayout lay_arrow = (LinearLayout) holder.getView(R.id.lay_arrow_expand);

            // 审批日期
            if (query == 1) {
                // Uses query as it is at bind time: pending shows the apply time, every other
                // filter shows the approval time.
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApply_time()));       // 待审批
            } else {
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApproval_time()));  // 已审批
            }

            // 操作类型
            holder.setText(R.id.tv_punch_state, item.getPunch_desc());

            // 申请人
            EmployeeModel employee = item.getApplier();
            String photo = employee.getPhoto();
            // Loads the applicant photo from the URL built by LUtils.getImgUrl, showing the same
            // icon while loading and on error.
            Glide.with(context).load(LUtils.getImgUrl(photo)).asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_applier_photo));

            holder.setText(R.id.tv_applier, employee.getFirst_name());
            holder.setText(R.id.tv_applier_code, employee.getEmp_code());

            // 补卡日期
            holder.setText(R.id.tv_punch_date, TimeUtils.stamp2date(item.getPunch_time()));
            // 时间
            holder.setText(R.id.tv_punch_time, TimeUtils.stamp2time(item.getPunch_time()));

            // 申请原因
            TextView tv_reason = (TextView) holder.getView(R.id.tv_reason);
            // An empty reason hides the expand arrow and attaches no click listeners.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                lay_arrow.setVisibility(View.GONE);
            } else {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());

                // Tapping the short reason swaps it for the full one, and tapping the full one
                // swaps back.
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

            TextView tv_status = (TextView) holder.getView(R.id.tv_approve_status);
            tv_status.setText(item.getApproval_desc());
            // Status 1, 2 and 3 get blue, main and red text; any other value leaves the text color
            // unchanged.
            int state = item.getApproval_status();
            if (state == 1) {
                tv_status.setTextColor(getResources().getColor(R.color.Blue));
            } else if (state == 2) {
                tv_status.setTextColor(getResources().getColor(R.color.main));
            } else if (state == 3) {
                tv_status.setTextColor(getResources().getColor(R.color.color_red));
            }

            LinearLayout lay_status = (LinearLayout) holder.getView(R.id.lay_approve_status);
            lay_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with this row's model as the "instance" extra;
                    // putExtra accepts it only because the model is Serializable or Parcelable.
                    Intent intent = new Intent(context, ManualLogApprovalDetailActivity.class);
                    intent.putExtra("instance", item);
                    startActivity(intent);
                }
            });
        }
    }

}
