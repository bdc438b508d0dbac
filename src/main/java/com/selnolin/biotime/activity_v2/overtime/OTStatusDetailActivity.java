/*
 * Shows the detail of one overtime request passed in through the launching intent, along with its
 * approval flow, and lets the user revoke the request. onCreate binds the views and reads the
 * request, and initView fills the header from it and sets up pull-to-refresh and the list. It then
 * calls loadingData, which is called again on every refresh. loadingData fills nodeInstanceSet,
 * the list that RowAdapter draws from, so that list is shared state between the request callback
 * and the adapter. Tapping the revoke area opens ConfirmDialog, and confirming it calls
 * revokeExecutor, which posts an EventBus event and closes the screen on success.
 */
package com.selnolin.biotime.activity_v2.overtime;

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

public class OTStatusDetailActivity extends BaseActivity {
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
    @BindView(R.id.tr_refresh)
    TwinklingRefreshLayout refreshLR;
    @BindView(R.id.rv_refresh)
    RecyclerView rvApprovalFlow;

    LinearLayoutManager linearLayoutManager;
    RowAdapter rowAdapter;
    /**
     * Approval steps of the current request, in server order. The same list object is handed to
     * RowAdapter, so it is only cleared and refilled, never replaced.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();

    /**
     * The overtime request being shown. It is read once in onCreate and never reassigned, and
     * initView and both REST calls use it without a null check.
     */
    private OvertimeModel instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status_detail);
        // Binding has to come before initView, because initView writes into the bound fields at
        // once.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The caller must put an OvertimeModel under the "instance" key of the extras.
            instance = (OvertimeModel) intent.getExtras().getSerializable("instance");
        }
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_overtime));

        // The Glide request falls back to the same placeholder icon while loading and when the
        // load fails.
        Glide.with(context).load(LUtils.getImgUrl(instance.getApplier().getPhoto())).asBitmap()
                .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        tvPayCode.setText(instance.getPay_code_desc());
        tvStartDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getStart_time())));
        tvStartTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getStart_time())));
        tvEndDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getEnd_time())));
        tvEndTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getEnd_time())));

        // The reason row is hidden completely when the reason is null or "", so no empty label is
        // left on screen.
        if (TextUtils.isEmpty(instance.getReason())){
            llReason.setVisibility(View.GONE);
        }else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // refresh is not declared in this class, so it is inherited from BaseActivity. A click on
        // it drives the same pull-to-refresh path as a swipe.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null) {
                    refreshLR.startRefresh();
                }
            }
        });

        refreshLR.setEnableRefresh(true);
        // Only pull-down refresh is enabled, so the onLoadMore handler below is not expected to
        // fire while these settings hold.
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

        // The adapter is built on nodeInstanceSet before the first loadingData call, so later
        // changes only need notifyDataSetChanged.
        linearLayoutManager = new LinearLayoutManager(this);
        rvApprovalFlow.setLayoutManager(linearLayoutManager);
        rvApprovalFlow.setItemAnimator(new DefaultItemAnimator());
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);

        loadingData();
    }


    /**
     * Clears the approval steps and redraws the list before the request starts, so old rows are
     * gone while the new flow loads. Each item in "results" becomes one NodeInstanceModel, and its
     * approver data is read in one of two shapes.
     */
    private void loadingData() {
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();
        RESTService.getInstance(context).getOvertimeApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // The rows are appended only on success. On auth failure or any other failure the
                // list stays empty after the clear above.
                JSONArray resultArray = jsonObject.getJSONArray("results");
                for (int i = 0; i < resultArray.size(); i++) {
                    JSONObject nodeInstanceJO = resultArray.getJSONObject(i);

                    NodeInstanceModel item = new NodeInstanceModel();
                    item.setId(nodeInstanceJO.getInteger("id"));
                    item.setApproval_status(nodeInstanceJO.getInteger("approval_status"));
                    item.setApproval_desc(nodeInstanceJO.getString("approval_desc"));
                    // The server field is named approval_stamp, but it is stored as the approval
                    // time that the adapter later formats.
                    item.setApproval_time(nodeInstanceJO.getLong("approval_stamp"));
                    item.setRemark(nodeInstanceJO.getString("approval_remark"));

                    // A step that has been decided names a single approver_employee. Otherwise the
                    // step may carry an approvers list, and both are kept so the adapter can pick
                    // one.
                    JSONObject approverJO = nodeInstanceJO.getJSONObject("approver_employee");
                    if (approverJO != null) {
                        EmployeeModel approver = new EmployeeModel();
                        approver.setId(approverJO.getInteger("id"));
                        approver.setEmp_code(approverJO.getString("emp_code"));
                        approver.setFirst_name(approverJO.getString("first_name"));
                        item.setApprover(approver);
                    } else {
                        // A missing "approvers" array leaves both approver fields unset, and the
                        // row then shows "No Approver".
                        JSONArray approverArray = nodeInstanceJO.getJSONArray("approvers");
                        if (approverArray != null) {
                            List<EmployeeModel> approvers = new ArrayList<>();
                            for (int j = 0; j < approverArray.size(); j++) {
                                JSONObject employeeJO = approverArray.getJSONObject(j);
                                EmployeeModel approver = new EmployeeModel();
                                approver.setId(employeeJO.getInteger("id"));
                                approver.setEmp_code(employeeJO.getString("emp_code"));
                                approver.setFirst_name(employeeJO.getString("first_name"));
                                approvers.add(approver);
                            }
                            item.setApprovers(approvers);
                        }
                    }
                    nodeInstanceSet.add(item);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {

            }

            // Runs after success or failure and stops both the refresh and load-more indicators.
            // If unbind has already set refreshLR to null, the call throws and the catch only logs
            // it.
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
     * The click is wired by the view binding class. Nothing is sent until the user confirms in the
     * dialog.
     */
    @OnClick({R.id.lay_revoke})
    public void onViewClicked(View view) {
        ConfirmDialog dialog = new ConfirmDialog(context, "Are you sure to revoke the request?");
        dialog.show();
    }

    /**
     * Sends only the request id as {"id": id}. On success it broadcasts a "revoke_processed" event
     * with the value 1 so other screens can react, then closes this activity. On failure nothing
     * happens, and the screen stays as it is.
     */
    private void revokeExecutor() {
        HashMap<String, Object> jo = new HashMap<>();
        jo.put("id", instance.getId());
        RESTService.getInstance(context).revokeOvertime(jo, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                EventBus.getDefault().post(new MessageEvent("revoke_processed", 1));
                OTStatusDetailActivity.this.finish();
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
     * An inner, non-static class, so the confirm button can call the outer activity's
     * revokeExecutor directly.
     */
    public class ConfirmDialog extends BaseDialog {
        private TextView tvConfirmation;
        private Button btnCancel;
        private Button btnConfirm;

        private String confirmation = "";
        Context context;

        public ConfirmDialog(Context context, String confirmation) {
            super(context);
            this.context = context;
            this.confirmation = confirmation;
        }

        @Override
        public View onCreateView() {
            // Sets the dialog to 85% width scale, with a bounce-in from the top and a slide-out to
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
                    dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then starts the revoke call, so the dialog is gone even if
                    // the request fails.
                    dismiss();
                    revokeExecutor();
                }
            });

        }
    }


    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {
        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel instance, int position) {
            ImageView imgStates = holder.getView(R.id.img_states_itemad);
            TextView tvApprove = holder.getView(R.id.tv_approve_itemad);

            int approval_status = instance.getApproval_status();
            tvApprove.setText(instance.getApproval_desc());
            // The time is cleared first, so a recycled row never keeps an old timestamp. Only
            // approved and rejected steps write one back.
            holder.setText(R.id.tv_time_itemad, "");
            if (approval_status == 1) {  //waiting
                imgStates.setImageResource(R.mipmap.img_request_ing);
                tvApprove.setTextColor(getResources().getColor(R.color.Blue));
            } else if (approval_status == 2) {   //approved
                imgStates.setImageResource(R.mipmap.img_reques_ok);
                tvApprove.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(instance.getApproval_time()));
            } else if (approval_status == 3) {   //rejected
                imgStates.setImageResource(R.mipmap.img_request_error);
                tvApprove.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(instance.getApproval_time()));
            }

            if (instance.getApprover() != null) {
                Glide.with(context).load(LUtils.getImgUrl(instance.getApprover().getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, instance.getApprover().getFirst_name());
            } else if (instance.getApprovers() != null && instance.getApprovers().size() > 0) {
                // When there are several possible approvers, only the first is shown. For example,
                // with approvers [A, B], the row shows A's photo and name.
                EmployeeModel approver = instance.getApprovers().get(0);
                Glide.with(context).load(LUtils.getImgUrl(approver.getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, approver.getFirst_name());
            } else {
                holder.setText(R.id.tv_name_itemad, "No Approver");
            }

            if (TextUtils.isEmpty(instance.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, instance.getRemark());
            }

            // Only the final row, index size - 1, gets the bg colour on its connector line. For 3
            // steps that is position 2.
            if (position == nodeInstanceSet.size() - 1) {
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
            }
        }
    }


}
