package com.selnolin.biotime.activity_v2.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.NotificationSummaryModel;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：每类消息的未读数量，点开进入该类的消息列表
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.lv_rencent_nl)
    RecyclerView rvDataGrid;
    @BindView(R.id.refresh_nl)
    TwinklingRefreshLayout trRefresh;
    @BindView(R.id.ll_scwu)
    LinearLayout llEmptyData;

    private RowAdapter rowAdapter;
    private List<NotificationSummaryModel> query_set = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadingData();
    }

    private void initView() {
        InitBaseMenuView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.mainMenu_item_notification));
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trRefresh != null)
                    trRefresh.startRefresh();
            }
        });

        rvDataGrid.setLayoutManager(new LinearLayoutManager(this));
        rvDataGrid.setItemAnimator(new DefaultItemAnimator());
        rowAdapter = new RowAdapter(context, R.layout.item_notification_category, query_set);
        rvDataGrid.setAdapter(rowAdapter);

        trRefresh.setEnableLoadmore(false);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadingData();
            }
        });
    }

    private void loadingData() {
        RESTService.getInstance(context).getUnreadNotification(new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                query_set.clear();
                JSONArray jsonArray = response.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NotificationSummaryModel instance = new NotificationSummaryModel();
                    instance.setCategory(jsonObject.getInteger("category"));
                    instance.setLabel(jsonObject.getString("label"));
                    instance.setAlias(jsonObject.getString("alias"));
                    instance.setUnread(jsonObject.getInteger("unread"));
                    query_set.add(instance);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFinish() {
                try {
                    trRefresh.finishRefreshing();
                    emptyPageDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void emptyPageDisplay() {
        if (query_set.size() == 0) {
            rvDataGrid.setVisibility(View.GONE);
            llEmptyData.setVisibility(View.VISIBLE);
        } else {
            rvDataGrid.setVisibility(View.VISIBLE);
            llEmptyData.setVisibility(View.GONE);
        }
    }

    // 2 加班、3 补签、4 培训、5 调班、6 公告、7 考勤异常，其余的用默认页
    private Class<?> categoryActivity(int category) {
        switch (category) {
            case 2:
                return OvertimeActivity.class;
            case 3:
                return ManualLogActivity.class;
            case 4:
                return TrainingActivity.class;
            case 5:
                return ScheduleActivity.class;
            case 6:
                return AnnouncementActivity.class;
            case 7:
                return AttendanceActivity.class;
            default:
                return DefaultActivity.class;
        }
    }

    private class RowAdapter extends CommonAdapter<NotificationSummaryModel> {
        public RowAdapter(Context context, int layoutId, List<NotificationSummaryModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final NotificationSummaryModel item, int position) {
            holder.setText(R.id.tv_name_itemnc, item.getLabel());
            holder.setText(R.id.tv_unread_itemnc, Integer.toString(item.getUnread()));
            holder.setVisible(R.id.tv_unread_itemnc, item.getUnread() > 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, categoryActivity(item.getCategory())));
                }
            });
        }
    }
}
