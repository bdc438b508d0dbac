/*
 * Shows a paged, pull-to-refresh list of manual punch requests filtered by approval state.
 * initView attaches RowAdapter over manualLogSet and wires refresh and load-more to reset or
 * advance pageNum before calling loadingData. loadingData clears the list on page 1, builds the
 * request from the query field, and appends each parsed result to manualLogSet. Its onFinish
 * callback then toggles the empty placeholder and stops both spinners. Tab clicks, filter clicks
 * and the revoke_processed event only change query or call startRefresh, so these reloads go
 * through the refresh listener.
 */
package com.selnolin.biotime.activity_v2.manual_log;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.ManualLogModel;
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

//手动打卡状态
public class ManualLogStatusActivity extends BaseActivity {

    private int MSType = 1;

    @BindView(R.id.rb_pending)
    RadioButton rbPending;
    @BindView(R.id.rb_approval)
    RadioButton rbApproval;
    @BindView(R.id.left_line)
    LinearLayout lineLeftMs;
    @BindView(R.id.right_line)
    LinearLayout lineRightMs;
    @BindView(R.id.tv_approved)
    TextView tvApproved;
    @BindView(R.id.tv_rejected)
    TextView tvRejected;
    @BindView(R.id.lay_approval_option)
    LinearLayout approvalOpts;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    private int select_type = 1;
    private RowAdapter rowAdapter;
    /**
     * Backing list shared with RowAdapter; loadingData clears and appends to it in place and then
     * notifies the adapter, so it must stay the same instance.
     */
    private List<ManualLogModel> manualLogSet = new ArrayList<>();

    /**
     * Filter for the request: 0 sends approved=1 (approval tab with no sub-filter chosen), any
     * other value is sent as approval_status; it starts at 1, matching the pending tab.
     */
    private int query=1;
    private int color = R.color.Blue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status);
        // Binding must follow setContentView so the views exist, and initView must follow binding
        // because it uses recyclerview and refreshLayout.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Binds one ManualLogModel per row: applier photo and name, punch and apply times, a
     * collapsible reason, a colour-coded approval status and a click that opens the detail screen.
     */
    private class RowAdapter extends CommonAdapter<ManualLogModel> {

        public RowAdapter(Context context, int layoutId, List<ManualLogModel> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, final ManualLogModel item, final int position) {
            final LinearLayout ll_reason_outline = (LinearLayout) holder.getView(R.id.lay_reason_outline);
            final LinearLayout ll_reason = (LinearLayout) holder.getView(R.id.lay_reason);
            LinearLayout layArrowExpand = (LinearLayout) holder.getView(R.id.lay_arrow_expand);

            holder.setText(R.id.tv_apply_time, TimeUtils.stamp2datetime(item.getApply_time()));

            LinearLayout llexpand = (LinearLayout) holder.getView(R.id.lay_expand_arrow);
            ImageView imgExpand = (ImageView) holder.getView(R.id.img_expand_arrow);
            EmployeeModel applierModel=item.getApplier();
            // Glide loads the applier photo as a bitmap and shows ic_action_37 while loading or on
            // error; loadingData always sets an applier, so getApplier is non-null for rows it
            // built.
            Glide.with(context).load(LUtils.getImgUrl(applierModel.getPhoto())).asBitmap()
                    .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_applier_photo));
            holder.setText(R.id.tv_applier, applierModel.getFirst_name());
            holder.setText(R.id.tv_punch_state, item.getPunch_desc());
            holder.setText(R.id.tv_punch_date, TimeUtils.stamp2date(item.getPunch_time()));
            holder.setText(R.id.tv_punch_time,TimeUtils.stamp2time(item.getPunch_time()));


            // Rows are recycled, so each bind first resets to the collapsed outline before the
            // reason branch decides whether expanding is possible.
            ll_reason.setVisibility(View.GONE);
            ll_reason_outline.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline,item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());
                ll_reason_outline.setOnClickListener(null);
                ll_reason.setOnClickListener(null);
                layArrowExpand.setVisibility(View.GONE);
            } else {
                layArrowExpand.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_reason_outline,item.getReason());
                holder.setText(R.id.tv_reason, item.getReason());

                // Tapping the outline swaps it for the full reason, and tapping the full reason
                // swaps back; each listener captures this row's own layouts.
                ll_reason_outline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_reason_outline.setVisibility(View.GONE);
                        ll_reason.setVisibility(View.VISIBLE);
                    }
                });
                ll_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_reason.setVisibility(View.GONE);
                        ll_reason_outline.setVisibility(View.VISIBLE);
                    }
                });

            }
            TextView approve_status_view = (TextView) holder.getView(R.id.tv_approve_status);
            approve_status_view = (TextView) holder.getView(R.id.tv_approve_status);
            approve_status_view.setText(item.getApproval_desc());
            // Status colours: 1 blue, 2 and 4 the main colour, 3 red; other values leave the text
            // colour as it is.
            int approval = item.getApproval_status();
            if (approval == 1) {
                approve_status_view.setTextColor(getResources().getColor(R.color.Blue));
            }  else if(approval==2){
                approve_status_view.setTextColor(getResources().getColor(R.color.main));
            } else if(approval==4){
                approve_status_view.setTextColor(getResources().getColor(R.color.main));
            } else if(approval==3){
                approve_status_view.setTextColor(getResources().getColor(R.color.color_red));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ManualLogStatusDetailActivity.class);
                    // The whole item goes in the "instance" extra, so ManualLogModel has to be
                    // Serializable or Parcelable for putExtra to take it.
                    intent.putExtra("instance", item);
                    startActivity(intent);
                }
            });
        }
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.manualPunchStatus_title_manualPunchStatus));

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(rowAdapter = new RowAdapter(context, R.layout.activity_manual_log_status_item, manualLogSet));

        // Load-more advances pageNum and refresh resets it to 1 before fetching; loadingData reads
        // pageNum to decide whether to clear first.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum++;
                loadingData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                loadingData();
            }
        });
        // First fetch when the screen opens, without going through the refresh spinner.
        loadingData();

    }

    private void loadingData() {
        // Page 1 means a fresh list, so old rows are dropped and the adapter told before the
        // request goes out; later pages only append.
        if (pageNum==1){
                manualLogSet.clear();
                rowAdapter.notifyDataSetChanged();
        }


        HashMap<String, String> query_map = new HashMap<>();
        query_map.put("page", Integer.toString(pageNum));
        // Example: the approval tab followed by Rejected leaves query 3, so the map holds page and
        // approval_status=3; the approval tab alone sends approved=1 instead.
        if(query==0){
            query_map.put("approved", "1");
        } else {

            query_map.put("approval_status", Integer.toString(query));
        }

        RESTService.getInstance(context).getManualLog(query_map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                // Each entry in results is copied field by field into an EmployeeModel and a
                // ManualLogModel; punch and apply stamps are read as longs for TimeUtils
                // formatting.
                JSONArray items = obj.getJSONArray("results");
                for (int i = 0; i < items.size(); i++) {
                    JSONObject object = items.getJSONObject(i);

                    JSONObject objectEmployee = object.getJSONObject("employee");
                    EmployeeModel empModel = new EmployeeModel();
                    empModel.setId(objectEmployee.getInteger("id"));
                    empModel.setEmp_code(objectEmployee.getString("emp_code"));
                    empModel.setFirst_name(objectEmployee.getString("first_name"));
                    empModel.setPhoto(objectEmployee.getString("photo"));

                    ManualLogModel itemData = new ManualLogModel();
                    itemData.setId(object.getInteger("id"));
                    itemData.setApplier(empModel);
                    itemData.setPunch_time(object.getLong("punch_stamp"));
                    itemData.setPunch_state(object.getString("punch_state"));
                    itemData.setPunch_desc(object.getString("punch_desc"));

                    itemData.setReason(object.getString("apply_reason"));
                    itemData.setApply_time(object.getLong("apply_stamp"));
                    itemData.setApproval_status(object.getInteger("approval_status"));
                    itemData.setApproval_desc(object.getString("approval_desc"));
                    // fastjson getLong returns null for a missing or null key, so approval_stamp
                    // is copied only when the response contains it.
                    if(object.getLong("approval_stamp")!=null){
                        itemData.setApproval_time(object.getLong("approval_stamp"));
                    }
                    itemData.setRemark(object.getString("approval_remark"));

                    manualLogSet.add(itemData);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                try {
                    emptyPageDisplay();
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFailure() {
                // A failed load-more steps pageNum back so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Swaps the list for the llScwu placeholder whenever manualLogSet holds no rows, and back once
     * it has any.
     */
    private void emptyPageDisplay() {
        if (manualLogSet.size() == 0) {
            recyclerview.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rb_pending, R.id.rb_approval, R.id.tv_approved, R.id.tv_rejected})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pending:
                query = 1;
                lineLeftMs.setVisibility(View.VISIBLE);
                lineRightMs.setVisibility(View.INVISIBLE);
                approvalOpts.setVisibility(View.GONE);
                break;
            case R.id.rb_approval:
                query=0;
                lineLeftMs.setVisibility(View.INVISIBLE);
                lineRightMs.setVisibility(View.VISIBLE);
                approvalOpts.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_approved:
                query=2;
                break;
            case R.id.tv_rejected:
                query=3;
                break;
        }
        refreshLayout.startRefresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        String str = event.name;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        LgU.d("收到 回调消息" + str);
        if(str.equals("revoke_processed")){
            refreshLayout.startRefresh();
        }
    }
}
