/*
 * Shows one overtime request passed in through the launching intent, lets the user approve or
 * reject it while it is still pending, and lists the approval-flow steps fetched from the server.
 * onCreate reads the request model, then initView fills the header views, wires the buttons and
 * refresh controls, and attaches RowAdapter to the shared nodeInstanceSet list before the first
 * loadingData call. loadingData empties that list, requests the flow for the request id and
 * rebuilds one NodeInstanceModel per result, which RowAdapter then renders. Approve and Reject
 * open ConfirmDialog with status 2 or 3, and confirming runs approveExecutor or rejectExecutor,
 * which send the typed remark, post an event and close the screen on success.
 */
package com.selnolin.biotime.activity_v2.overtime;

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
import com.selnolin.biotime.bean_v2.OvertimeModel;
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
 * Detail screen for a single overtime request; every method here reads the request stored in
 * instance, so that field must be set before initView runs.
 */
public class OTApprovalDetailActivity extends BaseActivity {

    RoundedImageView imgApplierPhoto;
    TextView tvApplierName;
    TextView tvPayCode;
    TextView tvStartDate;
    TextView tvStartTime;
    TextView tvEndDate;
    TextView tvEndTime;
    LinearLayout llReason;
    TextView tvReason;
    EditText etRemark;
    LinearLayout llApproval;
    Button btnApprove;
    Button btnReject;
    TwinklingRefreshLayout refreshLR;
    RecyclerView rvApprovalFlow;

    /**
     * The overtime request read from the intent extras in onCreate; initView, loadingData and both
     * executors use its id and fields without a null check.
     */
    private OvertimeModel instance;

    LinearLayoutManager linearLayoutManager;
    RowAdapter rowAdapter;

    /**
     * Backing list shared by reference with rowAdapter, so loadingData changes it in place and
     * then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_approval_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The request arrives as a Serializable extra under the key "instance", which the
            // launching code must supply.
            instance = (OvertimeModel) intent.getExtras().getSerializable("instance");
        }
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();

        changeTitle(getResources().getString(R.string.notification_title_overtime));

        // The applier photo URL is built by LUtils, and the same icon serves as both placeholder
        // and error image, so a missing photo still shows an avatar.
        Glide.with(context).load(LUtils.getImgUrl(instance.getApplier().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37)
                .error(R.mipmap.ic_action_37).into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        tvPayCode.setText(instance.getPay_code_desc());
        // Both the date and the time labels are derived from the same start timestamp, parsed with
        // Long.valueOf; the end labels below work the same way.
        tvStartDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getStart_time())));
        tvStartTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getStart_time())));
        tvEndDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getEnd_time())));
        tvEndTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getEnd_time())));
        // TextUtils.isEmpty treats null and "" alike, so the whole reason row is hidden when no
        // reason was given.
        if (TextUtils.isEmpty(instance.getReason())) {
            llReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // Only pending requests can still be approved or rejected
        if (instance.getApproval_status() == 1) {
            // The remark box appears only with the buttons because its text is sent only with an
            // approve or reject call.
            etRemark.setVisibility(View.VISIBLE);
            llApproval.setVisibility(View.VISIBLE);
        } else {
            etRemark.setVisibility(View.GONE);
            llApproval.setVisibility(View.GONE);
        }

        // Status 2 is passed here and 3 for reject; ConfirmDialog compares against exactly these
        // values when confirmed.
        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(context, "Are you sure to approve the request?",
                        2).show();
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(context, "Are you sure to reject the request?",
                        3).show();
            }
        });

        // refresh is not declared in this class, so it comes from BaseActivity; tapping it starts
        // the pull-to-refresh animation, and the listener below then calls loadingData.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null)
                    refreshLR.startRefresh();
            }
        });
        // Only pull-down refresh is enabled; onLoadMore would also reload the whole list, but
        // load-more is switched off here.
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
        // The adapter receives the same list object that loadingData fills, which is why later
        // notifyDataSetChanged calls are enough to redraw it.
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);

        // The first load runs at once, without waiting for a pull-down gesture.
        loadingData();
    }

    private void loadingData() {
        // The list is cleared and redrawn before the request so a refresh never appends a second
        // copy of the flow; the rows come back only when the response arrives.
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();
        RESTService.getInstance(context).getOvertimeApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject resObj) throws Exception {
                // Each element of "results" becomes one node, kept in server order, which is also
                // the order shown on screen.
                JSONArray nodeInstanceJsonArrayTemp = resObj.getJSONArray("results");
                for (int i = 0; i < nodeInstanceJsonArrayTemp.size(); i++) {
                    JSONObject jsonObject = nodeInstanceJsonArrayTemp.getJSONObject(i);

                    NodeInstanceModel instance = new NodeInstanceModel();
                    instance.setId(jsonObject.getInteger("id"));
                    instance.setApproval_status(jsonObject.getInteger("approval_status"));
                    instance.setApproval_desc(jsonObject.getString("approval_desc"));
                    // The server field approval_stamp is stored as the approval time; RowAdapter
                    // formats it only for approved or rejected nodes.
                    instance.setApproval_time(jsonObject.getLong("approval_stamp"));
                    instance.setRemark(jsonObject.getString("approval_remark"));

                    // A node carries either a single approver_employee object or, when that is
                    // absent, an approvers array; when both are missing the node has no approver
                    // and its row shows "No Approver".
                    JSONObject objApprover = jsonObject.getJSONObject("approver_employee");
                    if (objApprover != null) {
                        EmployeeModel model = new EmployeeModel();
                        model.setId(objApprover.getInteger("id"));
                        model.setEmp_code(objApprover.getString("emp_code"));
                        model.setFirst_name(objApprover.getString("first_name"));
                        instance.setApprover(model);
                    } else {
                        JSONArray arrApprovers = jsonObject.getJSONArray("approvers");
                        if (arrApprovers != null) {
                            List<EmployeeModel> models = new ArrayList<>();
                            for (int index = 0; index < arrApprovers.size(); index++) {
                                JSONObject objApproverTemp = arrApprovers.getJSONObject(index);
                                EmployeeModel model = new EmployeeModel();
                                model.setId(objApproverTemp.getInteger("id"));
                                model.setEmp_code(objApproverTemp.getString("emp_code"));
                                model.setFirst_name(objApproverTemp.getString("first_name"));
                                models.add(model);
                            }
                            instance.setApprovers(models);
                        }
                    }

                    // Every result is added, including nodes without any approver, so the row
                    // count always equals the size of "results".
                    nodeInstanceSet.add(instance);
                }
                // A single notify after parsing redraws all rows at once rather than one per node.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // onFinish stops both the refresh and the load-more indicators whatever the
                // outcome; any exception thrown while doing so is only printed.
                try {
                    refreshLR.finishLoadmore();
                    refreshLR.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthFailure() {

            }

            // Failures are ignored here, so after a failed request the list stays empty because it
            // was cleared before the call.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Binds one approval-flow node into an item_applydetail row: status icon and color, approver
     * avatar and name, optional remark, and the connector line.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {

        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel model, int position) {
            ImageView imgStates = holder.getView(R.id.img_states_itemad);
            TextView tvApprove = holder.getView(R.id.tv_approve_itemad);
            int status = model.getApproval_status();

            tvApprove.setText(model.getApproval_desc());
            // The time text is reset first because row views are reused; only statuses 2 and 3 set
            // it again, so a pending row cannot show a time left over from another node.
            holder.setText(R.id.tv_time_itemad, "");
            // Status 1 is drawn as in progress in blue, 2 as approved with a time, and 3 as
            // rejected in red with a time.
            if (status == 1) {
                imgStates.setImageResource(R.mipmap.img_request_ing);
                tvApprove.setTextColor(getResources().getColor(R.color.Blue));

            } else if (status == 2) {
                imgStates.setImageResource(R.mipmap.img_reques_ok);
                tvApprove.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(model.getApproval_time()));

            } else if (status == 3) {
                imgStates.setImageResource(R.mipmap.img_request_error);
                tvApprove.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(model.getApproval_time()));
            }

            // A single approver takes precedence; otherwise the first of the approver list is
            // shown, e.g. for a list of three only index 0 appears.
            if (model.getApprover() != null) {
                Glide.with(context).load(LUtils.getImgUrl(model.getApprover().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, model.getApprover().getFirst_name());
            } else if (model.getApprovers() != null && model.getApprovers().size() > 0) {
                EmployeeModel model1 = model.getApprovers().get(0);
                Glide.with(context).load(LUtils.getImgUrl(model1.getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, model1.getFirst_name());
            } else {
                holder.setText(R.id.tv_name_itemad, "No Approver");
            }

            // The bottom remark section is shown only when the node has a non-empty remark.
            if (TextUtils.isEmpty(model.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, model.getRemark());
            }

            // Only the last row gets the bg color on its line view; with three nodes that is
            // position 2, which visually ends the flow.
            if (position == nodeInstanceSet.size() - 1) {
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
            }
        }
    }

    /**
     * Confirmation popup that shows the given message and, when confirmed, runs the approve or
     * reject call selected by approval_status.
     */
    public class ConfirmDialog extends BaseDialog<ConfirmDialog> {

        private TextView tvConfirmation;
        private Button btnCancel;
        private Button btnConfirm;
        Context context;
        private String confirmation = "";
        // 2 approves the request, 3 rejects it
        private int approval_status;

        public ConfirmDialog(Context context, String confirmation, int approval_status) {
            super(context);
            this.context = context;
            this.confirmation = confirmation;
            this.approval_status = approval_status;
        }

        @Override
        public View onCreateView() {
            // The dialog takes 85% of the screen width and bounces in from the top, leaving by
            // sliding down.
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
            // The base dialog calls this after onCreateView, so the text view and buttons are
            // already found when their text and listeners are set here.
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
                    // The dialog is dismissed before the request starts; any status other than 2
                    // or 3 just closes it with no call.
                    dismiss();

                    if (approval_status == 2) {
                        approveExecutor();
                    } else if (approval_status == 3) {
                        rejectExecutor();
                    }
                }
            });
        }
    }

    /**
     * Sends the approval with the trimmed remark, which is an empty string when nothing was typed;
     * on success it notifies listeners and closes the screen, and on failure the screen stays open
     * with no message.
     */
    public void approveExecutor() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("remark", etRemark.getText().toString().trim());

        RESTService.getInstance(context).approveOvertime(instance.getId(), params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject resObj) throws Exception {
                // Posted on the default EventBus so any subscriber for MessageEvent learns that an
                // approval was handled before this screen finishes.
                EventBus.getDefault().post(new MessageEvent("approval_processed", 1));

                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Works like approveExecutor, sending the same trimmed remark, but calls rejectOvertime;
     * success likewise posts the "approval_processed" event and closes the screen.
     */
    public void rejectExecutor() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("remark", etRemark.getText().toString().trim());

        RESTService.getInstance(context).rejectOvertime(instance.getId(), params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject resObj) throws Exception {
                EventBus.getDefault().post(new MessageEvent("approval_processed", 1));

                finish();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {

            }

            // No progress indicator is started for this call, so there is nothing to stop when it
            // ends.
            @Override
            public void onFinish() {

            }
        });
    }
}
