/*
 * Shows a paged, pull-to-refresh list of schedule-adjustment notifications, asking the server only
 * for notifications of category 5. loadingData sends the page number and category and, on success,
 * turns each result into a NotificationModel whose payload json2instance converts into a
 * ScheduleAdjustmentModel. The rows are appended to query_set, the one list that RowAdapter also
 * reads. onFinish stops the refresh and load-more indicators and swaps between the list and the
 * empty placeholder. A pull or the title-bar button resets to page 1, which clears the list first;
 * load-more moves to the next page, and a failed request steps the page back.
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
import com.selnolin.biotime.activity_v2.schedule.ScheduleAdjustmentStatusDetailActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.AdminModel;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.NotificationModel;
import com.selnolin.biotime.bean_v2.ScheduleAdjustmentModel;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Schedule Adjustment Notification List View
 */
public class ScheduleActivity extends BaseActivity
{
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list shared with rowAdapter, which holds this same object, so it is changed in place
     * (clear, add) and the adapter is then told to redraw, never replaced.
     */
    private List<NotificationModel> query_set = new ArrayList<>();
    /**
     * Sent as the "category" request parameter so the server returns only notifications of this
     * kind.
     */
    private static final int CATEGORY = 5;
    private RowAdapter rowAdapter;

    @BindView(R.id.lv_rencent_nl)
    RecyclerView rvDataGrid;
    @BindView(R.id.refresh_nl)
    TwinklingRefreshLayout trRefresh;
    @BindView(R.id.ll_scwu)
    LinearLayout llEmptyData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        // Must follow setContentView, because the bindings look up views in the inflated layout
        // and initView uses the bound fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView()
    {
        // Top Bar
        InitBaseBackView();
        InitBaseRefreshView();

        // Set View Title
        String strTitle = this.getResources().getString(R.string.notification_title_schedule);
        changeTitle(strTitle);

        // Title Bar Refresh Button
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trRefresh is set to null when the view binding is unbound, hence the guard;
                // startRefresh fires the listener's onRefresh below, which reloads page 1.
                if (trRefresh != null) {
                    // Start Refresh Material
                    trRefresh.startRefresh();
                }
            }
        });

        // Notify List
        linearLayoutManager = new LinearLayoutManager(this);
        rvDataGrid.setLayoutManager(linearLayoutManager);
        rvDataGrid.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built around query_set itself, so rows added later appear after
        // notifyDataSetChanged.
        rowAdapter = new RowAdapter(context,
                R.layout.activity_schedule_adjustment_status_item, query_set);
        rvDataGrid.setAdapter(rowAdapter);

        // Set Refresh UI Feature
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout)
            {
                super.onRefresh(refreshLayout);
                // Back to the first page; loadingData clears the existing rows when pageNum is 1.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout)
            {
                super.onLoadMore(refreshLayout);
                // The page advances before the request; onFailure undoes this so the next
                // load-more asks for the same page again.
                pageNum++;
                loadingData();
            }
        });

        // First fetch runs at once, before any pull gesture.
        loadingData();
    }

    /**
     * Reads the nested "payload" object and its "employee" object from one notification and copies
     * their fields into a ScheduleAdjustmentModel. With fastjson a missing key gives null, so a
     * notification without payload or employee throws here, and the caller's per-row catch drops
     * that row.
     */
    private Object json2instance(JSONObject payload)
    {
        JSONObject data = payload.getJSONObject("payload");
        JSONObject employee = data.getJSONObject("employee");
        ScheduleAdjustmentModel instance = new ScheduleAdjustmentModel();

        EmployeeModel emp = new EmployeeModel();
        emp.setId(employee.getInteger("id"));
        emp.setEmp_code(employee.getString("emp_code"));
        emp.setFirst_name(employee.getString("first_name"));
        emp.setPhoto(employee.getString("photo"));

        instance.setId(data.getInteger("id"));
        instance.setApplier(emp);

        instance.setAtt_date(data.getLong("att_date_stamp"));
        instance.setPre_timetable(data.getString("pre_timetable"));
        instance.setCur_timetable(data.getString("cur_timetable"));
        instance.setReason(data.getString("apply_reason"));
        instance.setApply_time(data.getLong("apply_stamp"));
        instance.setApproval_status(data.getInteger("approval_status"));
        instance.setApproval_desc(data.getString("approval_desc"));

        // approval_stamp may be absent, so it is copied only when present and null never reaches
        // the setter.
        if (data.getLong("approval_stamp") != null) {
            instance.setApproval_time(data.getLong("approval_stamp"));
        }

        instance.setRemark(data.getString("approval_remark"));

        return instance;
    }

    /**
     * Fetches page pageNum and appends it to query_set; clearing on page 1 happens before the
     * request, so old rows disappear even if the request later fails.
     */
    private void loadingData()
    {
        // Clear list before refresh
        if (pageNum == 1) {
            query_set.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(pageNum));
        params.put("category", Integer.toString(CATEGORY));

        RESTService.getInstance(context)
                .getNotification(params, new RESTClient.RESTCallBack()
        {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception
            {
                JSONArray jaResults = jsonObject.getJSONArray("results");

                // Each result is parsed in its own try block, so a bad entry is logged and skipped
                // while the rest are kept; for example, 10 results with the third lacking
                // "payload" yield 9 rows.
                for (int ii = 0; ii < jaResults.size(); ++ii) {
                    try {
                        JSONObject jo = jaResults.getJSONObject(ii);

                        NotificationModel instance = new NotificationModel();
                        instance.setId(jo.getInteger("id"));
                        instance.setCategory(jo.getInteger("category"));
                        instance.setCategory_desc(jo.getString("category_desc"));

                        // sub_category is optional; its description is read only when the category
                        // itself is present.
                        if (jo.getInteger("sub_category") != null) {
                            instance.setSub_category(jo.getInteger("sub_category"));
                            instance.setSub_category_desc(jo.getString("sub_category_desc"));
                        }
                        // sender and admin are each optional and stay null when absent; RowAdapter
                        // shows the admin if set, otherwise the sender.
                        if (jo.getJSONObject("sender") != null) {
                            EmployeeModel emp = new EmployeeModel();
                            emp.setEmp_code(jo.getJSONObject("sender").getString("emp_code"));
                            emp.setFirst_name(jo.getJSONObject("sender").getString("first_name"));
                            emp.setPhoto(jo.getJSONObject("sender").getString("photo"));
                            instance.setSender(emp);
                        }
                        if (jo.getJSONObject("admin") != null) {
                            AdminModel admin = new AdminModel();
                            admin.setUsername(jo.getJSONObject("admin").getString("username"));
                            admin.setFirst_name(jo.getJSONObject("admin").getString("first_name"));
                            admin.setPhoto(jo.getJSONObject("admin").getString("photo"));
                            instance.setAdmin(admin);
                        }

                        // Stored as a plain Object; RowAdapter casts it back to
                        // ScheduleAdjustmentModel.
                        instance.setPayload(json2instance(jo));
                        instance.setNotify_time(jo.getLong("notify_stamp"));

                        query_set.add(instance);
                    }
                    catch (Exception e) {
                        System.out.println("[*]Data Size:" + Integer.toString(query_set.size()));
                        e.printStackTrace();
                    }
                }

                // One redraw after the whole page has been appended rather than one per row.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish()
            {
                // Both indicators are stopped whichever gesture started the load, since onFinish
                // does not know which one it was; exceptions here are only logged.
                try {
                    trRefresh.finishLoadmore();
                    trRefresh.finishRefreshing();

                    // Toggle list / empty placeholder
                    emptyPageDisplay();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthFailure()
            {

            }

            @Override
            public void onFailure()
            {
                // Undoes the load-more increment; page 1 is left as is, so pageNum never drops
                // below 1 here.
                if (pageNum > 1)
                    pageNum--;
            }
        });
    }

    /**
     * Shows the list when query_set has rows and the placeholder when it is empty; called after
     * every request finishes.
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
    /**
     * Binds one NotificationModel to a row of the schedule-adjustment item layout; the row views
     * are reused, so every bind resets the state it touches.
     */
    private class RowAdapter extends CommonAdapter<NotificationModel>
    {
        public RowAdapter(Context context, int layoutId,
                          List<NotificationModel> datas)
        {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder,
                               NotificationModel item, int position)
        {
            final LinearLayout ll_reason_outline = (LinearLayout) holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = (LinearLayout) holder.getView(R.id.lay_reason);
            LinearLayout llArrowExpand = (LinearLayout) holder.getView(R.id.lay_arrow_expand);
            LinearLayout llApproveStatus = (LinearLayout) holder.getView(R.id.lay_approve_status);

            // The cast holds because every row in query_set gets its payload from json2instance.
            final ScheduleAdjustmentModel instance = (ScheduleAdjustmentModel) item.getPayload();

            // Notify Time (From notification)
            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(item.getNotify_time()));

            // The top time is the notification's own time as date and time; this is the adjusted
            // attendance day as a date only.
            holder.setText(R.id.tv_att_date, TimeUtils.stamp2date(instance.getAtt_date()));

            // The admin's name and photo take precedence over the sender's; the same icon is used
            // while the photo loads and if loading fails.
            if (item.getAdmin() != null) {
                holder.setText(R.id.tv_applier, item.getAdmin().getFirst_name());
                Glide.with(context)
                        .load(LUtils.getImgUrl(item.getAdmin().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_applier_photo));
            } else if (item.getSender() != null) {
                holder.setText(R.id.tv_applier, item.getSender().getFirst_name());
                Glide.with(context)
                        .load(LUtils.getImgUrl(item.getSender().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_applier_photo));
            }

            holder.setText(R.id.tv_pre_timetable, instance.getPre_timetable());
            holder.setText(R.id.tv_cur_timetable, instance.getCur_timetable());

            // Each bind starts collapsed, because a reused row may still show the expanded reason
            // of an earlier item.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With an empty reason there is nothing to expand: the arrow is hidden and click
            // listeners left over from an earlier item are removed.
            if (TextUtils.isEmpty(instance.getReason())) {
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                llArrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                llArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                holder.setText(R.id.tv_reason, instance.getReason());
                // Tapping the short view swaps in the full reason, and tapping the full view swaps
                // back.
                ll_reason_outline.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ll_reason_outline.setVisibility(View.GONE);
                        ll_reason.setVisibility(View.VISIBLE);
                    }
                });
                ll_reason.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ll_reason.setVisibility(View.GONE);
                        ll_reason_outline.setVisibility(View.VISIBLE);
                    }
                });
            }


            // Status text color by approval status
            TextView tvApproveStatus = (TextView) holder.getView(R.id.tv_approve_status);
            tvApproveStatus.setText(instance.getApproval_desc());
            // Status 1 is shown in blue, 2 in the main color and 3 in red; any other value keeps
            // whatever color the text view already had.
            switch (instance.getApproval_status()) {
                case 1:
                    tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
                    break;
                case 2:
                    tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
                    break;
                case 3:
                    tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));
                    break;
            }

            // Opens the detail screen and passes the payload under the key "instance"; putExtra
            // with an object needs it to be Serializable or Parcelable.
            llApproveStatus.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent it = new Intent(context, ScheduleAdjustmentStatusDetailActivity.class);
                    it.putExtra("instance", instance);
                    startActivity(it);
                }
            });
        }
    }
}
