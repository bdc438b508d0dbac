/*
 * Shows a paged, pull-to-refresh list of training notifications fetched from the REST service.
 * Each row shows the sender or admin, the training time span, a reason that can be expanded and an
 * approval status in a colour; tapping the status opens a detail screen. initView sets up the
 * list, adapter and refresh listeners and then starts the first load. loadingData requests one
 * page and adds it to query_set, the same list the adapter displays. Refresh resets the page
 * counter to 1 and clears the list, load-more advances the counter and appends, and a failed
 * load-more rolls the counter back.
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
import com.selnolin.biotime.activity_v2.training.TrainingStatusDetailActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.AdminModel;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.NotificationModel;
import com.selnolin.biotime.bean_v2.TrainingModel;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainingActivity extends BaseActivity {

    @BindView(R.id.lv_rencent_nl)
    RecyclerView rvDataGrid;

    @BindView(R.id.refresh_nl)
    TwinklingRefreshLayout trRefresh;

    @BindView(R.id.ll_scwu)
    LinearLayout llEmptyData;

    /**
     * Sent as the "category" request parameter so the server returns only this screen's kind of
     * notification.
     */
    private static final int CATEGORY = 4;
    private LinearLayoutManager linearLayoutManager;
    private RowAdapter rowAdapter;
    /**
     * Handed to rowAdapter by reference in initView; loadingData clears and appends to this same
     * list, and the adapter redraws after notifyDataSetChanged.
     */
    private List<NotificationModel> query_set = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        // Binding has to happen before initView, which uses rvDataGrid, trRefresh and llEmptyData
        // right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_training));
        // Tapping the refresh view starts the pull-to-refresh animation, which then calls
        // onRefresh below; the null check covers a tap after unbind has set trRefresh to null.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != trRefresh) {
                    trRefresh.startRefresh();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(TrainingActivity.this);
        rvDataGrid.setLayoutManager(linearLayoutManager);
        rvDataGrid.setItemAnimator(new DefaultItemAnimator());
        // The adapter exists before any request, so loadingData can notify it even when it clears
        // the list for page 1.
        rowAdapter = new RowAdapter(context, R.layout.activity_base_status_item, query_set);
        rvDataGrid.setAdapter(rowAdapter);


        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Page 1 makes loadingData clear query_set first, so a refresh replaces the rows
                // instead of appending to them.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Moves to the next page before loading; onFailure steps back so the same page is
                // asked for again next time.
                pageNum++;
                loadingData();
            }
        });

        // First load with the current page counter, without the pull animation.
        loadingData();

    }

    /**
     * Reads the "payload" object and its nested "employee" into a TrainingModel. If either object
     * is missing, the chained calls throw, and the per-item catch in loadingData drops that
     * notification.
     */
    private Object json2instance(JSONObject payload) {
        JSONObject data = payload.getJSONObject("payload");
        JSONObject e = data.getJSONObject("employee");
        TrainingModel instance = new TrainingModel();
        EmployeeModel employee_instance = new EmployeeModel();
        employee_instance.setId(e.getInteger("id"));
        employee_instance.setEmp_code(e.getString("emp_code"));
        employee_instance.setFirst_name(e.getString("first_name"));
        employee_instance.setPhoto(e.getString("photo"));
        instance.setId(data.getInteger("id"));
        instance.setApplier(employee_instance);
        instance.setPay_code_desc(data.getString("pay_code_desc"));
        instance.setStart_time(data.getLong("start_stamp"));
        instance.setEnd_time(data.getLong("end_stamp"));
        instance.setReason(data.getString("apply_reason"));
        instance.setApply_time(data.getLong("apply_stamp"));
        instance.setApproval_status(data.getInteger("approval_status"));
        instance.setApproval_desc(data.getString("approval_desc"));
        // approval_stamp may be null, so the approval time is set only when it is present and
        // otherwise keeps the model's default.
        if (data.getLong("approval_stamp") != null) {
            instance.setApproval_time(data.getLong("approval_stamp"));
        }
        instance.setRemark(data.getString("approval_remark"));
        return instance;
    }


    private void loadingData() {
        // Clearing and notifying before the request empties the screen at once on refresh, so old
        // rows are not shown while page 1 loads.
        if (pageNum == 1){
            query_set.clear();
            rowAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", Integer.toString(pageNum));
        map.put("category", Integer.toString(CATEGORY));

        RESTService.getInstance(context).getNotification(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Each element of "results" becomes one NotificationModel appended to query_set;
                // for example, page 2 with 10 results adds 10 rows after those of page 1.
                JSONArray results = jsonObject.getJSONArray("results");
                for(int i = 0; i < results.size(); i++) {
                    // The try is per item, so one malformed notification is skipped and only the
                    // list size is printed, while the remaining items still load.
                    try {
                        JSONObject doc = results.getJSONObject(i); //get data index by i
                        NotificationModel instance = new NotificationModel();

                        instance.setId(doc.getInteger("id"));
                        instance.setCategory(doc.getInteger("category"));
                        instance.setCategory_desc(doc.getString("category_desc"));

                        // sub_category, sender and admin are optional, and each is copied only
                        // when present.
                        if (doc.getInteger("sub_category") != null) {
                            instance.setSub_category(doc.getInteger("sub_category"));
                            instance.setSub_category_desc(doc.getString("sub_category_desc"));
                        }

                        if (doc.getJSONObject("sender") != null) {
                            EmployeeModel d = new EmployeeModel();
                            d.setEmp_code(doc.getJSONObject("sender").getString("emp_code"));
                            d.setFirst_name(doc.getJSONObject("sender").getString("first_name"));
                            d.setPhoto(doc.getJSONObject("sender").getString("photo"));
                            instance.setSender(d);
                        }

                        if (doc.getJSONObject("admin") != null) {
                            AdminModel d = new AdminModel();
                            d.setUsername(doc.getJSONObject("admin").getString("username"));
                            d.setFirst_name(doc.getJSONObject("admin").getString("first_name"));
                            d.setPhoto(doc.getJSONObject("admin").getString("photo"));
                            instance.setAdmin(d);
                        }

                        // The payload is parsed here, so convert can cast it straight to
                        // TrainingModel.
                        instance.setPayload(json2instance(doc));
                        instance.setNotify_time(doc.getLong("notify_stamp"));
                        query_set.add(instance);

                    } catch (Exception e) {
                        System.out.println("[*]Data Size:" + Integer.toString(query_set.size()));
                    }
                }

                // A single notify after the loop redraws all the appended rows at once.
                rowAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFinish() {
                try {
                    // Both finish calls run whichever gesture started the load; the try keeps a
                    // callback that arrives after unbind has set the views to null from crashing.
                    trRefresh.finishLoadmore();
                    trRefresh.finishRefreshing();
                    emptyPageDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (pageNum > 1)
                    pageNum--;
            }
        });
    }

    /**
     * Shows the placeholder instead of the list when query_set is empty, for example after a
     * refresh that returned no results.
     */
    private void emptyPageDisplay(){
        if(query_set.size() == 0){
            rvDataGrid.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        }else{
            rvDataGrid.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        }
    }

    private class RowAdapter extends CommonAdapter<NotificationModel> {
        public RowAdapter(Context context, int layoutId, List<NotificationModel> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds one row and casts the notification's payload to the TrainingModel built by
         * json2instance.
         */
        @Override
        protected void convert(ViewHolder holder, final NotificationModel doc, int position) {
            final LinearLayout ll_reason_outline = (LinearLayout) holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = (LinearLayout) holder.getView(R.id.lay_reason);
            final LinearLayout llArrowExpand = (LinearLayout) holder.getView(R.id.lay_arrow_expand);
            final LinearLayout llApproveStatus = (LinearLayout) holder.getView(R.id.lay_approve_status);

            final TrainingModel instance = (TrainingModel) doc.getPayload();
            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(doc.getNotify_time()));
            holder.setText(R.id.tv_pay_code, instance.getPay_code_desc());
            // An admin, when present, takes precedence over the sender for the displayed name and
            // photo.
            if (doc.getAdmin() != null) {
                holder.setText(R.id.tv_applier, doc.getAdmin().getFirst_name());
                Glide.with(TrainingActivity.this.context)
                        .load(LUtils.getImgUrl(doc.getAdmin().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_applier_photo));
            } else if (doc.getSender() != null) {
                holder.setText(R.id.tv_applier, doc.getSender().getFirst_name());
                Glide.with(TrainingActivity.this.context)
                        .load(LUtils.getImgUrl(doc.getSender().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_applier_photo));
            }

            holder.setText(R.id.tv_start_date, TimeUtils.stamp2date(instance.getStart_time()));
            holder.setText(R.id.tv_start_time, TimeUtils.stamp2time(instance.getStart_time()));
            holder.setText(R.id.tv_end_date, TimeUtils.stamp2date(instance.getEnd_time()));
            holder.setText(R.id.tv_end_time, TimeUtils.stamp2time(instance.getEnd_time()));

            // Each bind resets the row to the collapsed state, because holders are reused for
            // other rows.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With no reason the arrow is hidden and the click listeners are removed, so the row
            // cannot expand.
            if (TextUtils.isEmpty(instance.getReason())) {
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                llArrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                llArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, instance.getReason());
                holder.setText(R.id.tv_reason, instance.getReason());
                // Tapping the one-line outline swaps it for the full reason, and tapping the full
                // reason collapses it again.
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
            TextView approve_status = (TextView) holder.getView(R.id.tv_approve_status);
            approve_status.setText(instance.getApproval_desc());
            holder.setText(R.id.tv_approve_status, instance.getApproval_desc());
            // Status 1 is shown in blue, 2 in the main colour and 3 in red; any other value keeps
            // the current text colour.
            int status = instance.getApproval_status();
            if (status == 1) {
                approve_status.setTextColor(getResources().getColor(R.color.Blue));
            } else if (status == 2) {
                approve_status.setTextColor(getResources().getColor(R.color.main));
            } else if (status == 3) {
                approve_status.setTextColor(getResources().getColor(R.color.color_red));
            }
            // Passes the TrainingModel as the "instance" extra, which needs the model to be
            // Serializable or Parcelable for putExtra.
            llApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent mIntent = new Intent(context, TrainingStatusDetailActivity.class);
                    mIntent.putExtra("instance", instance);
                    startActivity(mIntent);
                }
            });
        }
    }
}
