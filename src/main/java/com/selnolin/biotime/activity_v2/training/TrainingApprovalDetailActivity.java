/*
 * Shows one training request passed in through the launching Intent, loads its approval flow from
 * the REST service into a list, and lets the user approve or reject it with a remark. onCreate
 * reads the serialized TrainingModel, then initView fills the header views, wires the buttons and
 * pull-to-refresh, and starts loadingData, which refills the nodeInstanceSet list that RowAdapter
 * draws. Approve and Reject each open a ConfirmDialog carrying code 2 or 3. Confirming calls
 * approveExecutor or rejectExecutor, which on success post an "approval_processed" EventBus event
 * and close the screen.
 */
package com.selnolin.biotime.activity_v2.training;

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
import com.selnolin.biotime.bean_v2.NodeInstanceModel;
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

import org.greenrobot.eventbus.EventBus;

public class TrainingApprovalDetailActivity extends BaseActivity {
    RoundedImageView imgApplierPhoto;
    TextView tvApplierName;
    TextView tvPayCode;
    TextView tvStartDate;
    TextView tvStartTime;
    TextView tvEndDate;
    TextView tvEndTime;
    EditText etRemark;
    Button btnApprove;
    Button btnReject;
    LinearLayout llApproval;

    TwinklingRefreshLayout refreshLR;
    RecyclerView rvApprovalFlow;
    LinearLayoutManager linearLayoutManager;
    RowAdapter rowAdapter;

    LinearLayout llReason;
    TextView tvReason;

    /**
     * The request shown on this screen, taken from the "instance" extra. Its id keys every REST
     * call made here, and initView reads it directly.
     */
    private TrainingModel instance;
    /**
     * RowAdapter holds this same list object, and loadingData changes it in place and then
     * notifies the adapter. Reassigning the field would stop the rows from updating.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle=intent.getExtras();
            // The caller must put a TrainingModel under the key "instance". The cast fails if that
            // extra holds another type.
            instance = (TrainingModel) bundle.getSerializable("instance");
        }

        // initView runs after the extras are read because every step in it uses instance.
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_training));

        //获取申请人信息、状态信息
        Glide.with(context).load(LUtils.getImgUrl(instance.getApplier().getPhoto())).asBitmap()
                .placeholder(R.mipmap.ic_action_37)
                .error(R.mipmap.ic_action_37).into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        tvPayCode.setText(instance.getPay_code_desc());
        // The start and end times arrive as strings holding numeric stamps, and Long.valueOf
        // throws NumberFormatException if one is not numeric. Each stamp fills two views, one for
        // the date part and one for the time part.
        tvStartDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getStart_time())));
        tvStartTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getStart_time())));
        tvEndDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getEnd_time())));
        tvEndTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getEnd_time())));

        // TextUtils.isEmpty is true for both null and "", so the reason row only appears when
        // there is real text.
        if(TextUtils.isEmpty(instance.getReason())){
            llReason.setVisibility(View.GONE);
        }else{
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // The remark box and the approve/reject buttons show only when approval_status is 1. Any
        // other status leaves the screen read-only.
        if(instance.getApproval_status() == 1){
            etRemark.setVisibility(View.VISIBLE);
            llApproval.setVisibility(View.VISIBLE);
        }else{
            etRemark.setVisibility(View.GONE);
            llApproval.setVisibility(View.GONE);
        }

        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 makes the dialog call approveExecutor on confirm. The reject button below
                // passes 3, which makes it call rejectExecutor.
                ConfirmDialog dialog = new ConfirmDialog(context, "Are you sure to approve the request?", 2);
                dialog.show();
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(context, "Are you sure to reject the request?", 3);
                dialog.show();
            }
        });

        // Tapping this view starts a refresh from code, which fires the same onRefresh listener
        // and so calls loadingData.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null) {
                    refreshLR.startRefresh();
                }
            }
        });

        //设置下拉刷新和加载更多
        refreshLR.setEnableRefresh(true);
        // Load-more is turned off, so only the pull-down refresh reloads data. The onLoadMore
        // override calls the same loader anyway.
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
        //设置item动画
        rvApprovalFlow.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the nodeInstanceSet reference itself, so rows added in loadingData
        // appear once notifyDataSetChanged is called.
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);
        // The first load runs at once, without waiting for a pull gesture.
        loadingData();
    }

    private void loadingData() {
        // The list is cleared and the adapter notified before the request, so a refresh replaces
        // the old rows. Without this, each reload would append a second copy of the flow.
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();
        RESTService.getInstance(context).getTrainingApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Each element of "results" becomes one NodeInstanceModel, in server order.
                // "approval_stamp" is stored as the approval time and "approval_remark" as the
                // remark.
                JSONArray array = response.getJSONArray("results");
                for (int i=0;i<array.size();i++) {
                    JSONObject jb = array.getJSONObject(i);
                    NodeInstanceModel md = new NodeInstanceModel();
                    md.setId(jb.getInteger("id"));
                    md.setApproval_status(jb.getInteger("approval_status"));
                    md.setApproval_desc(jb.getString("approval_desc"));
                    md.setApproval_time(jb.getLong("approval_stamp"));
                    md.setRemark(jb.getString("approval_remark"));

                    // If "approver_employee" is present, the node gets one approver. Otherwise the
                    // "approvers" array, when present, becomes a candidate list. If both are
                    // absent, the node has neither, and its row shows "No Approver".
                    JSONObject approver = jb.getJSONObject("approver_employee");
                    if(approver != null){
                        EmployeeModel employee = new EmployeeModel();
                        employee.setId(approver.getInteger("id"));
                        employee.setEmp_code(approver.getString("emp_code"));
                        employee.setFirst_name(approver.getString("first_name"));
                        md.setApprover(employee);
                    }else{
                        JSONArray approvers = jb.getJSONArray("approvers");
                        if(approvers != null){
                            List<EmployeeModel> approverList = new ArrayList<>();
                            for (int j = 0; j < approvers.size(); j++){
                                JSONObject approverObj = approvers.getJSONObject(j);

                                EmployeeModel employee = new EmployeeModel();
                                employee.setId(approverObj.getInteger("id"));
                                employee.setEmp_code(approverObj.getString("emp_code"));
                                employee.setFirst_name(approverObj.getString("first_name"));
                                approverList.add(employee);
                            }
                            md.setApprovers(approverList);
                        }
                    }
                    nodeInstanceSet.add(md);
                }
                // The adapter is notified once, after all nodes are added, rather than once per
                // row.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Stops both the refresh and the load-more indicators once the request finishes.
                // An exception thrown by the layout here is printed and swallowed.
                try {
                    refreshLR.finishLoadmore();
                    refreshLR.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onAuthFailure() {

            }
        });
    }

    /**
     * Sends the trimmed remark text, which may be empty, under the key "remark" to approve this
     * request's id. On success it posts "approval_processed" with value 1 so that subscribers can
     * react, then closes the activity.
     */
    public void approveExecutor() {
        HashMap requestParams = new HashMap<>();
        requestParams.put("remark",etRemark.getText().toString().trim());
        RESTService.getInstance(context).approveTraining(instance.getId(), requestParams, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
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
     * Works like approveExecutor but calls rejectTraining. On success it posts the same
     * "approval_processed" event, then closes the activity.
     */
    public void rejectExecutor() {
        HashMap requestParams = new HashMap<>();
        requestParams.put("remark",etRemark.getText().toString().trim());
        RESTService.getInstance(context).rejectTraining(instance.getId(), requestParams, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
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
     * A confirmation dialog whose approval_status code is chosen by the caller. On confirm, 2 runs
     * approveExecutor, 3 runs rejectExecutor, and any other value only dismisses. It is a
     * non-static inner class so that it can call those outer methods.
     */
    public class ConfirmDialog extends BaseDialog {
        Context context;
        private String confirmation = "";
        private TextView tvConfirmation;
        private Button btnCancel;
        private Button btnConfirm;
        private int approval_status;

        public ConfirmDialog(Context context, String confirmation, int approval_status) {
            super(context);
            this.context = context;
            this.confirmation = confirmation;
            this.approval_status = approval_status;
        }

        @Override
        public View onCreateView() {
            // The width scale and the enter and exit animations are set here, before the content
            // view is inflated and returned.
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
            // Uses the views looked up in onCreateView, so it depends on that method having
            // already run.
            tvConfirmation.setText(confirmation);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request is sent. Its confirm button therefore
                    // cannot be tapped again while the call is in progress.
                    dismiss();
                    if(approval_status == 2){
                        approveExecutor();
                    }else if(approval_status == 3){
                        rejectExecutor();
                    }
                }
            });
        }
    }

    /**
     * Binds one approval-flow node per row, using the item_applydetail layout, over the shared
     * nodeInstanceSet list.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {
        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel node, int position) {
            ImageView imgStates= (ImageView) holder.getView(R.id.img_states_itemad);
            TextView tvApprove = (TextView) holder.getView(R.id.tv_approve_itemad);

            // Status 1, 2 and 3 each pick their own icon and text color. Any other value leaves
            // the recycled view's previous icon and color in place.
            int status = node.getApproval_status();
            tvApprove.setText(node.getApproval_desc());
            // The time text is cleared first because row views are recycled. Only status 2 and 3
            // write a time, so a status 1 row would otherwise show the stamp of an earlier row.
            holder.setText(R.id.tv_time_itemad, "");
            if (status == 1) {
                imgStates.setImageResource(R.mipmap.img_request_ing);
                tvApprove.setTextColor(getResources().getColor(R.color.Blue));
            } else if (status == 2) {
                imgStates.setImageResource(R.mipmap.img_reques_ok);
                tvApprove.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(node.getApproval_time()));
            } else if (status == 3) {
                imgStates.setImageResource(R.mipmap.img_request_error);
                tvApprove.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(node.getApproval_time()));
            }

            // A single approver takes precedence. When there is only a candidate list, just its
            // first employee's photo and name are shown. For example, with three candidates, only
            // the element at index 0 appears.
            if(node.getApprover() != null){
                Glide.with(context).load(LUtils.getImgUrl(node.getApprover().getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, node.getApprover().getFirst_name());
            }else if(node.getApprovers() != null && node.getApprovers().size() > 0){
                EmployeeModel employee = node.getApprovers().get(0);

                Glide.with(context).load(LUtils.getImgUrl(employee.getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, employee.getFirst_name());
            }else{
                holder.setText(R.id.tv_name_itemad, "No Approver");
            }

            // The bottom remark section shows only for a non-empty remark, so rows with a null or
            // empty remark stay compact.
            if(TextUtils.isEmpty(node.getRemark())){
                holder.setVisible(R.id.lay_bottom_itemad, false);
            }else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, node.getRemark());
            }

            // Only the last row gets the bg color on its connecting line. For example, with three
            // nodes, the row at position 2 is changed.
            if(position == nodeInstanceSet.size() - 1){
                holder.getView(R.id.tv_line_itemad).setBackgroundResource(R.color.bg);
            }
        }
    }
}
