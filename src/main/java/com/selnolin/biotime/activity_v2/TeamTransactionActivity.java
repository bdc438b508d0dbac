/*
 * Shows recent punches in two tabs: the signed-in employee's own punches grouped by day, and a
 * paged, searchable list of team members. Each tab has its own refresh layout, list, adapter and
 * page counter: pageNum for the self tab and teamPageNum for the team tab. A pull to refresh sets
 * the counter to 1 and a load-more raises it by one. On success the list is cleared on page 1 and
 * appended to otherwise, and onFinish chooses between showing the list and showing the shared
 * empty placeholder llScwu. curRefresh follows the visible tab so that the toolbar refresh button
 * refreshes the right one, and onCreate loads only the self tab.
 */
package com.selnolin.biotime.activity_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.selnolin.biotime.bean_v2.SortedTransactionModel;
import com.selnolin.biotime.bean_v2.TransactionModel;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.view.CircleImageView;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: 近期打卡
 */
public class TeamTransactionActivity extends BaseActivity {

    /**
     * Refresh layout of the tab now shown; it starts as the self tab's layout and is switched in
     * onClick.
     */
    TwinklingRefreshLayout curRefresh;
    @BindView(R.id.refresh_rpm)
    TwinklingRefreshLayout refreshRpm;
    @BindView(R.id.refresh_rpe)
    TwinklingRefreshLayout refreshRpe;
    @BindView(R.id.rv_self_transaction)
    RecyclerView rvSelfTransaction;
    @BindView(R.id.rv_team_member)
    RecyclerView rvTeamMember;
    @BindView(R.id.activity_recent_punches)
    LinearLayout activityRecentPunches;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.emp_search)
    LinearLayout empSearch;
    @BindView(R.id.rb_house_check_1)
    RadioButton rbSelfTransaction;
    @BindView(R.id.rb_house_check_2)
    RadioButton rbTeamTransaction;
    @BindView(R.id.rg_house_check)
    RadioGroup rgHouseCheck;
    @BindView(R.id.et_search_emp)
    EditText etSearchEmp;

    private LinearLayoutManager selfLLM, teamLLM;
    private SelfTransactionAdapter selfTransactionAdapter = null;
    private TeamTransactionAdapter teamMemberAdapter = null;

    /**
     * One entry per day, each holding that day's punches; the self adapter wraps this same list
     * object, so changes appear after notifyDataSetChanged.
     */
    List<SortedTransactionModel> sortedTransactions = new ArrayList<>();
    List<EmployeeModel> employees = new ArrayList<>();
    /**
     * punch_date of the last punch that was grouped; it is carried across pages so that a day
     * split over two pages can join the group already shown.
     */
    private Long lastPunchDate = 0L;

    /**
     * Page of team members to request, starting at 1; onFailure steps it back down after a failed
     * load-more.
     */
    public int teamPageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_punches);
        ButterKnife.bind(this);

        // Set before initView, because the refresh button listener created there reads it.
        curRefresh = refreshRpm;
        initView();
        loadingSelfTransaction();
    }

    private void initSelfView() {
        selfLLM = new LinearLayoutManager(this);
        rvSelfTransaction.setLayoutManager(selfLLM);
        rvSelfTransaction.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the list itself and not a copy, so clearing or adding to
        // sortedTransactions changes what it shows.
        selfTransactionAdapter = new SelfTransactionAdapter(this.context, R.layout.item_m_punches, sortedTransactions);
        rvSelfTransaction.setAdapter(selfTransactionAdapter);

        refreshRpm.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Page 1 makes onSuccess clear the old groups before adding new ones.
                pageNum = 1;
                loadingSelfTransaction();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The next page is requested here; if the request fails, onFailure undoes this
                // increment.
                pageNum++;
                loadingSelfTransaction();
            }
        });
    }

    private void initTeamView() {
        teamLLM = new LinearLayoutManager(this);
        rvTeamMember.setLayoutManager(teamLLM);
        rvTeamMember.setItemAnimator(new DefaultItemAnimator());

        teamMemberAdapter = new TeamTransactionAdapter(this.context, R.layout.item_emplist, employees);
        rvTeamMember.setAdapter(teamMemberAdapter);

        refreshRpe.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                teamPageNum = 1;
                loadingTeamMember();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                teamPageNum++;
                loadingTeamMember();
            }
        });

        // A search runs only on the Enter key-down event. Empty or blank text shows a toast
        // instead of searching. Returning false still lets the EditText handle the key itself.
        etSearchEmp.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(etSearchEmp.getText().toString().trim())) {
                        LUtils.showToask(context, getResources().getString(R.string.contactPage_placeholder_employeeIDOrName));
                    } else {
                        hideSoftInput(context, etSearchEmp);
                        // A new search starts again at page 1, so the results of the previous
                        // search are cleared.
                        teamPageNum = 1;
                        loadingTeamMember();
                    }
                }
                return false;
            }
        });
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.clockInPage_label_recentPunch));
        InitBaseBackView();
        InitBaseRefreshView();
        // Refreshes whichever tab curRefresh currently points to.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curRefresh.startRefresh();
            }
        });

        initSelfView();
        initTeamView();
    }

    @OnClick({R.id.rb_house_check_1, R.id.rb_house_check_2})
    public void onClick(View view) {
        // Each case hides the other tab's refresh layout and starts a refresh only if its own tab
        // is still on page 1. For example, if the team tab has already loaded up to page 3,
        // teamPageNum is 3 and switching back to it keeps the loaded list without reloading it.
        // The page switch then chooses between the list and the placeholder.
        switch (view.getId()) {
            case R.id.rb_house_check_1:
                empSearch.setVisibility(View.GONE);
                refreshRpe.setVisibility(View.GONE);
                if (pageNum == 1) {
                    refreshRpm.startRefresh();
                }
                refreshRpm.finishLoadmore();
                refreshRpm.finishRefreshing();
                selfPageSwitch();
                curRefresh = refreshRpm;
                break;
            case R.id.rb_house_check_2:
                empSearch.setVisibility(View.VISIBLE);
                refreshRpm.setVisibility(View.GONE);
                if (teamPageNum == 1) {
                    refreshRpe.startRefresh();
                }
                refreshRpe.finishLoadmore();
                refreshRpe.finishRefreshing();
                teamPageSwitch();
                curRefresh = refreshRpe;
                break;
        }
    }

    private void selfPageSwitch() {
        // llScwu is shared by both tabs as the "no data" view; it is shown whenever the self list
        // is empty.
        if (sortedTransactions.size() > 0) {
            refreshRpm.setVisibility(View.VISIBLE);
            rvSelfTransaction.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        } else {
            refreshRpm.setVisibility(View.GONE);
            rvSelfTransaction.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        }
    }

    private void teamPageSwitch(){
        if (employees.size() > 0) {
            refreshRpe.setVisibility(View.VISIBLE);
            rvTeamMember.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        } else {
            refreshRpe.setVisibility(View.GONE);
            rvTeamMember.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        }
    }

    public void loadingSelfTransaction() {
        // The employee id saved in preferences under "emp" is sent together with the current page
        // number.
        String emp = PreferencesUtils.getString("emp");
        RESTService.getInstance(context).getEmployeeTransactions(emp, pageNum, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // Page 1 replaces the earlier results; any later page is appended after the groups
                // already held.
                if (pageNum == 1) {
                    sortedTransactions.clear();
                }

                JSONArray pl = result.getJSONArray("results");
                // Starts from the last group already in the list, so punches that continue that
                // day can merge into it and not form a duplicate header.
                SortedTransactionModel sortedModel = new SortedTransactionModel();
                if (sortedTransactions.size() > 0) {
                    sortedModel = sortedTransactions.get(sortedTransactions.size() - 1);
                }
                List<TransactionModel> transactions = new ArrayList<>();
                for (int i = 0; i < pl.size(); i++) {
                    TransactionModel tm = new TransactionModel();
                    tm.setPunch_date(pl.getJSONObject(i).getLong("punch_date"));
                    tm.setPunch_time(pl.getJSONObject(i).getLong("punch_time"));
                    tm.setPunch_state(pl.getJSONObject(i).getString("punch_state"));
                    tm.setDescription(pl.getJSONObject(i).getString("description"));
                    tm.setSource(pl.getJSONObject(i).getInteger("source"));

                    // A group is flushed when the date changes. Example: dates A, A, B on page 1.
                    // The first A differs from lastPunchDate but nothing is pending, so only
                    // lastPunchDate becomes A. The second A just queues. B flushes [A, A] as a
                    // group named stamp2date(A), then B starts a new pending list.
                    if (!lastPunchDate.equals(tm.getPunch_date())) {
                        if (transactions.size() > 0) {
                            // If the last group's category already equals this date string, the
                            // pending punches are appended to it and that last list slot is
                            // replaced, and no new header is added.
                            if (!TextUtils.isEmpty(sortedModel.getCategory()) && sortedModel.getCategory().equals(TimeUtils.stamp2date(lastPunchDate))) {
                                List<TransactionModel> temp = sortedModel.getTransactions();
                                temp.addAll(transactions);
                                sortedModel.setTransactions(temp);
                                sortedTransactions.set(sortedTransactions.size() - 1, sortedModel);
                            } else {
                                sortedModel.setCategory(TimeUtils.stamp2date(lastPunchDate));
                                sortedModel.setTransactions(transactions);
                                sortedTransactions.add(sortedModel);
                            }
                            // A fresh model and list are needed so that the group just stored is
                            // not changed by the punches that follow.
                            sortedModel = new SortedTransactionModel();
                            transactions = new ArrayList<>();
                        }
                        lastPunchDate = tm.getPunch_date();
                    }
                    transactions.add(tm);
                }
                // The final day's punches are still pending after the loop because no later date
                // triggered a flush, so they go through the same merge-or-add rule here.
                if (transactions.size() > 0) {
                    if (!TextUtils.isEmpty(sortedModel.getCategory()) && sortedModel.getCategory().equals(TimeUtils.stamp2date(lastPunchDate))) {
                        List<TransactionModel> temp = sortedModel.getTransactions();
                        temp.addAll(transactions);
                        sortedModel.setTransactions(temp);
                        sortedTransactions.set(sortedTransactions.size() - 1, sortedModel);
                    } else {
                        sortedModel.setCategory(TimeUtils.stamp2date(lastPunchDate));
                        sortedModel.setTransactions(transactions);
                        sortedTransactions.add(sortedModel);
                    }
                }

                selfTransactionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // The UI updates are wrapped in a try block so that an exception here, for example
                // from views that are already gone, is only printed.
                try {
                    selfPageSwitch();
                    refreshRpm.finishLoadmore();
                    refreshRpm.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Undoes the load-more increment so the next pull retries the same page; page 1 is
                // never decremented below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onAuthFailure() {

            }
        });
    }

    public void loadingTeamMember() {
        // The employee filter is sent only when the search box holds non-blank text; the page
        // number is always sent, as a string.
        HashMap params = new HashMap<>();
        if (!TextUtils.isEmpty(etSearchEmp.getText().toString().trim())) {
            params.put("employee", etSearchEmp.getText().toString().trim());
        }
        params.put("page", Integer.toString(teamPageNum));

        RESTService.getInstance(context).getTeamMember(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                JSONArray pl = result.getJSONArray("results");

                // Page 1 replaces the member list; later pages add to the end of it.
                if (teamPageNum == 1) {
                    employees.clear();
                }
                for (int i = 0; i < pl.size(); i++) {
                    EmployeeModel em = new EmployeeModel();
                    em.setId(pl.getJSONObject(i).getInteger("id"));
                    em.setEmp_code(pl.getJSONObject(i).getString("emp_code"));
                    em.setFirst_name(pl.getJSONObject(i).getString("first_name"));
                    em.setEmail(pl.getJSONObject(i).getString("email"));
                    em.setPhoto(pl.getJSONObject(i).getString("photo"));
                    employees.add(em);
                }

                teamMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                try {
                    teamPageSwitch();
                    refreshRpe.finishLoadmore();
                    refreshRpe.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                if (teamPageNum > 1) {
                    teamPageNum--;
                }
            }

            @Override
            public void onAuthFailure() {

            }
        });
    }


    /**
     * Lists team members with their code, name and photo; tapping a row opens TransactionActivity
     * with that EmployeeModel put into the intent under "emp".
     */
    private class TeamTransactionAdapter extends CommonAdapter<EmployeeModel> {

        public TeamTransactionAdapter(Context context, int layoutId, List<EmployeeModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final EmployeeModel model, int position) {
            holder.setText(R.id.tv_workno_iteme, model.getEmp_code());
            holder.setText(R.id.tv_name_iteme, model.getFirst_name());

            CircleImageView imgHead = holder.getView(R.id.imgc_head_iteme);
            String photo = model.getPhoto();
            // The ic_action_37 image is shown while the photo loads and also when loading fails,
            // for example when the photo URL is empty or unreachable.
            Glide.with(context).load(LUtils.getImgUrl(photo)).asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into(imgHead);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TransactionActivity.class);
                    intent.putExtra("emp", model);
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * Binds one punch row inside a day group: the time, the punch state, the description and an
     * icon for the source.
     */
    private class TransactionListAdapter extends CommonAdapter<TransactionModel> {

        public TransactionListAdapter(Context context, int layoutId, List<TransactionModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, TransactionModel model, int position) {
            TextView tvLine = holder.getView(R.id.tv_line_detail);
            tvLine.setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_time_detail, TimeUtils.stamp2time(model.getPunch_time()));
            holder.setText(R.id.tv_type_detail, model.getPunch_state());
            holder.setText(R.id.tv_ads_detail, model.getDescription());

            ImageView imgTip = holder.getView(R.id.img_tip_detail);
            // Source 1 and source 2 each get their own grey icon; any other source value shows
            // ic_action_28.
            if (model.getSource() == 1) {
                imgTip.setImageResource(R.mipmap.img_fprint_gray);
            } else if (model.getSource() == 2) {
                imgTip.setImageResource(R.mipmap.img_finger_gray);
            } else {
                imgTip.setImageResource(R.mipmap.ic_action_28);
            }

        }
    }


    /**
     * Binds one day group: it sets the date header, then fills a nested list with that day's
     * punches.
     */
    private class SelfTransactionAdapter extends CommonAdapter<SortedTransactionModel> {

        public SelfTransactionAdapter(Context context, int layoutId, List<SortedTransactionModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SortedTransactionModel model, int position) {
            holder.setText(R.id.tv_title_item_mpunches, model.getCategory());

            // A new inner adapter and layout manager are made on every bind. selfLLM is reassigned
            // here, so after the first bind it no longer refers to the outer list's manager that
            // initSelfView created.
            TransactionListAdapter adapter = new TransactionListAdapter(context, R.layout.item_m_detail_punches, model.getTransactions());
            RecyclerView rlv = holder.getView(R.id.rlv_item_mpunches);
            selfLLM = new LinearLayoutManager(context);
            rlv.setLayoutManager(selfLLM);
            rlv.setItemAnimator(new DefaultItemAnimator());
            rlv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


}
