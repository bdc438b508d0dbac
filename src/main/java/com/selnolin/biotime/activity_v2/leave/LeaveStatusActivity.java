/*
 * Shows the user's leave requests as a paged, pull-to-refresh list filtered by approval state. Tab
 * and filter clicks set `query` and start a refresh, and the refresh listener resets or advances
 * `pageNum` before calling `loadingData`. `loadingData` requests that page with the filter, parses
 * each result into a `LeaveModel` and appends it to `leaveSet`. `leaveSet` is the same list the
 * adapter renders, so it must be changed in place and never replaced. Each row can expand its
 * reason text and opens a detail screen. A "revoke_processed" event bus message triggers a reload.
 */
package com.selnolin.biotime.activity_v2.leave;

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
import com.selnolin.biotime.bean_v2.LeaveModel;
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

//请假 状态
public class LeaveStatusActivity extends BaseActivity {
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

    private List<LeaveModel> leaveSet = new ArrayList<>();
    private RowAdapter rowAdapter;
    private int query = 1;  //  0-已审批，1-审批中，2-已同意，3-已拒绝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status);
        // Binding must happen before `initView`, which uses the bound views; calling `initView`
        // first would hit null fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.notification_title_leave));

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built once over `leaveSet`, so later loads only add to or clear this list
        // and then notify the adapter.
        recyclerview.setAdapter(rowAdapter = new RowAdapter(context, R.layout.activity_base_status_item, leaveSet));


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more asks for the next page, and its results are appended after the rows
                // already shown.
                pageNum++;
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh restarts at page 1, which makes `loadingData` clear the current rows
                // first.
                pageNum = 1;
                loadingData();
            }
        });

        // The first load runs with whatever `pageNum` and `query` hold at creation; `query` starts
        // at 1.
        loadingData();
    }


    private void loadingData() {
        // Page 1 replaces the list, so it is emptied and the view notified before the request.
        // Later pages keep the existing rows.
        if (pageNum == 1) {
            leaveSet.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> _maps = new HashMap<>();
        _maps.put("page", Integer.toString(pageNum));
        // Filter 0 is sent as approved=1 rather than as an `approval_status` value. For example,
        // query 2 on page 3 sends {page: "3", approval_status: "2"}, while query 0 on page 1 sends
        // {page: "1", approved: "1"}.
        if (query == 0) {
            _maps.put("approved", "1");
        } else {
            _maps.put("approval_status", Integer.toString(query));
        }

        RESTService.getInstance(context).getLeave(_maps, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject _item = jsonArray.getJSONObject(i);
                    // Every result is expected to carry an employee object with id, code, first
                    // name and photo.
                    JSONObject applyEmployee = _item.getJSONObject("employee");

                    EmployeeModel applier = new EmployeeModel();
                    applier.setId(applyEmployee.getInteger("id"));
                    applier.setEmp_code(applyEmployee.getString("emp_code"));
                    applier.setFirst_name(applyEmployee.getString("first_name"));
                    applier.setPhoto(applyEmployee.getString("photo"));

                    LeaveModel leave = new LeaveModel();
                    leave.setId(_item.getInteger("id"));
                    leave.setApplier(applier);

                    leave.setPay_code(_item.getInteger("pay_code"));
                    leave.setPay_code_desc(_item.getString("pay_code_desc"));
                    leave.setStart_time(_item.getLong("start_stamp"));
                    leave.setEnd_time(_item.getLong("end_stamp"));
                    leave.setReason(_item.getString("apply_reason"));

                    leave.setApply_time(_item.getLong("apply_stamp"));
                    leave.setApproval_status(_item.getInteger("approval_status"));
                    leave.setApproval_desc(_item.getString("approval_desc"));

                    // The approval stamp is only set when the response has one, since pending
                    // items may lack it.
                    if (_item.getLong("approval_stamp") != null) {
                        leave.setApproval_time(_item.getLong("approval_stamp"));
                    }
                    leave.setRemark(_item.getString("approval_remark"));

                    leaveSet.add(leave);
                }

                // One notification after the whole page is parsed, rather than one per added row.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {
                // Stepping the page back means the next load-more asks again for the page that
                // failed. For example, a failure on page 3 leaves `pageNum` at 2, so the next
                // load-more requests 3 again. Page 1 is never decremented.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onFinish() {
                try {
                    // Updates the empty placeholder from the current list size and stops both the
                    // load-more and refresh indicators. Any exception thrown here is printed and
                    // not propagated.
                    emptyPageDisplay();
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    private class RowAdapter extends CommonAdapter<LeaveModel> {
        public RowAdapter(Context context, int layoutId, List<LeaveModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final LeaveModel item, int position) {
            //申请人信息
            final LinearLayout ll_reason_outline = (LinearLayout) holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = (LinearLayout) holder.getView(R.id.lay_reason);

            LinearLayout layArrowExpand = (LinearLayout) holder.getView(R.id.lay_arrow_expand);
            LinearLayout layApproveStatus = (LinearLayout) holder.getView(R.id.lay_approve_status);
            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(item.getApply_time()));

            EmployeeModel applier = item.getApplier();
            Glide.with(context).load(LUtils.getImgUrl(applier.getPhoto())).asBitmap().
                    placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_applier_photo));

            holder.setText(R.id.tv_applier, applier.getFirst_name());

            TextView tvApproveStatus = (TextView) holder.getView(R.id.tv_approve_status);

            //请假内容
            holder.setText(R.id.tv_pay_code, item.getPay_code_desc());
            holder.setText(R.id.tv_start_date, TimeUtils.stamp2date(item.getStart_time()));
            holder.setText(R.id.tv_start_time, TimeUtils.stamp2time(item.getStart_time()));
            holder.setText(R.id.tv_end_date, TimeUtils.stamp2date(item.getEnd_time()));
            holder.setText(R.id.tv_end_time, TimeUtils.stamp2time(item.getEnd_time()));

            //原因
            ll_reason_outline.setVisibility(View.VISIBLE);
            ll_reason.setVisibility(View.GONE);
            // With no reason there is nothing to expand, so the arrow is hidden and listeners left
            // by a recycled row are removed.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason());
                layArrowExpand.setVisibility(View.GONE);
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
            } else {
                layArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline, item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());

                // Tapping either reason view swaps which one is visible, toggling between the
                // outline and the full text.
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

            //审批内容
            tvApproveStatus.setText(item.getApproval_desc());
            int status = item.getApproval_status();
            // Status 1, 2 and 3 get blue, main and red text; any other value leaves the color as
            // it was.
            if (status == 1) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.Blue));
            } else if (status == 2) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.main));
            } else if (status == 3) {
                tvApproveStatus.setTextColor(getResources().getColor(R.color.color_red));
            }

            layApproveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent _intent = new Intent(context, LeaveDetailActivity.class);
                    // The whole `LeaveModel` is passed to the detail screen as the "instance"
                    // extra.
                    _intent.putExtra("instance", item);
                    startActivity(_intent);
                }
            });
        }
    }

    private void emptyPageDisplay() {
        // Shows the empty placeholder instead of the list when no rows are loaded.
        if (leaveSet.size() == 0) {
            recyclerview.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    public void onViewClicked(View view) {
        // The pending tab sets filter 1 and hides the approved/rejected options. The approval tab
        // sets filter 0 and shows them. The two option views narrow filter 0 to 2 or 3 without
        // changing the tab lines.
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
        // Every click reloads through the refresh layout, whose `onRefresh` listener resets to
        // page 1 and calls `loadingData` with the new filter.
        refreshLayout.startRefresh();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        final String message = event.name;
        if (TextUtils.isEmpty(message)) return;
        LgU.d("收到 回调消息" + message);

        if (message.equals("revoke_processed")) {  //请假
            refreshLayout.startRefresh();
        }

    }


}
