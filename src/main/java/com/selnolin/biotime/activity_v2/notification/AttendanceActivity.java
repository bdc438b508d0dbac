/*
 * Shows a paged, pull-to-refresh list of category 7 notifications, which are attendance
 * exceptions, coloured by whether each is a late arrival, an early leave or an absence. initView
 * sets up the list and refresh layout, then loads the first page. loadingData asks RESTService for
 * one page and appends each parsed NotificationModel to query_set. The inherited pageNum links the
 * refresh listener, loadingData and its failure callback. Rows reuse the announcement item layout,
 * but the subject line is hidden and only the content is shown, in a short or full form the user
 * can toggle.
 */
package com.selnolin.biotime.activity_v2.notification;

import android.content.Context;
import android.os.Bundle;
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
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.ANNCModel;
import com.selnolin.biotime.bean_v2.AdminModel;
import com.selnolin.biotime.bean_v2.EmployeeModel;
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

public class AttendanceActivity extends BaseActivity {

    RecyclerView rvDataGrid;
    TwinklingRefreshLayout trRefresh;
    LinearLayout llEmptyData;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Sent as the "category" query parameter, so the server returns only attendance notifications.
     */
    private static final int CATEGORY = 7;
    /**
     * The three sub-category values below are compared in RowAdapter to pick a label colour.
     */
    private static final int SUB_CATEGORY_LATE_IN = 71;
    private static final int SUB_CATEGORY_EARLY_OUT = 72;
    private static final int SUB_CATEGORY_ABSENCE = 73;
    /**
     * The same list instance is handed to rowAdapter, so appends and clears here change what the
     * adapter shows once it is notified.
     */
    private List<NotificationModel> query_set = new ArrayList<>();
    private RowAdapter rowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        // Assigns the three list views from AttendanceActivity_ViewBinding. It needs the layout
        // set by the previous line and must finish before initView uses those views.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_attendanceException));

        // A tap on the inherited refresh view starts the refresh layout programmatically, which
        // leads to the same reload as a pull.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trRefresh != null) {
                    trRefresh.startRefresh();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(AttendanceActivity.this);
        rvDataGrid.setLayoutManager(linearLayoutManager);
        rvDataGrid.setItemAnimator(new DefaultItemAnimator());
        // The row layout is the same one used for announcements; convert hides the parts
        // attendance rows do not need.
        rowAdapter = new RowAdapter(context, R.layout.notification_annc_item, query_set);
        rvDataGrid.setAdapter(rowAdapter);

        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes loadingData drop the old rows before fetching, so a
                // pull-down gives a fresh list.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request; if the request fails, onFailure brings the
                // counter back so the same page can be asked for again.
                pageNum++;
                loadingData();
            }
        });

        // The initial request runs once the adapter and listeners are in place, using the
        // inherited starting page.
        loadingData();
    }

    private void loadingData() {
        // Only a first-page load empties the list, notifying the adapter straight away so stale
        // rows do not stay on screen while the request is pending.
        if (pageNum == 1) {
            query_set.clear();
            rowAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", Integer.toString(pageNum));
        paramsMap.put("category", Integer.toString(CATEGORY));
        // Results come back through callbacks: rows are built in onSuccess, the spinners are
        // stopped in onFinish, and the page counter is corrected in onFailure.
        RESTService.getInstance(context).getNotification(paramsMap, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Each element of "results" becomes one row appended after the existing ones. A
                // page with no results leaves the list unchanged.
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i = 0; i < results.size(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.setId(result.getInteger("id"));
                    notificationModel.setCategory(result.getInteger("category"));
                    notificationModel.setCategory_desc(result.getString("category_desc"));
                    notificationModel.setSub_category(result.getInteger("sub_category"));
                    notificationModel.setSub_category_desc(result.getString("sub_category_desc"));

                    // A sender or admin block is copied only when present in the JSON, so either
                    // may be null on the model.
                    if (result.getJSONObject("sender") != null) {
                        EmployeeModel employeeModel = new EmployeeModel();
                        employeeModel.setEmp_code(result.getJSONObject("sender").getString("emp_code"));
                        employeeModel.setFirst_name(result.getJSONObject("sender").getString("first_name"));
                        employeeModel.setPhoto(result.getJSONObject("sender").getString("photo"));
                        notificationModel.setSender(employeeModel);
                    }
                    if (result.getJSONObject("admin") != null) {
                        AdminModel adminModel = new AdminModel();
                        adminModel.setUsername(result.getJSONObject("admin").getString("username"));
                        adminModel.setFirst_name(result.getJSONObject("admin").getString("first_name"));
                        adminModel.setPhoto(result.getJSONObject("admin").getString("photo"));
                        notificationModel.setAdmin(adminModel);
                    }

                    // The payload is parsed into the same ANNCModel type that announcements use.
                    // The subject is stored even though attendance rows never show it.
                    ANNCModel anncModel = new ANNCModel();
                    anncModel.setSubject(result.getJSONObject("payload").getString("subject"));
                    anncModel.setContent(result.getJSONObject("payload").getString("content"));
                    notificationModel.setPayload(anncModel);
                    notificationModel.setNotify_time(result.getLong("notify_stamp"));
                    query_set.add(notificationModel);
                }

                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                try {
                    // Both the load-more and refresh indicators are stopped, since either may be
                    // running. Exceptions are caught and printed so this callback does not throw.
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
                // This undoes the increment from a failed load-more. For example, a load-more from
                // page 4 sets pageNum to 5; if it fails, it returns to 4. A failed page-1 load
                // leaves it at 1.
                if (pageNum > 1)
                    pageNum--;
            }
        });
    }

    /**
     * After each request, the list is swapped for the empty-data layout when no rows exist, and
     * the list is shown again otherwise.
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
     * Fills one notification_annc_item row from a NotificationModel. The content section can be
     * tapped to switch between the short and full text.
     */
    private class RowAdapter extends CommonAdapter<NotificationModel> {

        public RowAdapter(Context context, int layoutId, List<NotificationModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final NotificationModel item, int position) {
            final LinearLayout ll_content = holder.getView(R.id.lay_content);
            final LinearLayout ll_full_content = holder.getView(R.id.lay_full_content);

            holder.setText(R.id.tv_notify_time, TimeUtils.stamp2datetime(item.getNotify_time()));

            TextView tvCategory = holder.getView(R.id.tv_category);
            tvCategory.setText(item.getSub_category_desc());
            // Late-in uses colour d1, early-out d2 and absence d3. Other sub-category values do
            // not set a colour here.
            if (item.getSub_category() == SUB_CATEGORY_LATE_IN) {
                tvCategory.setTextColor(getResources().getColor(R.color.d1));
            } else if (item.getSub_category() == SUB_CATEGORY_EARLY_OUT) {
                tvCategory.setTextColor(getResources().getColor(R.color.d2));
            } else if (item.getSub_category() == SUB_CATEGORY_ABSENCE) {
                tvCategory.setTextColor(getResources().getColor(R.color.d3));
            }

            // The admin is checked first, so the admin's name and photo win over the sender's when
            // both exist. ic_action_37 is the placeholder and the fallback on error.
            if (item.getAdmin() != null) {
                holder.setText(R.id.tv_sender_name, item.getAdmin().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(item.getAdmin().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_sender));
            } else if (item.getSender() != null) {
                holder.setText(R.id.tv_sender_name, item.getSender().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(item.getSender().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_sender));
            }

            // The cast relies on loadingData storing an ANNCModel as every row's payload.
            final ANNCModel payload = (ANNCModel) item.getPayload();
            TextView tvSubject = holder.getView(R.id.tv_subject);
            // The subject view is hidden on each bind, so attendance rows show only the content
            // text.
            tvSubject.setVisibility(View.GONE);
            holder.setText(R.id.tv_content, payload.getContent());
            holder.setText(R.id.tv_full_content, payload.getContent());

            // The two listeners toggle between the short and full content views of this row only,
            // and they are attached again each time the row is bound.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_content.setVisibility(View.GONE);
                    ll_full_content.setVisibility(View.VISIBLE);
                }
            });
            ll_full_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_full_content.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
