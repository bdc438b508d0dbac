/*
 * Shows one schedule-adjustment request passed in through the launching Intent, lists the
 * approval-flow steps fetched for it from the server, and lets the user revoke it. onCreate reads
 * the request, then initView fills the header views from it, wires pull-to-refresh and the list,
 * and calls loadingData. loadingData clears the shared nodeInstanceSet, requests the flow by the
 * request id and rebuilds the list, which RowAdapter renders row by row. Revocation goes through
 * ConfirmDialog, whose confirm button calls revokeExecutor; on success an EventBus message is
 * posted and the screen closes.
 */
package com.selnolin.biotime.activity_v2.schedule;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * Fields such as context and refresh, and the helpers InitBaseBackView, InitBaseRefreshView and
 * changeTitle, are not declared here and come from BaseActivity.
 */
public class ScheduleAdjustmentStatusDetailActivity extends BaseActivity {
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
    @BindView(R.id.lay_reason)
    LinearLayout llReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    /**
     * Pull-to-refresh container around the approval-flow list; only pull-down refresh is enabled
     * in initView.
     */
    @BindView(R.id.tr_refresh)
    TwinklingRefreshLayout refreshLR;
    @BindView(R.id.rv_refresh)
    RecyclerView rvApprovalFlow;

    /**
     * The request being shown, deserialized from the Intent; every header field and both REST
     * calls read its values, so it has to be set before initView runs.
     */
    private ScheduleAdjustmentModel instance;
    /**
     * Approval steps in the order the server returns them; RowAdapter is built over this list and
     * also reads its size to find the last row.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();
    RowAdapter rowAdapter;
    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_adjustment_status_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The caller supplies the request as a Serializable extra under the key "instance".
            instance = (ScheduleAdjustmentModel) intent.getExtras().getSerializable("instance");
        }
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_schedule));
        Glide.with(context)
                .load(LUtils.getImgUrl(instance.getApplier().getPhoto()))
                .asBitmap()
                .placeholder(R.mipmap.ic_action_37)
                .error(R.mipmap.ic_action_37)
                .into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        // The attendance date is turned into a Long timestamp before TimeUtils.stamp2date formats
        // it for display.
        tvAttDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getAtt_date())));
        tvPreTimetable.setText(instance.getPre_timetable());
        tvCurTimetable.setText(instance.getCur_timetable());
        // TextUtils.isEmpty is true for both null and "", so the whole reason row is hidden in
        // either case instead of showing an empty label.
        if (TextUtils.isEmpty(instance.getReason())) {
            llReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // A tap on the title-bar refresh control is routed to refreshLR rather than to loadingData
        // directly, so the reload goes through the refresh layout and its listener below.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null) {
                    refreshLR.startRefresh();
                }
            }
        });

        // Load-more is switched off because the flow is fetched in one response with no paging.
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
                // Even if load-more were triggered, it reloads the whole list the same way a
                // refresh does.
                loadingData();
            }
        });
        // The adapter must exist before loadingData runs, since loadingData calls
        // rowAdapter.notifyDataSetChanged as its first step.
        linearLayoutManager = new LinearLayoutManager(this);
        rvApprovalFlow.setLayoutManager(linearLayoutManager);
        rvApprovalFlow.setItemAnimator(new DefaultItemAnimator());   //设置Item默认动画
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);
        loadingData();
    }

    private void loadingData() {
        // The list is emptied and the view notified before the request starts, so old steps
        // disappear at once; the list stays empty until a successful response refills it.
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();
        RESTService.getInstance(context)
                .getChangeScheduleApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // Each object in "results" becomes one NodeInstanceModel, appended in array order,
                // so the row order matches the server's flow order.
                JSONArray results = object.getJSONArray("results");
                JSONObject data = null;
                for (int index = 0; index < results.size(); index++) {
                    data = results.getJSONObject(index);
                    NodeInstanceModel model = new NodeInstanceModel();
                    model.setId(data.getInteger("id"));
                    model.setApproval_status(data.getInteger("approval_status"));       //审批结果：1（待审批）2（已同意）3（已驳回）
                    model.setApproval_desc(data.getString("approval_desc"));            //审批描述
                    model.setApproval_time(data.getLong("approval_stamp"));             //审批时间：同意或者驳回的时间
                    model.setRemark(data.getString("approval_remark"));                 //审批备注
                    // A step carries either a single approver_employee or a list of approvers; the
                    // list is read only when approver_employee is absent.
                    JSONObject approver_employee = data.getJSONObject("approver_employee");    //审批人
                    if (approver_employee != null) {
                        EmployeeModel approver = new EmployeeModel();
                        approver.setId(approver_employee.getInteger("id"));
                        approver.setEmp_code(approver_employee.getString("emp_code"));      //工号
                        approver.setFirst_name(approver_employee.getString("first_name"));  //姓名
                        model.setApprover(approver);
                    } else {
                        // When neither field is present the model gets no approver at all, and
                        // RowAdapter shows "No Approver" for that row.
                        JSONArray approvers = data.getJSONArray("approvers");               //审批人集合
                        if (approvers != null) {
                            List<EmployeeModel> approverSet = new ArrayList<>();
                            JSONObject object1 = null;
                            for (int index1 = 0; index1 < approvers.size(); index1++) {
                                object1 = approvers.getJSONObject(index1);
                                EmployeeModel approver = new EmployeeModel();
                                approver.setId(object1.getInteger("id"));
                                approver.setEmp_code(object1.getString("emp_code"));
                                approver.setFirst_name(object1.getString("first_name"));
                                approverSet.add(approver);
                            }
                            model.setApprovers(approverSet);
                        }
                    }
                    nodeInstanceSet.add(model);
                }
                // The adapter is notified once after the whole batch is parsed rather than once
                // per added step.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Both indicators are ended because either refresh or load-more may have started
                // the call; any exception here is printed and not passed on.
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

            @Override
            public void onFailure() {
            }
        });
    }

    @OnClick(R.id.lay_revoke)
    public void onViewClicked(View view) {
        // The dialog only asks for confirmation; the revoke request is sent from its confirm
        // button through revokeExecutor.
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "Are you sure to revoke the request?");
        confirmDialog.show();
    }

    private void revokeExecutor() {
        // The revoke request body carries only the request id.
        HashMap map = new HashMap();
        map.put("id", instance.getId());

        RESTService.getInstance(context)
                .revokeChangeSchedule(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // EventBus subscribers receive "revoke_processed" with value 1, then finish closes
                // this screen; failures leave the screen open with no message.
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
     * An inner, non-static class, so its confirm handler can call the enclosing activity's
     * revokeExecutor.
     */
    public class ConfirmDialog extends BaseDialog {
        Context context;
        private TextView tvConfirmation;
        private Button btnCancel;
        private Button btnConfirm;

        private String confirmation = "";

        public ConfirmDialog(Context context, String confirmation) {
            super(context);
            this.context = context;
            this.confirmation = confirmation;
        }

        /**
         * The views found here are filled in setUiBeforShow, so they must be looked up before that
         * method runs.
         */
        @Override
        public View onCreateView() {
            // The dialog takes 85% of the screen width, bounces in from the top and slides out at
            // the bottom.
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
                    ConfirmDialog.this.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed first; the revoke result arrives later through the REST
                    // callback.
                    ConfirmDialog.this.dismiss();
                    revokeExecutor();
                }
            });
        }
    }

    /**
     * Binds one approval step per row: status icon and color, decision time, approver photo and
     * name, and an optional remark.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {
        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel model, int position) {
            ImageView imgStates = holder.getView(R.id.img_states_itemad);
            TextView tvApprove = holder.getView(R.id.tv_approve_itemad);
            int approval_status = model.getApproval_status();
            tvApprove.setText(model.getApproval_desc());
            // The time is cleared first because row views are reused; only statuses 2 and 3 set it
            // again, so a pending step shows no time.
            holder.setText(R.id.tv_time_itemad, "");
            // Status codes follow the parse comment: 1 pending in blue, 2 approved in the main
            // color, 3 rejected in red.
            if (approval_status == 1) {
                imgStates.setImageResource(R.mipmap.img_request_ing);
                tvApprove.setTextColor(getResources().getColor(R.color.Blue));
            } else if (approval_status == 2) {
                imgStates.setImageResource(R.mipmap.img_reques_ok);
                tvApprove.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(model.getApproval_time()));
            } else if (approval_status == 3) {
                imgStates.setImageResource(R.mipmap.img_request_error);
                tvApprove.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(model.getApproval_time()));
            }
            // A single decided approver takes priority over the candidate list.
            if (model.getApprover() != null) {
                Glide.with(context)
                        .load(LUtils.getImgUrl(model.getApprover().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, model.getApprover().getFirst_name());
            } else if (model.getApprovers() != null && model.getApprovers().size() > 0) {
                EmployeeModel employeeModel = model.getApprovers().get(0);
                Glide.with(context)
                        .load(LUtils.getImgUrl(employeeModel.getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, employeeModel.getFirst_name());
            } else {
                holder.setText(R.id.tv_name_itemad, "No Approver");
            }
            // The remark block is shown only when the remark is non-empty, so steps without
            // remarks take less height.
            if (TextUtils.isEmpty(model.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, model.getRemark());
            }
            // With four steps, position 3 is the last row, and its connecting line is given the bg
            // color.
            if (position == (nodeInstanceSet.size() - 1)) {
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
            }
        }
    }
}
