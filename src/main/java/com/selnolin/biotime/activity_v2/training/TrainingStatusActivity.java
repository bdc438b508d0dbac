/*
 * Lists training applications fetched page by page from the REST service, filtered by the
 * selection held in query, and shows them in a RecyclerView with pull-to-refresh and load-more.
 * Every load goes through loadingData: a refresh resets pageNum to 1 and clears training_set, a
 * load-more increments it and appends, and the callback builds TrainingModel objects from the JSON
 * and notifies RowAdapter. Clicks on the tabs or status options, and a "revoke_processed" event,
 * restart this flow through refreshLayout.startRefresh. RowAdapter renders each item and opens the
 * detail screen for the tapped one.
 */
package com.selnolin.biotime.activity_v2.training;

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
import com.selnolin.biotime.bean_v2.TrainingModel;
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

public class TrainingStatusActivity extends BaseActivity {
    /**
     * 0 = approved list, otherwise the approval_status to filter on
     */
    private int query = 1;
    RadioButton rbPending;
    RadioButton rbApproval;
    LinearLayout lineLeftMs;
    LinearLayout lineRightMs;
    TextView tvApproved;
    TextView tvRejected;
    LinearLayout approvalOpts;
    ImageView imgSc;
    TextView tvSc;
    LinearLayout llScwu;
    RecyclerView recyclerview;
    TwinklingRefreshLayout refreshLayout;
    private RowAdapter rowAdapter;
    /**
     * This same list instance is handed to RowAdapter in initView; loadingData only clears and
     * appends to it and never reassigns it, so the adapter always sees the current rows.
     */
    private List<TrainingModel> training_set = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status);
        // Binding must come before initView, which uses recyclerview and refreshLayout; both are
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.trainingStatus_title_trainingStatus));
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // The adapter has to exist before the first loadingData call, because loadingData calls
        // rowAdapter.notifyDataSetChanged when pageNum is 1.
        recyclerview.setAdapter(rowAdapter = new RowAdapter(context, R.layout.activity_base_status_item, training_set));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advances one page; if the request fails, onFailure steps it back so the next
                // load-more asks for the same page again.
                pageNum += 1;
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes loadingData clear the list before requesting, so the reload
                // replaces rows instead of appending.
                pageNum = 1;
                loadingData();
            }
        });

        // The first load runs without the refresh gesture but still ends in onFinish, which
        // decides between the list and the empty placeholder.
        loadingData();
    }

    private void loadingData() {
        // Clearing happens before the request, so a refresh or filter change empties the list at
        // once; if the request then fails, the placeholder is shown.
        if (pageNum == 1) {
            training_set.clear();
            rowAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", Integer.toString(pageNum));
        // For example, the approved tab (query 0) sends page=1 and approved=1, while the rejected
        // option (query 3) sends page=1 and approval_status=3.
        if (query == 0) {
            map.put("approved", Integer.toString(1));
        } else {
            map.put("approval_status", Integer.toString(query));
        }

        RESTService.getInstance(context).getTraining(map, new RESTClient.RESTCallBack() {
            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // Each entry in results becomes one TrainingModel appended to training_set; an
                // empty array adds nothing, leaving the list as it was cleared or as it was
                // before.
                JSONArray res = object.getJSONArray("results");
                for (int i = 0; i < res.size(); i++) {
                    JSONObject trainingStatus = res.getJSONObject(i);
                    JSONObject obj_applier = trainingStatus.getJSONObject("employee");
                    EmployeeModel applier = new EmployeeModel();
                    applier.setId(obj_applier.getInteger("id"));
                    applier.setEmp_code(obj_applier.getString("emp_code"));
                    applier.setFirst_name(obj_applier.getString("first_name"));
                    applier.setPhoto(obj_applier.getString("photo"));

                    TrainingModel training = new TrainingModel();
                    training.setId(trainingStatus.getInteger("id"));
                    training.setApplier(applier);
                    training.setPay_code(trainingStatus.getInteger("pay_code"));
                    training.setPay_code_desc(trainingStatus.getString("pay_code_desc"));
                    training.setStart_time(trainingStatus.getLong("start_stamp"));
                    training.setEnd_time(trainingStatus.getLong("end_stamp"));
                    training.setReason(trainingStatus.getString("apply_reason"));
                    training.setApply_time(trainingStatus.getLong("apply_stamp"));
                    training.setApproval_status(trainingStatus.getInteger("approval_status"));
                    training.setApproval_desc(trainingStatus.getString("approval_desc"));
                    // The approval time is set only when the response carries an approval_stamp;
                    // otherwise the model keeps its default for that field.
                    if (trainingStatus.getLong("approval_stamp") != null) {
                        training.setApproval_time(trainingStatus.getLong("approval_stamp"));
                    }
                    training.setRemark(trainingStatus.getString("approval_remark"));

                    training_set.add(training);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // Only pages above 1 are stepped back, so a failed refresh leaves pageNum at 1.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onFinish() {
                // Chooses between the list and the placeholder from training_set's current size,
                // and stops both the refresh and the load-more indicators, whichever one started
                // this request.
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

    /**
     * llScwu is the placeholder that replaces the list when there are no rows.
     */
    private void emptyPageDisplay() {
        if (training_set.size() == 0) {
            recyclerview.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    /**
     * Receives clicks from the four views wired in the binding. The two tabs also move the
     * underline and show or hide the approved/rejected options, while the two options only change
     * query. Every click ends in startRefresh, which triggers onRefresh, so pageNum resets to 1
     * and the list reloads with the new filter.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pending:
                query = 1;
                lineLeftMs.setVisibility(View.VISIBLE);
                lineRightMs.setVisibility(View.INVISIBLE);
                approvalOpts.setVisibility(View.GONE);
                break;
            case R.id.rb_approval:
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
        refreshLayout.startRefresh();
    }

    /**
     * Binds one TrainingModel per row. Rows are recycled, so convert resets every visibility and
     * listener it touches instead of relying on the layout defaults.
     */
    private class RowAdapter extends CommonAdapter<TrainingModel> {
        public RowAdapter(Context context, int layoutId, List<TrainingModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final TrainingModel item, int position) {
            LinearLayout llReasonOutline = holder.getView(R.id.lay_reason_outline);
            LinearLayout llReason = holder.getView(R.id.lay_reason);
            LinearLayout llArrowExpand = holder.getView(R.id.lay_arrow_expand);
            LinearLayout llApproveStatus = holder.getView(R.id.lay_approve_status);

            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(item.getApply_time()));
            final EmployeeModel applier = item.getApplier();
            Glide.with(context).load(LUtils.getImgUrl(applier.getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_applier_photo));
            holder.setText(R.id.tv_applier, applier.getFirst_name());

            TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
            holder.setText(R.id.tv_pay_code, item.getPay_code_desc());
            holder.setText(R.id.tv_start_date, TimeUtils.stamp2date(item.getStart_time()));
            holder.setText(R.id.tv_start_time, TimeUtils.stamp2time(item.getStart_time()));
            holder.setText(R.id.tv_end_date, TimeUtils.stamp2date(item.getEnd_time()));
            holder.setText(R.id.tv_end_time, TimeUtils.stamp2time(item.getEnd_time()));
            // Each bind starts collapsed, so a recycled row does not keep an expanded reason from
            // an earlier item.
            llReasonOutline.setVisibility(View.VISIBLE);
            llReason.setVisibility(View.GONE);
            // With no reason, the arrow is hidden and both click listeners are cleared, so tapping
            // does nothing. Otherwise, tapping the outline shows the full reason and tapping the
            // full reason collapses it again.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                llArrowExpand.setVisibility(View.GONE);
                llReasonOutline.setOnClickListener(null);
                llReason.setOnClickListener(null);
            } else {
                llArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());
                llReasonOutline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llReasonOutline.setVisibility(View.GONE);
                        llReason.setVisibility(View.VISIBLE);
                    }
                });

                llReason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llReason.setVisibility(View.GONE);
                        llReasonOutline.setVisibility(View.VISIBLE);
                    }
                });

            }


            tvApproveStatus.setText(item.getApproval_desc());
            // Statuses 1, 2 and 3 get blue, main and red text; any other value leaves the colour
            // the view already had.
            switch (item.getApproval_status()) {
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

            llApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TrainingStatusDetailActivity.class);
                    // The whole model is passed under the key instance for the detail screen to
                    // read.
                    intent.putExtra("instance",item);
                    startActivity(intent);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(MessageEvent event) {
        String message = event.name;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        LgU.d("收到 回调消息"+message);
        switch(message){
            case "revoke_processed":
                refreshLayout.startRefresh();
                break;
        }
    }
}
