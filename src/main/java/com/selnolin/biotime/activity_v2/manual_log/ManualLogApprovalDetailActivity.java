/*
 * Shows one manual punch request passed in through the intent's "instance" extra, lists the steps
 * of its approval flow fetched from the server, and lets the viewer approve or reject it while its
 * status is 1. onCreate reads the model, then initView fills the header views, wires the buttons
 * and pull-to-refresh, attaches RowAdapter to the nodeInstanceSet list and calls loadingData.
 * loadingData empties that list, refills it from the "results" array of the response and tells the
 * adapter to redraw. Approve and reject both go through ConfirmDialog, whose confirm button calls
 * approveExecutor or rejectExecutor by the status code it was built with; on success either one
 * posts an "approval_processed" event and closes the screen.
 */
package com.selnolin.biotime.activity_v2.manual_log;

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
import com.selnolin.biotime.bean_v2.ManualLogModel;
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

public class ManualLogApprovalDetailActivity extends BaseActivity {

    @BindView(R.id.img_applier_photo)
    RoundedImageView imgApplierPhoto;
    @BindView(R.id.tv_applier_name)
    TextView tvApplierName;
    @BindView(R.id.tv_punch_state)
    TextView tvPunchState;
    @BindView(R.id.tv_punch_date)
    TextView tvPunchDate;
    @BindView(R.id.tv_punch_time)
    TextView tvPunchTime;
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

    RowAdapter rowAdapter;
    /**
     * Backing list for rowAdapter, which is built over it; only loadingData changes it, and each
     * change is followed by notifyDataSetChanged so the rows redraw.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;

    /**
     * The request on display; set once in onCreate and read afterwards for its id, applier, punch
     * time and status.
     */
    private ManualLogModel instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_log_approval_detail);
        // Binding has to happen before initView, because initView uses every @BindView field
        // straight away.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Must be set before initView runs, since initView reads it immediately for the header
            // and loadingData uses its id.
            instance = (ManualLogModel) bundle.getSerializable("instance");
        }

        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_manualPunch));

        Glide.with(context).load(LUtils.getImgUrl(instance.getApplier().getPhoto()))
                .asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        tvPunchState.setText(instance.getPunch_desc());
        // The same punch stamp is converted to a Long once for the date label and once for the
        // time label.
        tvPunchDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getPunch_time())));
        tvPunchTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getPunch_time())));
        if (TextUtils.isEmpty(instance.getReason())) {
            llReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // Only status 1 shows the remark box and the approve/reject buttons; any other status
        // hides both, so the request can no longer be acted on from here.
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
                // The number is the approval status the dialog dispatches on: 2 runs
                // approveExecutor and 3 runs rejectExecutor, the same codes RowAdapter draws as
                // approved and rejected.
                new ConfirmDialog(context, "Are you sure to approve the request?", 2).show();
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(context, "Are you sure to reject the request?", 3).show();
            }
        });

        // Tapping the refresh view starts the layout's refresh, which fires onRefresh and so
        // reloads through the same loadingData path as a pull-down.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null) {
                    refreshLR.startRefresh();
                }
            }
        });

        // Only pull-down refresh is turned on; load-more is off, and onLoadMore would reload the
        // whole list anyway because the flow is not paged.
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
        // Built over nodeInstanceSet, which loadingData fills in place rather than replacing.
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);

        // First load when the screen opens; later loads come only from refresh.
        loadingData();
    }

    private void loadingData() {
        // Emptying and redrawing before the request means the old rows vanish while loading, and a
        // request that fails leaves the list empty rather than stale.
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();

        RESTService.getInstance(context).getManualLogApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Each element of "results" becomes one row, in server order; a flow with three
                // steps gives three rows.
                JSONArray datas = response.getJSONArray("results");
                int size = datas.size();

                for (int i=0; i<size; i++) {
                    JSONObject obj = datas.getJSONObject(i);
                    NodeInstanceModel item = new NodeInstanceModel();
                    item.setId(obj.getInteger("id"));
                    item.setApproval_status(obj.getInteger("approval_status"));
                    item.setApproval_desc(obj.getString("approval_desc"));
                    item.setApproval_time(obj.getLong("approval_stamp"));
                    item.setRemark(obj.getString("approval_remark"));

                    // A node carrying approver_employee has one set approver; otherwise the
                    // "approvers" array is kept and RowAdapter shows its first entry. If neither
                    // is present, both stay unset and the row reads "No Approver".
                    JSONObject jsonObject = obj.getJSONObject("approver_employee");
                    if (jsonObject != null) {
                        EmployeeModel approver = new EmployeeModel();
                        approver.setId(jsonObject.getInteger("id"));
                        approver.setEmp_code(jsonObject.getString("emp_code"));
                        approver.setFirst_name(jsonObject.getString("first_name"));

                        item.setApprover(approver);
                    }
                    else {
                        JSONArray jsonArray = obj.getJSONArray("approvers");
                        if (jsonArray != null) {
                            List<EmployeeModel> approvers = new ArrayList<>();
                            for (int j=0; j<jsonArray.size(); j++) {
                                JSONObject temp = jsonArray.getJSONObject(j);
                                EmployeeModel approver = new EmployeeModel();
                                approver.setId(temp.getInteger("id"));
                                approver.setEmp_code(temp.getString("emp_code"));
                                approver.setFirst_name(temp.getString("first_name"));
                                approvers.add(approver);
                            }
                            item.setApprovers(approvers);
                        }
                    }

                    nodeInstanceSet.add(item);
                }

                // One redraw after the loop rather than one per added row.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFinish() {
                // Both finish calls are made because either a refresh or a load-more may have
                // started this request; any exception from the layout is printed instead of
                // leaving the callback.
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
     * Draws one approval step into item_applydetail: status icon and colour, time, approver photo
     * and name, remark area, and the connector line.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {
        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel item, int position) {
            ImageView imgApprover = holder.getView(R.id.img_states_itemad);
            TextView tvApproverStatus = holder.getView(R.id.tv_approve_itemad);

            int approval_status = item.getApproval_status();
            tvApproverStatus.setText(item.getApproval_desc());
            // The time is cleared first because row views are reused; only statuses 2, 3 and 4
            // write a time back, so a pending row never keeps one from an earlier row.
            holder.setText(R.id.tv_time_itemad, "");

            // Status 1 is pending (blue, no time), 2 approved (main colour), and 3 and 4 both use
            // the error icon and red, each with the step's time.
            if (approval_status == 1) {
                imgApprover.setImageResource(R.mipmap.img_request_ing);
                tvApproverStatus.setTextColor(getResources().getColor(R.color.Blue));
            } else if (approval_status == 2) {
                imgApprover.setImageResource(R.mipmap.img_reques_ok);
                tvApproverStatus.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(item.getApproval_time()));
            } else if (approval_status == 3) {
                imgApprover.setImageResource(R.mipmap.img_request_error);
                tvApproverStatus.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(item.getApproval_time()));
            } else if (approval_status == 4) {
                imgApprover.setImageResource(R.mipmap.img_request_error);
                tvApproverStatus.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(item.getApproval_time()));
            }

            // A single approver takes precedence over the approvers list; from that list only the
            // first entry is shown.
            if (item.getApprover() != null) {
                Glide.with(context).load(LUtils.getImgUrl(item.getApprover().getPhoto()))
                        .asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, item.getApprover().getFirst_name());
            } else {
                if (item.getApprovers() != null && item.getApprovers().size() > 0) {
                    EmployeeModel approver = item.getApprovers().get(0);
                    Glide.with(context).load(LUtils.getImgUrl(approver.getPhoto()))
                            .asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
                    holder.setText(R.id.tv_name_itemad, approver.getFirst_name());
                } else {
                    holder.setText(R.id.tv_name_itemad, "No Approver");
                }
            }

            // The remark area is hidden when the remark is null or empty.
            if (TextUtils.isEmpty(item.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, item.getRemark());
            }

            // Only the row at the final position of the list gets its connector line set to the bg
            // colour.
            if (position == nodeInstanceSet.size() - 1)
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
        }
    }

    /**
     * Sends the trimmed remark, an empty string when nothing was typed, with the approve call for
     * this request's id. On success it posts "approval_processed" with 1 for EventBus subscribers
     * and closes the screen; the failure callbacks do nothing, so the screen stays open.
     */
    public void approveExecutor() {
        HashMap<String, String> params = new HashMap<>();
        params.put("remark", etRemark.getText().toString().trim());

        RESTService.getInstance(context).approveManualLog(instance.getId(), params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                EventBus.getDefault().post(new MessageEvent("approval_processed", 1));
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
     * Same steps as approveExecutor but calls rejectManualLog; the event posted is identical, so a
     * subscriber cannot tell approve from reject by the event alone.
     */
    public void rejectExecutor() {
        HashMap<String, String> params = new HashMap<>();
        params.put("remark", etRemark.getText().toString().trim());

        RESTService.getInstance(context).rejectManualLog(instance.getId(), params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                EventBus.getDefault().post(new MessageEvent("approval_processed", 1));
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
     * Confirmation popup whose approval_status picks the action run on confirm: 2 approves, 3
     * rejects, and any other value only closes the dialog.
     */
    public class ConfirmDialog extends BaseDialog {
        Context context;
        private TextView tvConfirmation;
        private String confirmation = "";
        private Button btnCancel;
        private Button btnConfirm;
        private int approval_status;

        /**
         * The context kept here is what the dialog's layout is inflated against in onCreateView.
         */
        public ConfirmDialog(Context context, String confirmation, int approval_status) {
            super(context);
            this.context = context;
            this.confirmation = confirmation;
            this.approval_status = approval_status;
        }

        @Override
        public View onCreateView() {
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
                    // The dialog is closed before the request starts; the request then runs on its
                    // own, with its result handled by the activity's callback.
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
}
