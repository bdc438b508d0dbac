/*
 * Shows one schedule-change request passed in through the launching Intent, lets the viewer
 * approve or reject it, and lists the steps of its approval flow. onCreate reads the request into
 * the instance field, then initView fills the header views, wires the buttons and pull-to-refresh,
 * attaches the adapter and calls loadingData. loadingData fetches the flow rows through
 * RESTService into nodeInstanceSet, the same list RowAdapter renders, and each change to that list
 * is followed by notifyDataSetChanged. The approve and reject buttons each open a ConfirmDialog
 * whose confirm button calls approveExecutor or rejectExecutor, which send the typed remark and,
 * on success, post an EventBus event and close the screen.
 */
package com.selnolin.biotime.activity_v2.schedule;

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
import com.selnolin.biotime.bean_v2.NodeInstanceModel;
import com.selnolin.biotime.bean_v2.ScheduleAdjustmentModel;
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
 * Schedule Adjustment Approval Detail (调班审批详情页面)
 */
public class ScheduleAdjustmentApprovalDetailActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields from the layout in onCreate; they stay null until
     * ButterKnife.bind has run.
     */
    @BindView(R.id.img_applier_photo)
    RoundedImageView imgApplierPhoto;
    @BindView(R.id.tv_applier_name)
    TextView tvApplierName;
    @BindView(R.id.tv_att_date)
    TextView tvAttDate;
    @BindView(R.id.tv_pre_timetable)
    TextView tvPreTimetable;
    @BindView(R.id.tv_cur_timetable)
    TextView tvCurTimetable;
    /**
     * Hidden when the request carries no reason text.
     */
    @BindView(R.id.lay_reason)
    LinearLayout llReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    /**
     * Free-text remark sent with both approve and reject; shown only when the request's approval
     * status is 1.
     */
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.ll_approval)
    LinearLayout llApproval;
    @BindView(R.id.btn_approve)
    Button btnApprove;
    @BindView(R.id.btn_reject)
    Button btnReject;
    /**
     * Pull-to-refresh container around the approval-flow list; pulling it reloads the flow, and
     * load-more is switched off in initView.
     */
    @BindView(R.id.tr_refresh)
    TwinklingRefreshLayout refreshLR;
    @BindView(R.id.rv_refresh)
    RecyclerView rvApprovalFlow;

    LinearLayoutManager linearLayoutManager;
    RowAdapter rowAdapter;

    /**
     * Request shown by this screen, read once from the Intent extra "instance"; every method uses
     * it for its id or header fields, so initView needs it to be non-null.
     */
    private ScheduleAdjustmentModel instance;
    /**
     * Backing list shared by reference with RowAdapter; loadingData clears and refills it in place
     * instead of replacing it, so the adapter keeps seeing the same list object.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_adjustment_approval_detail);
        // Must run after setContentView so the bound views exist, and before initView, which uses
        // them.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if(null != intent){
            // The key "instance" has to match the key the launching screen used when it put the
            // Serializable request into the extras.
            instance = (ScheduleAdjustmentModel) intent.getExtras().getSerializable("instance");
        }

        // Runs only after instance is set, because initView dereferences it straight away.
        initView();
    }

    /**
     * ui initialize
     */
    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_schedule));

        // Glide loads the applier photo as a bitmap, showing the ic_action_37 image while loading
        // and when the load fails.
        Glide.with(context).load(LUtils.getImgUrl(instance.getApplier().getPhoto())).asBitmap()
                .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());

        // att_date is converted to a Long timestamp and formatted as a date by
        // TimeUtils.stamp2date.
        tvAttDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getAtt_date())));
        tvPreTimetable.setText(instance.getPre_timetable());
        tvCurTimetable.setText(instance.getCur_timetable());

        // TextUtils.isEmpty treats null and "" alike, so the whole reason row disappears in both
        // cases.
        if(TextUtils.isEmpty(instance.getReason())){
            llReason.setVisibility(View.GONE);
        }else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // Only status 1 gets the remark box and the approve/reject buttons; any other value hides
        // them and the screen is read-only.
        if (instance.getApproval_status() == 1){
            etRemark.setVisibility(View.VISIBLE);
            llApproval.setVisibility(View.VISIBLE);
        }else {
            etRemark.setVisibility(View.GONE);
            llApproval.setVisibility(View.GONE);
        }
        // The dialog's third argument selects the action taken on confirm: 2 here leads to
        // approveExecutor, 3 in the reject listener to rejectExecutor.
        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The toolbar refresh view starts the refresh programmatically, which fires the same
        // onRefresh as a pull gesture.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null) refreshLR.startRefresh();
            }
        });

        // Only pull-down refresh is active; onLoadMore still reloads the whole flow, because the
        // request takes no page or offset.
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
        // The adapter is handed nodeInstanceSet itself, so in-place changes appear after
        // notifyDataSetChanged.
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);

        // First load when the screen opens; later loads come from refresh.
        loadingData();
    }

    /**
     * init date and request
     */
    private void loadingData() {
        // Clearing and notifying before the request empties the list on screen while it loads;
        // onFailure and onAuthFailure are empty, so after a failed request the list stays empty
        // until the next refresh.
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();
        RESTService.getInstance(context).getChangeScheduleApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() { }

            @Override
            public void onAuthFailure() { }

            @Override
            public void onSuccess(JSONObject json) throws Exception {

                // Each entry in "results" becomes one NodeInstanceModel, appended in server order,
                // which is the order the rows are shown.
                JSONArray rowsJSONArray = json.getJSONArray("results");
                for(int i = 0; i < rowsJSONArray.size(); i++) {
                    JSONObject rowJSONObject = rowsJSONArray.getJSONObject(i);
                    NodeInstanceModel nodeInstance = new NodeInstanceModel();
                    nodeInstance.setId(rowJSONObject.getInteger("id"));
                    nodeInstance.setApproval_status(rowJSONObject.getInteger("approval_status"));
                    nodeInstance.setApproval_desc(rowJSONObject.getString("approval_desc"));
                    // The server field approval_stamp is stored as the approval time; RowAdapter
                    // formats it only for statuses 2 and 3.
                    nodeInstance.setApproval_time(rowJSONObject.getLong("approval_stamp"));
                    nodeInstance.setRemark(rowJSONObject.getString("approval_remark"));

                    // A node gets either one concrete approver from approver_employee or, when
                    // that key is missing or null, a list from approvers; at most one of the two
                    // is set per node.
                    JSONObject approverJSONObject = rowJSONObject.getJSONObject("approver_employee");
                    if (approverJSONObject != null) {
                        EmployeeModel approver = new EmployeeModel();
                        approver.setId(approverJSONObject.getInteger("id"));
                        approver.setEmp_code(approverJSONObject.getString("emp_code"));
                        approver.setFirst_name(approverJSONObject.getString("first_name"));

                        nodeInstance.setApprover(approver);
                    } else {
                        // For example, a node with approvers [A, B] and no approver_employee gets
                        // a two-element list, and RowAdapter later shows A.
                        JSONArray approverArray = rowJSONObject.getJSONArray("approvers");
                        if (approverArray != null) {
                            List<EmployeeModel> approvers = new ArrayList<>();
                            for(int j = 0; j < approverArray.size(); j++) {
                                JSONObject approverJSON = approverArray.getJSONObject(j);
                                EmployeeModel approverObj = new EmployeeModel();
                                approverObj.setId(approverJSON.getInteger("id"));
                                approverObj.setEmp_code(approverJSON.getString("emp_code"));
                                approverObj.setFirst_name(approverJSON.getString("first_name"));
                                approvers.add(approverObj);
                            }

                            nodeInstance.setApprovers(approvers);
                        }
                    }
                    nodeInstanceSet.add(nodeInstance);
                }

                rowAdapter.notifyDataSetChanged();
            }
            // Stops both the refresh and load-more indicators; the try/catch prints and swallows
            // any exception thrown while stopping them.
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
     * Renders one approval-flow node per row from nodeInstanceSet using the item_applydetail
     * layout.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {

        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel instance, int position) {

            ImageView imgState = holder.getView(R.id.img_states_itemad);
            TextView tvApproverValue = holder.getView(R.id.tv_approve_itemad);

            // Status picks icon, text colour and time: 1 shows no time, 2 and 3 show approval_time
            // as a date-time, and any other value keeps only the description with a blank time.
            int status = instance.getApproval_status();
            tvApproverValue.setText(instance.getApproval_desc());
            // The time is blanked first because row views are recycled; without it a status-1 row
            // could show a time left from an earlier row.
            holder.setText(R.id.tv_time_itemad, "");

            if (status == 1) {
                imgState.setImageResource(R.mipmap.img_request_ing);
                tvApproverValue.setTextColor(getResources().getColor(R.color.Blue));
            } else if (status == 2) {
                imgState.setImageResource(R.mipmap.img_reques_ok);
                tvApproverValue.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(instance.getApproval_time()));
            } else if (status == 3) {
                imgState.setImageResource(R.mipmap.img_request_error);
                tvApproverValue.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(instance.getApproval_time()));
            }

            // Mirrors the parsing: a single approver wins, otherwise the first candidate in
            // approvers is shown, and with neither the name reads "No Approver".
            if (instance.getApprover() != null) {
                Glide.with(context).load(LUtils.getImgUrl(instance.getApprover().getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, instance.getApprover().getFirst_name());
            } else {
                if (instance.getApprovers() != null && instance.getApprovers().size() > 0) {
                    EmployeeModel approver = instance.getApprovers().get(0);
                    Glide.with(context).load(LUtils.getImgUrl(approver.getPhoto())).asBitmap()
                            .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                    holder.setText(R.id.tv_name_itemad, approver.getFirst_name());
                } else {
                    holder.setText(R.id.tv_name_itemad, "No Approver");
                }
            }

            if (TextUtils.isEmpty(instance.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, instance.getRemark());
            }

            // Compares position with the list size so only the last row's connector line is
            // recoloured with the background colour.
            if (position == nodeInstanceSet.size() - 1) {
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
            }
        }
    }

    // 确认对话弹窗
    public class ConfirmDialog extends BaseDialog {
        /**
         * Message shown in the dialog body.
         */
        private String confirmation;
        /**
         * Action code chosen by the opening button: 2 approves, 3 rejects; any other value makes
         * confirm only close the dialog.
         */
        private int approval_status;
        Context context;
        private TextView tvConfirmation;
        private Button btnCancel;
        private Button btnConfirm;

        public ConfirmDialog(Context context, String confirmation, int approval_status) {
            super(context);
            this.confirmation = "";
            this.context = context;
            this.confirmation = confirmation;
            this.approval_status = approval_status;
        }

        /**
         * BaseDialog calls this to build the content: 85% of screen width, bouncing in from the
         * top and sliding out at the bottom.
         */
        @Override
        public View onCreateView() {
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());

            View inflate = View.inflate(context, R.layout.activity_confirm_dialog, null);

            tvConfirmation = (TextView) inflate.findViewById(R.id.tv_confirmation);
            btnCancel = (Button)inflate. findViewById(R.id.btn_cancel);
            btnConfirm = (Button)inflate. findViewById(R.id.btn_confirm);

            return inflate;
        }

        /**
         * Runs before the dialog appears, after onCreateView has created the views it fills.
         */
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
                public void onClick(View v) {
                    // The dialog is dismissed before the request starts, so the request runs with
                    // no dialog on screen.
                    dismiss();

                    if (approval_status == 2) {
                        approveExecutor();
                    }else if (approval_status == 3) {
                        rejectExecutor();
                    }
                }
            });

        }
    }

    /**
     * Approves this request with the remark; on success it posts an "approval_processed"
     * MessageEvent through EventBus for any subscribers, then closes the screen.
     */
    public void approveExecutor() {

        HashMap<String, String> params = new HashMap<>();
        // The remark is trimmed; an empty box sends an empty string under "remark" rather than
        // leaving the key out.
        params.put("remark", etRemark.getText().toString().trim());

        // onFailure, onAuthFailure and onFinish are empty here, so the screen stays open unless
        // the call succeeds.
        RESTService.getInstance(context).approveChangeSchedule(instance.getId(), params, new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() { }

            @Override
            public void onAuthFailure() { }
            @Override
            public void onFinish() { }

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                EventBus.getDefault().post(new MessageEvent("approval_processed", 1));
                finish();
            }
        });
    }

    /**
     * Same request shape as approveExecutor, but calls rejectChangeSchedule.
     */
    public void rejectExecutor() {

        HashMap<String, String> params = new HashMap<>();
        params.put("remark", etRemark.getText().toString().trim());

        RESTService.getInstance(context).rejectChangeSchedule(instance.getId(), params, new RESTClient.RESTCallBack() {
            @Override
            public void onFailure() { }

            @Override
            public void onAuthFailure() { }

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                EventBus.getDefault().post(new MessageEvent("approval_processed", 1));
                finish();
            }
            // Unlike approveExecutor, onFinish also calls finish, so the screen closes whenever
            // onFinish is invoked, not only on success.
            @Override
            public void onFinish() {
                finish();
            }
        });
    }
}
