/*
 * Shows one employee's punch records as a list grouped by day, fetched page by page from the REST
 * service with pull-to-refresh and load-more. initView picks the employee id from the "emp" intent
 * extra, or else from the stored preference, and sets up the list and the refresh callbacks.
 * loadingData requests page pageNum and merges the returned records into sortedTransactions, one
 * SortedTransactionModel per date, extending the last day when a new page continues it. The outer
 * adapter draws one row per day and nests a second list of that day's punches. pageNum,
 * lastPunchDate and sortedTransactions persist across callbacks, so each response builds on the
 * state left by the previous one.
 */
package com.selnolin.biotime.activity_v2;

import android.content.Context;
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.SortedTransactionModel;
import com.selnolin.biotime.bean_v2.TransactionModel;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近打卡记录
 */

public class TransactionActivity extends BaseActivity {

    @BindView(R.id.lv_rencent_m)
    RecyclerView lvRencentM;
    @BindView(R.id.refresh_rpm)
    TwinklingRefreshLayout refreshRpm;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    private EmployeeModel emp;
    private TransactionAdapter transactionAdapter = null;
    /**
     * Day groups in display order; the outer adapter holds this same list, so it is changed in
     * place and then announced with notifyDataSetChanged.
     */
    List<SortedTransactionModel> sortedTransactions = new ArrayList<SortedTransactionModel>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Employee id sent as a string with each transaction request.
     */
    private String curEmployee = "";
    /**
     * Date stamp of the latest record seen, starting at 0 so the first record always opens a new
     * day; it is kept across pages so that a page continuing the last day does not split that day
     * in two.
     */
    private Long lastPunchDate = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recnet_punches_person);

        // Binding must come before initView and loadingData, because both use the bound views.
        ButterKnife.bind(this);

        initView();

        loadingData();
    }

    private void initView() {
        curEmployee = PreferencesUtils.getString("emp");
        // If the intent has no extras or no "emp" entry, the exception skips the id override and
        // the generic recent-punch title is used, leaving the stored preference as the id.
        try {
            emp = (EmployeeModel) getIntent().getExtras().getSerializable("emp");
            this.curEmployee = Integer.toString(emp.getId());
            changeTitle(emp.getFirst_name());
        } catch (Exception e) {
            changeTitle(getResources().getString(R.string.clockInPage_label_recentPunch));
        }
        InitBaseBackView();
        InitBaseRefreshView();
        // The refresh button does not load data itself; it starts the refresh layout, whose
        // onRefresh below resets to page one and reloads.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshRpm.startRefresh();
            }
        });


        linearLayoutManager = new LinearLayoutManager(this);
        lvRencentM.setLayoutManager(linearLayoutManager);
        lvRencentM.setItemAnimator(new DefaultItemAnimator());
        transactionAdapter = new TransactionAdapter(context, R.layout.item_m_punches, sortedTransactions);
        lvRencentM.setAdapter(transactionAdapter);

        refreshRpm.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // A refresh restarts paging, so the success handler clears the old groups;
                // load-more advances the page and appends to them.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum++;
                loadingData();
            }
        });

    }


    /**
     * 获取员工考勤数据
     */
    private void loadingData() {
        // Sends an asynchronous request for pageNum; records are merged in onSuccess, and onFinish
        // stops the indicators and switches between the list and the empty view.
        RESTService.getInstance(context).getEmployeeTransactions(curEmployee, pageNum, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                if(pageNum==1)
                    sortedTransactions.clear();
                JSONArray jsonArray = object.getJSONArray("results");
                // Starts from the last existing group so that a day split across two pages is
                // extended instead of duplicated.
                SortedTransactionModel sortedTransactionModel = new SortedTransactionModel();
                if (sortedTransactions.size() > 0) {
                    sortedTransactionModel = sortedTransactions.get(sortedTransactions.size() - 1);
                }
                List<TransactionModel> transactionModels = new ArrayList<TransactionModel>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    TransactionModel transactionModel = new TransactionModel();
                    transactionModel.setPunch_date(jsonArray.getJSONObject(i).getLong("punch_date"));
                    transactionModel.setPunch_time(jsonArray.getJSONObject(i).getLong("punch_time"));
                    transactionModel.setPunch_state(jsonArray.getJSONObject(i).getString("punch_state"));
                    transactionModel.setDescription(jsonArray.getJSONObject(i).getString("description"));
                    transactionModel.setSource(jsonArray.getJSONObject(i).getInteger("source"));
                    // Records are grouped by runs of equal punch_date, and a new date flushes the
                    // pending run under the previous date's label. Example: a page with dates A,
                    // A, B gives an A group of two records here and leaves B pending for the flush
                    // after the loop. If the next page starts with B, C, the B record joins the
                    // pending run because lastPunchDate is still B, and at C that run is appended
                    // to the existing B group.
                    if (!lastPunchDate.equals(transactionModel.getPunch_date())){
                        // Skipped for the very first record, when nothing is pending yet.
                        if (transactionModels.size() > 0){
                            // A matching label means the run continues the last group, so its
                            // records are appended and the group is written back in place.
                            if (!TextUtils.isEmpty(sortedTransactionModel.getCategory()) && sortedTransactionModel.getCategory().equals(TimeUtils.stamp2date(lastPunchDate))){
                                List<TransactionModel> laterModels = sortedTransactionModel.getTransactions();
                                laterModels.addAll(transactionModels);
                                sortedTransactionModel.setTransactions(laterModels);
                                sortedTransactions.set(sortedTransactions.size() - 1, sortedTransactionModel);
                            }else {
                                sortedTransactionModel.setCategory(TimeUtils.stamp2date(lastPunchDate));
                                sortedTransactionModel.setTransactions(transactionModels);
                                sortedTransactions.add(sortedTransactionModel);
                            }
                            // After a flush, a fresh model has an empty category, so each later
                            // run in this page becomes a new group.
                            sortedTransactionModel = new SortedTransactionModel();
                            transactionModels = new ArrayList<TransactionModel>();
                        }
                        lastPunchDate = transactionModel.getPunch_date();
                    }
                    transactionModels.add(transactionModel);
                }
                // Flushes the run still pending when the page ends, using the same append-or-add
                // rule as inside the loop.
                if (transactionModels.size() > 0){
                    if (!TextUtils.isEmpty(sortedTransactionModel.getCategory()) && sortedTransactionModel.getCategory().equals(TimeUtils.stamp2date(lastPunchDate))){
                        List<TransactionModel> laterModels = sortedTransactionModel.getTransactions();
                        laterModels.addAll(transactionModels);
                        sortedTransactionModel.setTransactions(laterModels);
                        sortedTransactions.set(sortedTransactions.size() - 1, sortedTransactionModel);
                    }else {
                        sortedTransactionModel.setCategory(TimeUtils.stamp2date(lastPunchDate));
                        sortedTransactionModel.setTransactions(transactionModels);
                        sortedTransactions.add(sortedTransactionModel);
                    }
                }
                transactionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                try {
                    // Both indicators are stopped, since either a refresh or a load-more may have
                    // started this request.
                    refreshRpm.finishLoadmore();
                    refreshRpm.finishRefreshing();
                    // When there is no data, the llScwu placeholder is shown instead of the list.
                    if (sortedTransactions.size()>0){
                        lvRencentM.setVisibility(View.VISIBLE);
                        llScwu.setVisibility(View.GONE);
                    }else {
                        lvRencentM.setVisibility(View.GONE);
                        llScwu.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Undoes the load-more increment so that the next load-more asks for the same page
                // again; page one is never decremented.
                if (pageNum > 1)
                    pageNum--;
            }
        });
    }

    /**
     * 每天打卡记录
     */
    private class TransactionAdapter extends CommonAdapter<SortedTransactionModel> {

        public TransactionAdapter(Context context, int layoutId, List<SortedTransactionModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SortedTransactionModel transactionModel, int position) {

            holder.setText(R.id.tv_title_item_mpunches, transactionModel.getCategory());

            // Each day row gets a new inner adapter and layout manager over that day's list, so
            // rebinding a recycled row replaces its nested list completely.
            TransactionListAdapter contentAdapter = new TransactionListAdapter(context,
                    R.layout.item_m_detail_punches, transactionModel.getTransactions());
            RecyclerView rlvContent = holder.getView(R.id.rlv_item_mpunches);
            linearLayoutManager = new LinearLayoutManager(context);
            rlvContent.setLayoutManager(linearLayoutManager);
            rlvContent.setItemAnimator(new DefaultItemAnimator());
            rlvContent.setAdapter(contentAdapter);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打卡记录详情
     */
    private class TransactionListAdapter extends CommonAdapter<TransactionModel> {

        public TransactionListAdapter(Context context, int layoutId, List<TransactionModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, TransactionModel transactionModel, int position) {
            TextView tvLine = (TextView) holder.getView(R.id.tv_line_detail);
            tvLine.setVisibility(View.VISIBLE);
            // The time text comes from punch_time via TimeUtils.stamp2time, while the day header
            // uses stamp2date of punch_date.
            holder.setText(R.id.tv_time_detail, TimeUtils.stamp2time(transactionModel.getPunch_time()));
            holder.setText(R.id.tv_type_detail, transactionModel.getPunch_state());
            holder.setText(R.id.tv_ads_detail, transactionModel.getDescription());
            ImageView imageView = (ImageView) holder.getView(R.id.img_tip_detail);
            // A source of 1 shows img_fprint_gray and a source of 2 shows img_finger_gray; any
            // other value gets ic_action_28.
            if (transactionModel.getSource() == 1) {
                imageView.setImageResource(R.mipmap.img_fprint_gray);
            }else if (transactionModel.getSource() == 2){
                imageView.setImageResource(R.mipmap.img_finger_gray);
            }else {
                imageView.setImageResource(R.mipmap.ic_action_28);
            }
        }

    }

}
