/*
 * Shows a paged, pull-to-refresh list of overtime requests filtered by approval state, and opens a
 * detail screen for a tapped row. initView attaches a RowAdapter that shares the overtime_set
 * list. loadingData then requests a page from RESTService, filtered by query either as an approved
 * flag or as an approval_status value. Each JSON result becomes an OvertimeModel with its
 * EmployeeModel, is appended to the list, and the adapter is notified. Tab and option clicks and a
 * "revoke_processed" event restart the refresh, which resets pageNum to 1 so the list is cleared
 * and reloaded. After every request the list or the empty placeholder is shown, and both loading
 * indicators are stopped.
 */
package com.selnolin.biotime.activity_v2.overtime;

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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.bean_v2.OvertimeModel;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OT 状态页面
 */

public class OTStatusActivity extends BaseActivity {

    /**
     * These views are set by OTStatusActivity_ViewBinding when ButterKnife.bind runs in onCreate,
     * so they are null before that call and again after unbinding.
     */
    RadioButton rbPending;
    RadioButton rbApproval;
    LinearLayout lineLeftMs;
    LinearLayout lineRightMs;
    TextView tvApproved;
    TextView tvRejected;
    LinearLayout approvalOpts;
    ImageView imgSc;
    TextView tvSc;
    LinearLayout llScwu;
    RecyclerView recyclerview;
    TwinklingRefreshLayout refreshLayout;

    /**
     * Backs the adapter directly: loadingData clears or appends to this same list and then calls
     * notifyDataSetChanged, so the rows reflect its contents.
     */
    private List<OvertimeModel> overtime_set = new ArrayList<>();
    private RowAdapter rowAdapter;
    private int query = 1;  // 查询参数，默认获取待审核的列表(0 已审核，1 待审核，2 已同意，3 已拒绝)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_status);

        // Must run after setContentView so the bound views exist, and before initView, which uses
        // recyclerview and refreshLayout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        InitBaseMenuView();
        changeTitle(getResources().getString(R.string.overtimeStatus_title_overtimeStatus));

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created here, before the first loadingData call that clears and notifies
        // it.
        recyclerview.setAdapter(rowAdapter = new RowAdapter( context, R.layout.activity_base_status_item, overtime_set ));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore( refreshLayout );
                // Moves to the next page; if that request fails, onFailure steps pageNum back so
                // the next load-more asks for the same page again.
                pageNum += 1;
                loadingData();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh( refreshLayout );
                pageNum = 1;
                loadingData();
            }
        });

        // First load, without any pull gesture, using the default query.
        loadingData();
    }

    private void loadingData() {
        // Page 1 means a fresh list: old rows are dropped before the request so results for a new
        // filter are not mixed with the previous ones, while later pages append.
        if (pageNum == 1) {
            overtime_set.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put( "page", Integer.toString(pageNum) );

        // For example, query 0 on page 1 sends page=1 and approved=1, while query 3 on page 1
        // sends page=1 and approval_status=3.
        if (query == 0) { // 已审核
            map.put( "approved", Integer.toString(1) );
        } else {   // 待审批、已同意、已拒绝 使用 approval_status 参数
            map.put( "approval_status", Integer.toString(query) );
        }

        RESTService.getInstance( context ).getOvertime( map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // Each element becomes one OvertimeModel with its nested employee, appended in the
                // order the server returned it.
                JSONArray results = result.getJSONArray( "results" );

                for (int i = 0; i < results.size(); i++) {
                    JSONObject object = results.getJSONObject( i );

                    JSONObject employee = object.getJSONObject( "employee" );
                    EmployeeModel child = new EmployeeModel();
                    child.setId( employee.getInteger( "id" ) );
                    child.setEmp_code( employee.getString( "emp_code" ) );
                    child.setFirst_name(employee.getString( "first_name" ));
                    child.setPhoto( employee.getString( "photo" ) );

                    OvertimeModel instance = new OvertimeModel();
                    instance.setId( object.getInteger( "id" ) );
                    instance.setApplier( child );
                    instance.setPay_code(object.getInteger( "pay_code" ));
                    instance.setPay_code_desc( object.getString("pay_code_desc") );
                    instance.setStart_time( object.getLong( "start_stamp" ) );
                    instance.setEnd_time( object.getLong( "end_stamp" ) );
                    instance.setReason( object.getString( "apply_reason" ) );
                    instance.setApply_time( object.getLong( "apply_stamp" ) );
                    instance.setApproval_status( object.getInteger( "approval_status" ) );
                    instance.setApproval_desc( object.getString( "approval_desc" ) );
                    // approval_stamp may be missing or null, so the setter is called only when a
                    // value exists; otherwise the model keeps its default approval time.
                    if (object.getLong( "approval_stamp" ) != null) {
                        instance.setApproval_time( object.getLong( "approval_stamp" ) );
                    }
                    instance.setRemark( object.getString( "approval_remark" ) );
                    overtime_set.add( instance );
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // Undoes the increment from onLoadMore; page 1 is never decremented, so a failed
                // refresh retries page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onAuthFailure() {
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the empty state and both indicators are
                // updated either way; an exception here is printed and not rethrown.
                try {
                    emptyPageDisplay();
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );
    }

    private void emptyPageDisplay() {
        // An empty list hides the RecyclerView and shows the llScwu placeholder instead.
        if (overtime_set.size() == 0) {
            recyclerview.setVisibility( View.GONE );
            llScwu.setVisibility( View.VISIBLE );
        } else {
            recyclerview.setVisibility( View.VISIBLE );
            llScwu.setVisibility( View.GONE );
        }
    }

    /**
     * The pending and approved tabs move the underline, and the approved/rejected options show
     * only on the approved tab. The two options change only query; for example, tapping
     * tv_rejected sets query 3, so the reload sends approval_status=3.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pending:
                query = 1;
                lineLeftMs.setVisibility( View.VISIBLE );
                lineRightMs.setVisibility( View.INVISIBLE );
                approvalOpts.setVisibility( View.GONE );
                break;
            case R.id.rb_approval:
                query = 0;
                lineLeftMs.setVisibility( View.INVISIBLE );
                lineRightMs.setVisibility( View.VISIBLE );
                approvalOpts.setVisibility( View.VISIBLE );
                break;
            case R.id.tv_approved:
                query = 2;
                break;
            case R.id.tv_rejected:
                query = 3;
                break;
        }

        // Every click, even on the tab already selected, reloads through the refresh listener set
        // in initView, which resets pageNum to 1 and so clears the list.
        refreshLayout.startRefresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        String eventBusName = event.name;
        // Events without a name are dropped before logging.
        if (TextUtils.isEmpty( eventBusName )) {
            return;
        }

        LgU.d( "收到 回调消息" + eventBusName );

        // Only this event reloads the list; any other name is logged and otherwise ignored.
        if (eventBusName.equals( "revoke_processed" )) {
            refreshLayout.startRefresh();
        }
    }

    private class RowAdapter extends CommonAdapter<OvertimeModel> {

        public RowAdapter(Context context, int layoutId, List<OvertimeModel> datas) {
            super( context, layoutId, datas );
        }

        /**
         * Binds one overtime row. Row views are recycled, so every view state that depends on the
         * item is set or reset here.
         */
        @Override
        protected void convert(ViewHolder holder, final OvertimeModel item, int position) {
            final LinearLayout ll_reason_outline = (LinearLayout) holder.getView( R.id.lay_reason_outline );
            final LinearLayout ll_reason = (LinearLayout) holder.getView( R.id.lay_reason );
            LinearLayout llArrowExpand = (LinearLayout) holder.getView( R.id.lay_arrow_expand );
            LinearLayout llApproveStatus = (LinearLayout) holder.getView( R.id.lay_approve_status );

            holder.setText( R.id.tv_apply_time, TimeUtils.stamp2datetime( item.getApply_time()) );

            EmployeeModel employee = item.getApplier();

            // Loads the applier photo from the URL built by LUtils.getImgUrl, showing the same
            // icon while it loads and if it fails.
            Glide.with( context )
                    .load( LUtils.getImgUrl( employee.getPhoto() ) )
                    .asBitmap()
                    .placeholder( R.mipmap.ic_action_37 )
                    .error( R.mipmap.ic_action_37 )
                    .into( (ImageView) holder.getView( R.id.img_applier_photo ) );

            holder.setText( R.id.tv_applier, employee.getFirst_name() );

            //设置审核状态
            TextView tvApproveStatus = (TextView) holder.getView( R.id.tv_approve_status );

            holder.setText( R.id.tv_pay_code, item.getPay_code_desc() );
            holder.setText( R.id.tv_start_date, TimeUtils.stamp2date( item.getStart_time() ) );
            holder.setText( R.id.tv_start_time, TimeUtils.stamp2time( item.getStart_time() ) );
            holder.setText( R.id.tv_end_date, TimeUtils.stamp2date( item.getEnd_time() ) );
            holder.setText( R.id.tv_end_time, TimeUtils.stamp2time( item.getEnd_time() ) );

            //设置我的事由数据
            ll_reason.setVisibility( View.GONE );
            // Each bind starts collapsed, showing the outline and hiding the full reason, so a
            // recycled row that had been expanded does not stay expanded.
            ll_reason_outline.setVisibility( View.VISIBLE );
            // With no reason, the expand arrow is hidden and both click listeners are cleared, so
            // a recycled row does not keep toggling with an earlier item's listeners.
            if (TextUtils.isEmpty(item.getReason())) {
                holder.setText(R.id.tv_reason_outline, item.getReason() );
                holder.setText(R.id.tv_reason, item.getReason() );
                llArrowExpand.setVisibility( View.GONE );
                ll_reason_outline.setOnClickListener( null );
                ll_reason.setOnClickListener( null );
            } else {
                holder.setText(R.id.tv_reason_outline, item.getReason() );
                holder.setText(R.id.tv_reason, item.getReason() );
                llArrowExpand.setVisibility( View.VISIBLE );
                //展开事由
                ll_reason_outline.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the outline swaps to the full reason, and tapping the full
                        // reason swaps back, so exactly one of the two is visible at a time.
                        ll_reason_outline.setVisibility( View.GONE );
                        ll_reason.setVisibility( View.VISIBLE );
                    }
                } );
                //收缩事由
                ll_reason.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_reason.setVisibility( View.GONE );
                        ll_reason_outline.setVisibility( View.VISIBLE );
                    }
                } );
            }

            tvApproveStatus.setText( item.getApproval_desc() );

            // Only statuses 1, 2 and 3 set a colour; any other value leaves whatever text colour
            // the view already had.
            int approval_status = item.getApproval_status();
            if ( approval_status == 1) {  // 待审批
                tvApproveStatus.setTextColor( getResources().getColor( R.color.Blue) );
            } else if (approval_status == 2) { // 已同意
                tvApproveStatus.setTextColor( getResources().getColor( R.color.main) );
            } else if (approval_status == 3) {  // 已拒绝
                tvApproveStatus.setTextColor( getResources().getColor( R.color.color_red) );
            }

            llApproveStatus.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the whole item passed as the "instance" extra.
                    Intent intent = new Intent(context, OTStatusDetailActivity.class);
                    intent.putExtra( "instance", item );
                    startActivity(intent);
                }
            } );
        }
    }
}
