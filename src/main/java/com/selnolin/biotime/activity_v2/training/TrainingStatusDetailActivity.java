/*
 * Shows one training request, passed in through the launching intent's "instance" extra, together
 * with its approval chain fetched from the server. onCreate binds the views with ButterKnife and
 * reads the request. initView then fills the header, wires pull-to-refresh and the list, and
 * starts the first load. loadingData empties the shared nodeInstanceSet list and refills it from
 * the reply's "results" array, and RowAdapter draws each approval step from that same list.
 * Tapping the revoke view opens ConfirmDialog, and confirming sends the revoke call, posts a
 * "revoke_processed" event and closes the screen.
 */
package com.selnolin.biotime.activity_v2.training;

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

public class TrainingStatusDetailActivity extends BaseActivity {

    /**
     * The package-private view fields below are assigned by the binding class during
     * ButterKnife.bind, so they are null before that call.
     */
    RecyclerView rvApprovalFlow;
    TwinklingRefreshLayout refreshLR;

    RoundedImageView imgApplierPhoto;
    TextView tvApplierName;
    TextView tvPayCode;

    TextView tvStartDate;
    TextView tvStartTime;
    TextView tvEndDate;
    TextView tvEndTime;

    LinearLayout llReason;
    TextView tvReason;

    RowAdapter rowAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Backing list shared with rowAdapter; loadingData clears and refills this same instance, so
     * it must never be reassigned or the adapter would keep showing a stale list.
     */
    private List<NodeInstanceModel> nodeInstanceSet = new ArrayList<NodeInstanceModel>();
    /**
     * Request on display; its id drives both the approval-flow query and the revoke call.
     */
    private TrainingModel instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status_detail);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);

        Intent getIntent = getIntent();
        if (getIntent != null) {
            Bundle bundle = getIntent.getExtras();
            // initView dereferences instance straight away, so the launching intent must carry a
            // serializable TrainingModel under "instance".
            instance = (TrainingModel) bundle.getSerializable("instance");
        }
        initView();
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        changeTitle(getResources().getString(R.string.notification_title_training));

        // The same drawable serves as placeholder while loading and as fallback when the photo
        // fails to load.
        Glide.with(context)
                .load(LUtils.getImgUrl(instance.getApplier().getPhoto()))
                .asBitmap()
                .placeholder(R.mipmap.ic_action_37)
                .error(R.mipmap.ic_action_37)
                .into(imgApplierPhoto);
        tvApplierName.setText(instance.getApplier().getFirst_name());
        tvPayCode.setText(instance.getPay_code_desc());

        // Start and end times are stored as strings; Long.valueOf parses each one, and a
        // non-numeric value throws NumberFormatException here.
        tvStartDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getStart_time())));
        tvStartTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getStart_time())));
        tvEndDate.setText(TimeUtils.stamp2date(Long.valueOf(instance.getEnd_time())));
        tvEndTime.setText(TimeUtils.stamp2time(Long.valueOf(instance.getEnd_time())));

        // A null or empty reason hides the whole reason row instead of showing an empty label.
        if (TextUtils.isEmpty(instance.getReason())) {
            llReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(instance.getReason());
        }

        // The inherited refresh control only starts the pull-to-refresh animation; the listener
        // set below then performs the actual reload.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLR != null) {
                    refreshLR.startRefresh();
                }
            }
        });

        // Only pull-down refresh is enabled; both listener callbacks reload the full flow rather
        // than appending.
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
        // The adapter receives nodeInstanceSet itself, so in-place changes show up after
        // notifyDataSetChanged.
        rowAdapter = new RowAdapter(context, R.layout.item_applydetail, nodeInstanceSet);
        rvApprovalFlow.setAdapter(rowAdapter);

        loadingData();
    }

    private void loadingData() {
        // Clearing and notifying before the request leaves the list empty until the reply arrives
        // and stops the adapter from drawing rows that were removed.
        nodeInstanceSet.clear();
        rowAdapter.notifyDataSetChanged();
        RESTService.getInstance(context).getTrainingApprovalFlow(instance.getId(), new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                // Each element of "results" becomes one NodeInstanceModel; the time is read from
                // "approval_stamp" and the remark from "approval_remark".
                JSONArray nodeInstanceJsonArray = json.getJSONArray("results");
                for(int j = 0; j < nodeInstanceJsonArray.size(); j++) {
                    JSONObject nodeInstanceJson = nodeInstanceJsonArray.getJSONObject(j);
                    NodeInstanceModel nodeInstance = new NodeInstanceModel();
                    nodeInstance.setId(nodeInstanceJson.getInteger("id"));
                    nodeInstance.setApproval_status(nodeInstanceJson.getInteger("approval_status"));
                    nodeInstance.setApproval_desc(nodeInstanceJson.getString("approval_desc"));
                    nodeInstance.setApproval_time(nodeInstanceJson.getLong("approval_stamp"));
                    nodeInstance.setRemark(nodeInstanceJson.getString("approval_remark"));

                    // A single "approver_employee" object takes precedence; the "approvers" array
                    // is read only when it is absent, so a node ends up with approver, approvers,
                    // or neither.
                    JSONObject approverJson = nodeInstanceJson.getJSONObject("approver_employee");
                    if (approverJson != null) {
                        EmployeeModel approver = new EmployeeModel();
                        approver.setId(approverJson.getInteger("id"));
                        approver.setEmp_code(approverJson.getString("emp_code"));
                        approver.setFirst_name(approverJson.getString("first_name"));
                        nodeInstance.setApprover(approver);
                    } else {
                        JSONArray approversJson = nodeInstanceJson.getJSONArray("approvers");
                        if (approversJson != null) {
                            List<EmployeeModel> approvers = new ArrayList<EmployeeModel>();
                            for (int i = 0; i < approversJson.size(); i++){
                                JSONObject approverJsonEach = approversJson.getJSONObject(i);
                                EmployeeModel approver = new EmployeeModel();
                                approver.setId(approverJsonEach.getInteger("id"));
                                approver.setEmp_code(approverJsonEach.getString("emp_code"));
                                approver.setFirst_name(approverJsonEach.getString("first_name"));
                                approvers.add(approver);
                            }
                            nodeInstance.setApprovers(approvers);
                        }
                    }

                    // Rows are appended in reply order, so the list follows the server's ordering
                    // of steps.
                    nodeInstanceSet.add(nodeInstance);
                }

                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFinish() {
                // Ends both the load-more and refresh indicators; any exception raised here is
                // only logged.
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
     * Renders one approval step per row of item_applydetail from nodeInstanceSet.
     */
    private class RowAdapter extends CommonAdapter<NodeInstanceModel> {
        public RowAdapter(Context context, int layoutId, List<NodeInstanceModel> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, NodeInstanceModel entityValue, int position) {
            ImageView imageView = holder.getView(R.id.img_states_itemad);
            TextView textView = holder.getView(R.id.tv_approve_itemad);
            int state = entityValue.getApproval_status();

            textView.setText(entityValue.getApproval_desc());
            // The time is blanked first so that only statuses 2 and 3 show one, and a recycled row
            // never keeps an earlier time.
            holder.setText(R.id.tv_time_itemad, "");

            // Status 1 sets the blue style with no time, 2 and 3 set their own icon and colour
            // plus the approval time; any other value sets no icon or colour here.
            if (state == 1) {
                imageView.setImageResource(R.mipmap.img_request_ing);
                textView.setTextColor(getResources().getColor(R.color.Blue));
            } else if (state == 2) {
                imageView.setImageResource(R.mipmap.img_reques_ok);
                textView.setTextColor(getResources().getColor(R.color.main));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(entityValue.getApproval_time()));
            } else if (state == 3) {
                imageView.setImageResource(R.mipmap.img_request_error);
                textView.setTextColor(getResources().getColor(R.color.color_red));
                holder.setText(R.id.tv_time_itemad, TimeUtils.stamp2datetime(entityValue.getApproval_time()));
            }

            // Approver shown: the single approver if set, otherwise the first entry of approvers,
            // otherwise the text "No Approver" with the photo left unchanged.
            if (entityValue.getApprover() != null) {
                Glide.with(context)
                        .load(LUtils.getImgUrl(entityValue.getApprover().getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, entityValue.getApprover().getFirst_name());
            } else if (entityValue.getApprovers() != null
                    && entityValue.getApprovers().size() > 0) {
                EmployeeModel approver = entityValue.getApprovers().get(0);
                Glide.with(context)
                        .load(LUtils.getImgUrl(approver.getPhoto()))
                        .asBitmap()
                        .placeholder(R.mipmap.ic_action_37)
                        .error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_head_itemad));
                holder.setText(R.id.tv_name_itemad, approver.getFirst_name());
            } else {
                holder.setText(R.id.tv_name_itemad, "No Approver");
            }

            // The remark block is shown only for a non-empty remark.
            if (TextUtils.isEmpty(entityValue.getRemark())) {
                holder.setVisible(R.id.lay_bottom_itemad, false);
            } else {
                holder.setVisible(R.id.lay_bottom_itemad, true);
                holder.setText(R.id.tv_remark_itemad, entityValue.getRemark());
            }

            // The row whose position equals the last index of nodeInstanceSet gets the bg colour
            // on its connector line.
            if(position == nodeInstanceSet.size() - 1) {
                holder.setBackgroundRes(R.id.tv_line_itemad, R.color.bg);
            }

        }
    }

    /**
     * Called by the binding's click listener on the revoke view; only asks for confirmation, the
     * request is sent from the dialog.
     */
    public void onViewClicked(View view) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "Are you sure to revoke the request?");
        confirmDialog.show();
    }

    /**
     * Confirmation dialog built on flyco's BaseDialog; the message is set through the constructor
     * and shown in setUiBeforShow.
     */
    public class ConfirmDialog extends BaseDialog<ConfirmDialog> {

        private Button btnCancel;
        private Button btnConfirm;
        private TextView tvConfirmation;
        private String confirmation = "";
        Context context;

        public ConfirmDialog(Context context, String confirmation) {
            super(context);
            this.context = context;
            this.confirmation = confirmation;
        }

        @Override
        public View onCreateView() {
            // Dialog width is 85% of the screen; it bounces in from the top and slides out at the
            // bottom.
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());
            View inflate = View.inflate(context, R.layout.activity_confirm_dialog, null);

            tvConfirmation = (TextView) inflate.findViewById(R.id.tv_confirmation);
            btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
            btnConfirm = (Button) inflate.findViewById(R.id.btn_confirm);

            return inflate;
        }

        /**
         * Uses the views found in onCreateView, so it depends on that method having run first.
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
                    // The dialog is dismissed before the revoke request starts, so it closes even
                    // if the call fails.
                    dismiss();
                    revokeExecutor();
                }

            });

        }
    }

    /**
     * Sends the request id as the only parameter; failure and auth-failure callbacks do nothing,
     * so the screen stays open.
     */
    private void revokeExecutor() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", instance.getId());
        RESTService.getInstance(context).revokeTraining(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                // The event is posted on the default EventBus before finish, so subscribers learn
                // of the revoke as this screen closes.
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
}
