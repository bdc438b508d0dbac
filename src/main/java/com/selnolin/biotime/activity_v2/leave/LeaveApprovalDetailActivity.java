/*
 * Shows one leave request for approval. onCreate reads a serialized LeaveModel from the launching
 * intent's extras under the key "instance". initView fills the header views from it, and shows the
 * remark box and the approve/reject bar only while its approval_status is 1. loadingData fetches
 * the approval flow and rebuilds the nodeInstanceSet list that RowAdapter renders. Approve and
 * reject each open a ConfirmDialog carrying status 2 or 3; confirming sends the trimmed remark to
 * the matching REST call, and on success posts an "approval_processed" event and closes the
 * activity.
 */
package com.selnolin.biotime.activity_v2.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LeaveApprovalDetailActivity extends BaseActivity {

    @BindView(R.id.img_applier_photo)
    RoundedImageView imgApplierPhoto;
    @BindView(R.id.tv_applier_name)
    TextView tvApplierName;
    @BindView(R.id.tv_pay_code)
    TextView tvPayCode;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.lay_reason)
    LinearLayout llReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.ll_approval)
    LinearLayout llApproval;
    @BindView(R.id.btn_approve)
    Button btnApprove;
    @BindView(R.id.btn_reject)
    Button btnReject;
    @BindView(R.id.tr_refresh)
    TwinklingRefreshLayout refreshLR;
    @BindView(R.id.rv_refresh)
    RecyclerView rvApprovalFlow;

    /**
     * Leave request passed in by the launcher. initView and every REST call read it, so it must be
     * set before initView runs.
     */
    private LeaveModel instance;
    /**
     * Backing list shared with rowAdapter: loadingData clears and refills this same list object in
     * place, then notifies the adapter, so the field must not be reassigned once the adapter is
     * built.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    RowAdapter rowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a LeaveModel stored under "instance"; the cast throws
            // ClassCastException for any other type.
            instance = (LeaveModel) intent.getExtras().getSerializable("instance");
        }
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_leave));
        // The applier's photo path is turned into a URL by LUtils.getImgUrl; the same icon shows
        // while loading and on error.
        Glide.with(context).load(LUtils.getImgUrl(instance.getApplier().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        tvPayCode.setText(instance.getPay_code_desc());
        // Start and end times arrive as numeric strings. Long.valueOf parses each one, and
        // TimeUtils splits it into a separate date text and time text; a non-numeric value throws
        // NumberFormatException here.
        tvStartDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getStart_time())));
        tvStartTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getStart_time())));
        tvEndDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getEnd_time())));
        tvEndTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getEnd_time())));
        // An empty or null reason hides the whole reason row instead of showing a blank field.
        if(TextUtils.isEmpty(instance.getReason())){
            llReason.setVisibility(View.GONE);
        }else{
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }
        // Only status 1, the same value the flow list draws as pending, lets the viewer add a
        // remark and approve or reject; any other status hides both.
        if (instance.getApproval_status() == 1) {
            etRemark.setVisibility(View.VISIBLE);
            llApproval.setVisibility(View.VISIBLE);
        } else {
            etRemark.setVisibility(View.GONE);
            llApproval.setVisibility(View.GONE);
        }
        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is the status the dialog acts on: 2 makes it run
                // approveExecutor after confirmation.
                new ConfirmDialog(context, "Are you sure to approve the request?", 2).show();
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 makes the dialog run rejectExecutor after confirmation.
                new ConfirmDialog(context, "Are you sure to reject the request?", 3).show();
            }
        });
        // refresh is a view inherited from BaseActivity; tapping it starts the refresh layout's
        // refresh, whose listener below reloads the flow.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null) {
                    refreshLR.startRefresh();
                }
            }
        });

        // Only pull-down refresh is enabled. Load-more is off, but onLoadMore would reload the
        // full list the same way if it fired.
        refreshLR.setEnableRefresh(true);
        refreshLR.setEnableLoadmore(false);
        refreshLR.setAutoLoadMore(false);
        refreshLR.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadingData();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadingData();
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        rvApprovalFlow.setLayoutManager(linearLayoutManager);
        rvApprovalFlow.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given nodeInstanceSet itself, so in-place changes to that list appear
        // after notifyDataSetChanged.
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);
        // The first fetch runs immediately, without starting the refresh animation.
        loadingData();
    }

    /**
     * Fetches the approval nodes for the instance's id and replaces the list contents. Each result
     * maps id, approval_status, approval_desc, approval_stamp and approval_remark into a
     * NodeInstanceModel. A single approver_employee object takes priority over the approvers
     * array, so a node gets either one approver or a list, never both. onFailure and onAuthFailure
     * do nothing, so the previous rows stay in place.
     */
    private void loadingData() {

        RESTService.getInstance(context).getLeaveApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                JSONArray arrayResults = jsonObject.getJSONArray("results");
                // The list is cleared only inside onSuccess, after the response arrives, so a
                // failed reload keeps the old rows.
                nodeInstanceSet.clear();
                for (int i = 0; i < arrayResults.size(); i++) {
                    // Reuses the jsonObject parameter for the current element; the outer response
                    // is no longer needed once results has been read.
                    jsonObject = arrayResults.getJSONObject(i);
                    NodeInstanceModel entity = new NodeInstanceModel();
                    entity.setId(jsonObject.getInteger("id"));
                    entity.setApproval_status(jsonObject.getInteger("approval_status"));
                    entity.setApproval_desc(jsonObject.getString("approval_desc"));
                    entity.setApproval_time(jsonObject.getLong("approval_stamp"));
                    entity.setRemark(jsonObject.getString("approval_remark"));

                    JSONObject approverObject = jsonObject.getJSONObject("approver_employee");
                    // getJSONObject returns null when the key is absent, and that null is what
                    // sends a node on to the approvers array.
                    if (approverObject != null) {
                        EmployeeModel approverEmployee = new EmployeeModel();
                        approverEmployee.setId(approverObject.getInteger("id"));
                        approverEmployee.setEmp_code(approverObject.getString("emp_code"));
                        approverEmployee.setFirst_name(approverObject.getString("first_name"));
                        entity.setApprover(approverEmployee);
                    }else {
                        JSONArray approverArray = jsonObject.getJSONArray("approvers");
                        // If neither field is present, the node has no approver, and RowAdapter
                        // shows "No Approver" for it.
                        if (approverArray != null) {
                            List<EmployeeModel> approvers = new ArrayList<>();
                            for (int j = 0; j < approverArray.size(); j++) {
                                JSONObject approverObjectX = approverArray.getJSONObject(j);

                                EmployeeModel approverEmployee = new EmployeeModel();
                                approverEmployee.setId(approverObjectX.getInteger("id"));
                                approverEmployee.setEmp_code(approverObjectX.getString("emp_code"));
                                approverEmployee.setFirst_name(approverObjectX.getString("first_name"));
                                approvers.add(approverEmployee);
                            }
                            entity.setApprovers(approvers);
                        }
                    }
                    nodeInstanceSet.add(entity);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onAuthFailure() {

            }

            // Stops both indicators. finishLoadmore is called even though load-more is disabled,
            // and any exception from the layout is printed rather than propagated.
            @Override
            public void onFinish() {
                try {
                    refreshLR.finishLoadmore();
                    refreshLR.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Yes/no dialog whose confirm button runs approveExecutor for status 2 or rejectExecutor for
     * status 3; any other value only dismisses it. onCreateView inflates the layout and looks up
     * the views, and setUiBeforShow uses those views, so it depends on onCreateView having run
     * first.
     */
    public class ConfirmDialog extends BaseDialog {

        Context context;
        private String confirmation = "";
        /**
         * Holds the constructor's approval_type: 2 for approve, 3 for reject.
         */
        private int approval_status;
        // layout
        private TextView tvConfirmation;
        private Button btnCancel, btnConfirm;

        public ConfirmDialog(Context context, String confirmation, int approval_type) {
            super(context);
            this.context = context;
            this.confirmation = confirmation;
            this.approval_status = approval_type;
        }

        @Override
        public View onCreateView() {
            // The dialog's width is scaled to 0.85.
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());
            View inflate = View.inflate(context, R.layout.activity_confirm_dialog, null);
            tvConfirmation = (TextView) inflate.findViewById(R.id.tv_confirmation);
            btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
            btnConfirm = (Button) inflate.findViewById(R.id.btn_confirm);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            tvConfirmation.setText(confirmation);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before the request is sent, so the dialog is already gone whether
                    // the call succeeds or fails.
                    dismiss();
                    if (ConfirmDialog.this.approval_status == 2) {
                        approveExecutor();
                    } else if (ConfirmDialog.this.approval_status == 3) {
                        rejectExecutor();
                    }
                }
            });
        }
    }

    /**
     * Sends the trimmed remark, which may be empty, as the "remark" field when approving this
     * leave. On success it posts an "approval_processed" event with value 1 on the default
     * EventBus, then finishes. The failure callbacks are empty, so a failed call leaves the screen
     * open with its buttons still shown.
     */
    public void approveExecutor(){
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("remark", etRemark.getText().toString().trim());
        RESTService.getInstance(context).approveLeave(
                instance.getId(),
                jsonMap,
                new RESTClient.RESTCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws Exception {
                        EventBus.getDefault().post(new MessageEvent("approval_processed", 1));
                        finish();
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onAuthFailure() {

                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * Same steps as approveExecutor but calls rejectLeave, and posts the identical
     * "approval_processed" event with value 1. Listeners cannot tell from the event which action
     * was taken.
     */
    public void rejectExecutor(){
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("remark", etRemark.getText().toString().trim());
        RESTService.getInstance(context).rejectLeave(instance.getId(), jsonMap, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                EventBus.getDefault().post(new MessageEvent("approval_processed", 1));
                finish();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Binds one approval node per row. The node's status picks the icon, the text colour and
     * whether the approval time shows. The approver shown is the single approver, or else the
     * first entry of the approvers list.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {
        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel entity, int position) {
            final ImageView img_states = holder.getView(R.id.img_states_itemad);
            final TextView tv_approve = holder.getView(R.id.tv_approve_itemad);
            int state = entity.getApproval_status();
            tv_approve.setText(entity.getApproval_desc());
            // The time text is cleared first because rows are reused. Only statuses 2, 3 and 4
            // write a time back, so pending nodes show none.
            holder.setText(R.id.tv_time_itemad, "");
            if (state == 1) {//审批中
                img_states.setImageResource(R.mipmap.img_request_ing);
                tv_approve.setTextColor(getResources().getColor(R.color.Blue));
            } else if (state == 2) {//通过
                img_states.setImageResource(R.mipmap.img_reques_ok);
                tv_approve.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(entity.getApproval_time()));
            } else if (state == 3) {//拒绝
                img_states.setImageResource(R.mipmap.img_request_error);
                tv_approve.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(entity.getApproval_time()));
            } else if (state == 4) {
                img_states.setImageResource(R.mipmap.img_request_error);
                tv_approve.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(entity.getApproval_time()));
            }

            if (entity.getApprover() != null) {
                Glide.with(context).load(LUtils.getImgUrl(entity.getApprover().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, entity.getApprover().getFirst_name());
            } else if (entity.getApprovers() != null && entity.getApprovers().size() > 0) {
                EmployeeModel approver = entity.getApprovers().get(0);
                Glide.with(context).load(LUtils.getImgUrl(approver.getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, approver.getFirst_name());
            } else {
                // No image is loaded for this case; only the name text is set.
                holder.setText(R.id.tv_name_itemad, "No Approver");
            }

            // An empty or null remark hides the row's bottom section.
            if (TextUtils.isEmpty(entity.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, entity.getRemark());
            }
            // The last row's line view gets the bg colour as its background; other rows keep the
            // layout's default.
            if (position == nodeInstanceSet.size() - 1) {
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
            }
        }
    }
}
