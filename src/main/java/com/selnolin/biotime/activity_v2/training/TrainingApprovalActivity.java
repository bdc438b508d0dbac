/*
 * Lists training requests for approval page by page, with a pending tab and a processed tab whose
 * approved/rejected options change the filter. loadingData sends the page number and a filter
 * derived from query to RESTService.getTrainingApproval. Each result is parsed into a
 * TrainingModel with its applier EmployeeModel and appended to training_set, which RowAdapter
 * displays. A refresh sets pageNum to 1 and clears the list; load-more increments pageNum and
 * appends, stepping it back if the request fails. Tab clicks and an approval_processed event both
 * call refreshLayout.startRefresh to reload.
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
import com.selnolin.biotime.bean_v2.TrainingModel;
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

public class TrainingApprovalActivity extends BaseActivity {

    @BindView(R.id.rb_pending)
    RadioButton rbPending;
    @BindView(R.id.rb_processed)
    RadioButton rbProcessed;
    @BindView(R.id.ll_approved)
    LinearLayout llApproved;
    @BindView(R.id.tv_approved)
    TextView tvApproved;
    @BindView(R.id.tv_rejected)
    TextView tvRejected;
    @BindView(R.id.left_line)
    LinearLayout leftLine;
    @BindView(R.id.right_line)
    LinearLayout rightLine;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_spacer)
    LinearLayout llSpacer;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Backing list shared by reference with rowAdapter; it is changed in place and followed by
     * notifyDataSetChanged so the rows match it.
     */
    List<TrainingModel> training_set = new ArrayList<>();

    private RowAdapter rowAdapter;

    /**
     * Filter state set by onViewClicked: 1 pending, 0 all processed, 2 approved, 3 rejected.
     * RowAdapter also reads it to pick which time to show.
     */
    private int query = 1;//查询状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.approvals_training_title));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rowAdapter = new RowAdapter(context, R.layout.activity_base_approval_item, training_set);
        recyclerView.setAdapter(rowAdapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Requests the next page; onFailure undoes this increment if the request fails.
                pageNum++;
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always starts again from the first page, so loadingData clears the
                // list before fetching.
                pageNum = 1;
                loadingData();
            }
        });

        loadingData();
    }

    private void loadingData() {
        // On page 1 the list is emptied and the adapter notified before the request, so stale rows
        // disappear immediately; later pages are appended to what is already shown.
        if (pageNum == 1) {
            training_set.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", Integer.toString(pageNum));
        // Query 0 sends approved=1 instead of a status. Any other value is sent as
        // approval_status, so tapping rejected (query 3) sends approval_status=3.
        if (this.query == 0) {
            map.put("approved", Integer.toString(1));
        } else {
            map.put("approval_status", Integer.toString(query));
        }

        RESTService.getInstance(context).getTrainingApproval(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject cObject) throws Exception {
                JSONArray results = cObject.getJSONArray("results");
                for (int i = 0; i < results.size(); i++) {
                    JSONObject itemObj = results.getJSONObject(i);
                    JSONObject employeeObj = itemObj.getJSONObject("employee");
                    //解析数据
                    EmployeeModel employee = new EmployeeModel();
                    employee.setId(employeeObj.getInteger("id"));
                    employee.setEmp_code(employeeObj.getString("emp_code"));
                    employee.setFirst_name(employeeObj.getString("first_name"));
                    employee.setPhoto(employeeObj.getString("photo"));

                    TrainingModel training = new TrainingModel();
                    training.setId(itemObj.getInteger("id"));
                    training.setApplier(employee);
                    training.setPay_code(itemObj.getInteger("pay_code"));
                    training.setPay_code_desc(itemObj.getString("pay_code_desc"));
                    training.setStart_time(itemObj.getLong("start_stamp"));
                    training.setEnd_time(itemObj.getLong("end_stamp"));
                    training.setReason(itemObj.getString("apply_reason"));

                    training.setApply_time(itemObj.getLong("apply_stamp"));
                    training.setApproval_status(itemObj.getInteger("approval_status"));
                    training.setApproval_desc(itemObj.getString("approval_desc"));

                    // The approval stamp is read only when present, since a pending request may
                    // have none; otherwise the model keeps its default.
                    if (itemObj.getLong("approval_stamp") != null) {
                        training.setApproval_time(itemObj.getLong("approval_stamp"));
                    }
                    training.setRemark(itemObj.getString("approval_remark"));

                    training_set.add(training);
                }
                // One notification after the whole page is parsed, rather than one per item.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never stepped back.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onFinish() {
                // The empty-state check runs after both success and failure, and any exception
                // from these view updates is printed rather than thrown.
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
     * Shows either the list with its spacer or the empty placeholder, depending only on whether
     * training_set holds any item.
     */
    private void emptyPageDisplay() {//数据为空时候
        if (training_set.size() == 0) {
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
     * The two tabs set the base filter and toggle the underline and the approved/rejected bar; the
     * approved and rejected options change only query. Every case ends in a refresh, so the list
     * restarts at page 1 with the new filter.
     */
    @OnClick({R.id.rb_pending, R.id.rb_processed, R.id.tv_approved, R.id.tv_rejected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pending://待处理
                this.query = 1;
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                llApproved.setVisibility(View.GONE);
                break;
            case R.id.rb_processed:
                this.query = 0;
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                llApproved.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_approved: //批准
                this.query = 2;
                break;
            case R.id.tv_rejected: //拒绝
                this.query = 3;
                break;
        }
        refreshLayout.startRefresh();
    }

    /**
     * Binds one TrainingModel per row: applier photo and names, start and end date/time, a
     * collapsible reason, and a colored status that opens the detail screen.
     */
    private class RowAdapter extends CommonAdapter<TrainingModel> {
        public RowAdapter(Context context, int layoutId, List<TrainingModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final TrainingModel item, final int position) {
            final LinearLayout ll_reason_outline = holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = holder.getView(R.id.lay_reason);
            final LinearLayout arrowExpand = holder.getView(R.id.lay_arrow_expand);

            // The time shown depends on the current filter, read at bind time, not on the item's
            // status: the pending filter shows the apply time, any other filter shows the approval
            // time.
            if (query == 1)
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApply_time()));
            else
                holder.setText(R.id.tv_operation_time, TimeUtils.stamp2datetime(item.getApproval_time()));
            holder.setText(R.id.tv_pay_code, item.getPay_code_desc());

            EmployeeModel applierObj = item.getApplier();
            // The same placeholder image is shown while the photo loads and when loading fails.
            Glide.with(context)
                    .load(LUtils.getImgUrl(applierObj.getPhoto()))
                    .asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_applier_photo));
            holder.setText(R.id.tv_applier, applierObj.getFirst_name());
            holder.setText(R.id.tv_applier_code, applierObj.getEmp_code());
            holder.setText(R.id.tv_start_date, TimeUtils.stamp2date(item.getStart_time()));
            holder.setText(R.id.tv_start_time, TimeUtils.stamp2time(item.getStart_time()));
            holder.setText(R.id.tv_end_date, TimeUtils.stamp2date(item.getEnd_time()));
            holder.setText(R.id.tv_end_time, TimeUtils.stamp2time(item.getEnd_time()));

            // Every bind resets the row to the collapsed state, because rows are reused and could
            // otherwise stay expanded from another item.
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With an empty reason there is nothing to expand, so the arrow is hidden and both
            // listeners are removed, which also drops toggles left from a previously bound item.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                arrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());
                arrowExpand.setVisibility(View.VISIBLE);

                //Onclick伸缩内容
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

            TextView tvApproveStatus = holder.getView(R.id.tv_approve_status);
            tvApproveStatus.setText(item.getApproval_desc());

            // Statuses 1, 2 and 3 each get their own color; any other value leaves the text color
            // unchanged.
            int approval_status = item.getApproval_status();
            if (approval_status == 1) {//已提交
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
            } else if (approval_status == 2) {//已批准
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
            } else if (approval_status == 3) {//已拒绝
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));
            }

            LinearLayout linApproveStatus = holder.getView(R.id.lay_approve_status);
            linApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TrainingApprovalDetailActivity.class);
                    // The whole item is passed as an Intent extra, which requires TrainingModel to
                    // be Serializable or Parcelable.
                    intent.putExtra("instance", item);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        // Delivered on the main thread by EventBus; empty names and any name other than
        // approval_processed are ignored.
        String name = event.name;
        if (TextUtils.isEmpty(name)) return;

        if (name.equals("approval_processed")) {
            refreshLayout.startRefresh();
        }
    }

}
