/*
 * Shows a paged, pull-to-refresh list of notifications of one category, each carrying a manual
 * punch request, and opens a detail screen when a row's status is tapped. initView wires up the
 * list and the refresh layout. The refresh layout's refresh and load-more callbacks set the
 * inherited page number and then call loadingData. loadingData fetches one page through
 * RESTService and turns each result into a NotificationModel whose payload is a ManualLogModel
 * built by json2instance. Each one is appended to query_set, which RowAdapter renders directly.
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity_v2.manual_log.ManualLogStatusDetailActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.AdminModel;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.ManualLogModel;
import com.selnolin.biotime.bean_v2.NotificationModel;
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

public class ManualLogActivity extends BaseActivity {

    // Bound in ManualLogActivity_ViewBinding
    RecyclerView rvDataGrid;
    /**
     * Refresh layout whose callbacks drive paging; onFinish stops both of its indicators after
     * every request.
     */
    TwinklingRefreshLayout trRefresh;
    /**
     * Placeholder shown instead of the list whenever query_set is empty, toggled by
     * emptyPageDisplay.
     */
    LinearLayout llEmptyData;

    private LinearLayoutManager linearLayoutManager;
    private RowAdapter rowAdapter;
    /**
     * Sent as the category filter with every request, so only notifications of this category are
     * listed.
     */
    private static final int CATEGORY = 3;

    /**
     * Backing list shared by reference with RowAdapter; it is cleared and refilled in place so
     * notifyDataSetChanged sees the changes without giving the adapter a new list.
     */
    private List<NotificationModel> query_set = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        // Binding must come before initView, because the view fields stay null until the generated
        // binding class fills them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_manualPunch));
        // The inherited refresh view only starts the refresh layout, which then calls onRefresh
        // and reloads page one.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trRefresh != null) {
                    trRefresh.startRefresh();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        rvDataGrid.setLayoutManager(linearLayoutManager);
        rvDataGrid.setItemAnimator(new DefaultItemAnimator());
        rowAdapter = new RowAdapter(context, R.layout.activity_manual_log_status_item, query_set);
        rvDataGrid.setAdapter(rowAdapter);

        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to page 1 makes loadingData replace the existing rows instead of
                // appending to them.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; onFailure steps it back, so a failed
                // load-more asks for the same page next time.
                pageNum++;
                loadingData();
            }
        });
        loadingData();
    }

    /**
     * Builds a ManualLogModel from the notification's nested payload object and the employee
     * inside it. If payload or employee is absent, getJSONObject yields null and the next call on
     * it throws, which the per-item catch in loadingData turns into a dropped row.
     */
    private Object json2instance(JSONObject jsonObject) {
        JSONObject jsonObject_payload = jsonObject.getJSONObject("payload");
        JSONObject jsonObject_employee = jsonObject_payload.getJSONObject("employee");
        ManualLogModel instance = new ManualLogModel();
        EmployeeModel employee = new EmployeeModel();
        employee.setId(jsonObject_employee.getInteger("id"));
        employee.setEmp_code(jsonObject_employee.getString("emp_code"));
        employee.setFirst_name(jsonObject_employee.getString("first_name"));
        employee.setPhoto(jsonObject_employee.getString("photo"));

        instance.setId(jsonObject_payload.getInteger("id"));
        instance.setApplier(employee);
        instance.setPunch_time(jsonObject_payload.getLong("punch_stamp"));
        instance.setPunch_state(jsonObject_payload.getString("punch_state"));
        instance.setPunch_desc(jsonObject_payload.getString("punch_desc"));
        instance.setReason(jsonObject_payload.getString("apply_reason"));
        instance.setApply_time(jsonObject_payload.getLong("apply_stamp"));
        instance.setApproval_status(jsonObject_payload.getInteger("approval_status"));
        instance.setApproval_desc(jsonObject_payload.getString("approval_desc"));
        // approval_stamp is optional and set only when present, so a request with no approval time
        // keeps the model's default.
        if (jsonObject_payload.getLong("approval_stamp") != null) {
            instance.setApproval_time(jsonObject_payload.getLong("approval_stamp"));
        }
        instance.setRemark(jsonObject_payload.getString("approval_remark"));
        return instance;
    }


    private void loadingData() {
        // Captured before the asynchronous call, since pageNum can change before the response
        // arrives; only a response for page one replaces the list.
        final boolean firstPage = pageNum == 1;
        HashMap<String, String> options = new HashMap<>();
        options.put("page", Integer.toString(pageNum));
        options.put("category", Integer.toString(CATEGORY));
        RESTService restService = RESTService.getInstance(context);
        restService.getNotification(options, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                JSONArray jsonArray = response.getJSONArray("results");
                // Clearing waits for the response, so the old rows stay visible while page one
                // reloads.
                if (firstPage) {
                    query_set.clear();
                }
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each result is parsed on its own; a row that throws is logged and skipped,
                    // and the rest of the page is still added.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        NotificationModel instance = new NotificationModel();
                        instance.setId(jsonObject.getInteger("id"));
                        instance.setCategory(jsonObject.getInteger("category"));
                        instance.setCategory_desc(jsonObject.getString("category_desc"));
                        // sub_category and its description are optional and only copied together
                        // when the number is present.
                        if (jsonObject.getInteger("sub_category") != null) {
                            instance.setSub_category(jsonObject.getInteger("sub_category"));
                            instance.setSub_category_desc(jsonObject.getString("sub_category_desc"));
                        }
                        // Sender and admin are each optional; RowAdapter shows the admin when
                        // present, otherwise the sender.
                        if (jsonObject.getJSONObject("sender") != null) {
                            EmployeeModel employee = new EmployeeModel();
                            employee.setEmp_code(jsonObject.getJSONObject("sender").getString("emp_code"));
                            employee.setFirst_name(jsonObject.getJSONObject("sender").getString("first_name"));
                            employee.setPhoto(jsonObject.getJSONObject("sender").getString("photo"));
                            instance.setSender(employee);
                        }
                        if (jsonObject.getJSONObject("admin") != null) {
                            AdminModel admin = new AdminModel();
                            admin.setUsername(jsonObject.getJSONObject("admin").getString("username"));
                            admin.setFirst_name(jsonObject.getJSONObject("admin").getString("first_name"));
                            admin.setPhoto(jsonObject.getJSONObject("admin").getString("photo"));
                            instance.setAdmin(admin);
                        }
                        // Every payload is parsed as a manual log record, which the cast in
                        // RowAdapter.convert relies on.
                        instance.setPayload(json2instance(jsonObject));
                        instance.setNotify_time(jsonObject.getLong("notify_stamp"));
                        query_set.add(instance);
                    } catch (Exception e) {
                        System.out.println("[*]Data Size:" + Integer.toString(query_set.size()));
                        e.printStackTrace();
                    }
                }
                // Redraws the whole list, since a first-page load both removes and adds rows.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // Undoes the increment from onLoadMore; for example, a failed load of page 3
                // leaves pageNum at 2, and page 1 is never decremented.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                // Stops whichever indicator was running, then updates the empty placeholder; the
                // catch keeps the callback from crashing if the view fields have been cleared.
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
     * Shows either the list or the empty placeholder, never both, based on whether query_set has
     * any rows.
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
     * Binds one notification per row; because row views are recycled, convert resets visibility
     * and listeners on every bind.
     */
    private class RowAdapter extends CommonAdapter<NotificationModel> {
        public RowAdapter(Context context, int layoutId, List<NotificationModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NotificationModel item, int position) {
            final LinearLayout ll_reason_outline = holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = holder.getView(R.id.lay_reason);
            LinearLayout layArrowExpand = holder.getView(R.id.lay_arrow_expand);

            LinearLayout layApproveStatus = holder.getView(R.id.lay_approve_status);

            // Safe to cast only because loadingData always stores a ManualLogModel as the payload.
            final ManualLogModel instance = (ManualLogModel) item.getPayload();

            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(item.getNotify_time()));
            holder.setText(R.id.tv_punch_state, instance.getPunch_desc());
            // The admin's name and photo take precedence over the sender's; Glide falls back to
            // the same icon while loading and on error.
            if (item.getAdmin() != null) {
                holder.setText(R.id.tv_applier, item.getAdmin().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(item.getAdmin().getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_applier_photo));
            } else if (item.getSender() != null) {
                holder.setText(R.id.tv_applier, item.getSender().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(item.getSender().getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_applier_photo));
            }
            holder.setText(R.id.tv_punch_date, TimeUtils.stamp2date(instance.getPunch_time()));
            holder.setText(R.id.tv_punch_time, TimeUtils.stamp2time(instance.getPunch_time()));
            // Each bind starts collapsed, so a reused row never keeps the expanded state of its
            // previous item.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With no reason, the expand arrow is hidden and both listeners are removed, so a
            // recycled row cannot toggle stale text.
            if (TextUtils.isEmpty(instance.getReason())) {
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                layArrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                layArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                holder.setText(R.id.tv_reason, instance.getReason());
                // Tapping either panel swaps it for the other, switching between the short outline
                // and the full reason.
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

            TextView tvApproveStatus = (TextView) holder.getView(R.id.tv_approve_status);
            tvApproveStatus.setText(instance.getApproval_desc());
            // Status 1 is drawn blue, 2 in the main color and 3 red; any other value leaves the
            // text color unchanged.
            int approvalStatus = instance.getApproval_status();
            if (approvalStatus == 1) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
            } else if (approvalStatus == 2) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
            } else if (approvalStatus == 3) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));
            }
            layApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ManualLogStatusDetailActivity.class);
                    // Hands the parsed model itself to the detail screen, so it does not need to
                    // be fetched again.
                    intent.putExtra("instance", instance);
                    startActivity(intent);
                }
            });

        }


    }
}
