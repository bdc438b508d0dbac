/*
 * Shows one leave request and its approval flow, and lets the user revoke it. onCreate takes the
 * LeaveModel from the intent extra "instance", and initView fills the header views from it, wires
 * refresh, attaches RowAdapter to the list and starts the first load. loadingData empties the
 * shared nodeInstanceSet, fetches the flow by the leave's id, turns each result into a
 * NodeInstanceModel and notifies the adapter. onViewClicked opens ConfirmDialog, and only its
 * confirm button reaches revokeExecutor, which posts a "revoke_processed" event and closes the
 * screen on success.
 */
package com.selnolin.biotime.activity_v2.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.LeaveModel;
import com.selnolin.biotime.bean_v2.NodeInstanceModel;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 请假详情
 */
public class LeaveDetailActivity extends BaseActivity {
    /**
     * Header views that initView writes to, so they must refer to views of the layout before
     * initView runs.
     */
    RoundedImageView imgApplierPhoto;
    TextView tvApplierName;
    TextView tvPayCode;
    TextView tvStartDate;
    TextView tvStartTime;
    TextView tvEndDate;
    TextView tvEndTime;
    LinearLayout llReason;
    TextView tvReason;
    TwinklingRefreshLayout refreshLR;
    RecyclerView rvApprovalFlow;
    /**
     * The leave being shown, set once in onCreate; every header value and both server requests
     * read it, with its id keying the flow and the revocation.
     */
    private LeaveModel instance;
    /**
     * Backing list handed by reference to RowAdapter; loadingData clears and refills this same
     * object and then notifies, so replacing it with a new list would detach the adapter from
     * later loads.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();
    RowAdapter rowAdapter;
    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status_detail);
        ButterKnife.bind(this);

        // The extra is read as a Serializable LeaveModel; initView dereferences instance right
        // away, so the screen relies on the "instance" extra being present.
        Intent intent = getIntent();
        if (intent != null) {
            instance = (LeaveModel) intent.getExtras().getSerializable("instance");
        }
        // Runs after setContentView and ButterKnife.bind so the views it touches exist.
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_leave));
        // The photo path goes through LUtils.getImgUrl, and the same icon is shown while loading
        // and if the load fails.
        Glide.with(context).load(LUtils.getImgUrl(instance.getApplier().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        tvPayCode.setText(instance.getPay_code_desc());
        // The start and end values are converted with Long.valueOf and then formatted twice, once
        // as a date and once as a time, into separate views.
        tvStartDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getStart_time())));
        tvStartTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getStart_time())));
        tvEndDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getEnd_time())));
        tvEndTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getEnd_time())));
        // The reason row is hidden when the reason is null or empty, so no blank label is left on
        // screen.
        if (TextUtils.isEmpty(instance.getReason())) {
            llReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // A tap on refresh does not call loadingData itself; it starts the layout's refresh, which
        // triggers onRefresh below, so taps and pulls take one path.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refreshLR != null) {
                    refreshLR.startRefresh();
                }
            }
        });

        // Only pull-to-refresh is enabled; load-more is switched off, and onLoadMore would reload
        // the whole list anyway rather than append a page.
        refreshLR.setEnableRefresh(true);
        refreshLR.setEnableLoadmore(false);
        refreshLR.setAutoLoadMore(false);
        refreshLR.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadingData();
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        rvApprovalFlow.setLayoutManager(linearLayoutManager);
        rvApprovalFlow.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same list object that loadingData fills.
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);
        // First load happens directly, without the refresh animation.
        loadingData();
    }

    private void loadingData() {
        // Clearing and notifying before the request empties the list while it loads and keeps
        // repeated refreshes from stacking duplicate rows.
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();
        RESTService.getInstance(context).getLeaveApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                // Each element of "results" becomes one row, in the order the server returns them.
                JSONArray jsonArray = data.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NodeInstanceModel nodeInstanceModel = new NodeInstanceModel();
                    nodeInstanceModel.setId(jsonObject.getInteger("id"));
                    nodeInstanceModel.setApproval_status(jsonObject.getInteger("approval_status"));
                    nodeInstanceModel.setApproval_desc(jsonObject.getString("approval_desc"));
                    nodeInstanceModel.setApproval_time(jsonObject.getLong("approval_stamp"));
                    nodeInstanceModel.setRemark(jsonObject.getString("approval_remark"));
                    // A node carries either a single decided approver in "approver_employee" or,
                    // failing that, a list of candidates in "approvers"; when both are missing the
                    // node has no approver at all.
                    JSONObject jsonApprover = jsonObject.getJSONObject("approver_employee");
                    if (jsonApprover != null) {
                        EmployeeModel approver = new EmployeeModel();
                        approver.setId(jsonApprover.getInteger("id"));
                        approver.setEmp_code(jsonApprover.getString("emp_code"));
                        approver.setFirst_name(jsonApprover.getString("first_name"));
                        nodeInstanceModel.setApprover(approver);
                    } else {
                        JSONArray waitApprover = jsonObject.getJSONArray("approvers");
                        if (waitApprover != null) {
                            List<EmployeeModel> nodeInstanceList = new ArrayList<>();
                            // Each candidate keeps only id, emp_code and first_name, the fields
                            // the adapter reads besides the photo.
                            for (int index = 0; index < waitApprover.size(); index++) {
                                JSONObject approverObject = waitApprover.getJSONObject(index);
                                EmployeeModel approver = new EmployeeModel();
                                approver.setId(approverObject.getInteger("id"));
                                approver.setEmp_code(approverObject.getString("emp_code"));
                                approver.setFirst_name(approverObject.getString("first_name"));
                                nodeInstanceList.add(approver);
                            }
                            nodeInstanceModel.setApprovers(nodeInstanceList);
                        }
                    }
                    // Rows are appended in array order, e.g. three results give rows at positions
                    // 0, 1 and 2.
                    nodeInstanceSet.add(nodeInstanceModel);
                }
                // One notify after the whole array is parsed, instead of one per row.
                rowAdapter.notifyDataSetChanged();
            }

            // On auth or other failure nothing is added, so the list stays as cleared above.
            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped in every outcome; an exception here is only printed
                // so it cannot escape the callback.
                try {
                    refreshLR.finishLoadmore();
                    refreshLR.finishRefreshing();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        });
    }

    /**
     * Only shows the confirmation; the revocation runs later, from the dialog's confirm button.
     */
    public void onViewClicked(View view) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "Are you sure to revoke the request?");
        confirmDialog.show();
    }

    private void revokeExecutor() {
        HashMap map = new HashMap<>();
        // The request body holds just the leave id under the key "id".
        map.put("id", instance.getId());
        RESTService.getInstance(context).revokeLeave(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                // Other subscribers learn of the revocation through EventBus before the screen
                // finishes; on failure nothing is posted and the screen stays open.
                EventBus.getDefault().post(new MessageEvent("revoke_processed", 1));
                finish();
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Renders one approval node per row from nodeInstanceSet.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {

        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel node, int position) {
            ImageView imgStates = (ImageView) holder.getView(R.id.img_states_itemad);
            TextView tvApprove = (TextView) holder.getView(R.id.tv_approve_itemad);
            // Status 1 shows the in-review image in blue with no time, 2 the approved image with
            // the approval time, 3 the rejected image in red with the time; any other value sets
            // neither image nor color.
            int approvalStatus = node.getApproval_status();

            tvApprove.setText(node.getApproval_desc());
            // The time is blanked first because row views are reused; only statuses 2 and 3 write
            // it again.
            holder.setText(R.id.tv_time_itemad, "");
            //这一段包含三个状态图片和文字颜色的设置
            if (approvalStatus == 1) {
                //审核中
                imgStates.setImageResource(R.mipmap.img_request_ing);
                tvApprove.setTextColor(getResources().getColor(R.color.Blue));
            } else if (approvalStatus == 2) {
                //同意
                imgStates.setImageResource(R.mipmap.img_reques_ok);
                tvApprove.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(node.getApproval_time()));
            } else if (approvalStatus == 3) {
                //不同意
                imgStates.setImageResource(R.mipmap.img_request_error);
                tvApprove.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(node.getApproval_time()));
            }
            // The decided approver is preferred; otherwise the first candidate is shown, e.g.
            // three candidates show only the first; with neither, the name reads "No Approver" and
            // no photo is loaded.
            if (node.getApprover() != null) {
                Glide.with(context).load(LUtils.getImgUrl(node.getApprover().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, node.getApprover().getFirst_name());
            } else if (node.getApprovers() != null && node.getApprovers().size() > 0) {
                EmployeeModel employeeModel = node.getApprovers().get(0);
                Glide.with(context).load(LUtils.getImgUrl(employeeModel.getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, employeeModel.getFirst_name());
            } else {
                holder.setText(R.id.tv_name_itemad, "No Approver");
            }

            //这一段包含审批人的评论内容
            if (TextUtils.isEmpty(node.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, node.getRemark());
            }

            // The last row's line view gets the bg color, e.g. with four nodes only position 3
            // does.
            if (position == nodeInstanceSet.size() - 1) {
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
            }

        }
    }

    /**
     * Confirmation dialog whose confirm button triggers revokeExecutor on the enclosing activity.
     */
    public class ConfirmDialog extends BaseDialog {
        private String confirmation = "";
        Context context;
        private TextView tvConfirmation;
        private Button btnCancel;
        private Button btnConfirm;


        public ConfirmDialog(Context context, String scenario) {
            super(context);
            this.context = context;
            this.confirmation = scenario;
        }

        @Override
        public View onCreateView() {
            // The dialog takes 85% of the screen width, bounces in from the top and slides out at
            // the bottom.
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());

            View inflate = View.inflate(context, R.layout.activity_confirm_dialog, null);

            // These views are stored in fields so setUiBeforShow can fill them; that method
            // depends on onCreateView having run first.
            tvConfirmation= (TextView) inflate.findViewById(R.id.tv_confirmation);
            btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
            btnConfirm = (Button) inflate.findViewById(R.id.btn_confirm);

            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Cancel only dismisses; confirm dismisses and then sends the revoke request, so the
            // dialog is gone before the result arrives.
            tvConfirmation.setText(confirmation);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    revokeExecutor();
                }
            });

        }


    }
}
