/*
 * Shows approval requests of one kind, chosen by the RequestType intent extra. Pages of requests
 * are loaded over SOAP from an endpoint made of the stored IPAddress plus a per-type service path.
 * The user can filter by status, change the sort order, approve or reject with a note, or revoke.
 * Header clicks, the sort dialog and revoke all call refreshLayout.startRefresh, which runs
 * onRefresh; that resets the inherited pageNum to 1 and calls getApprocalList. The list callback
 * then replaces or extends list_data_M, which the adapter shares. The state that travels between
 * these steps is select_type, orderby_type, pageNum and list_data_M.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.AnnouncementM;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.ApprovalsListM;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.view.CircleImageView;
import com.selnolin.biotime.widget.CustomeDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ApprovalsActivity extends BaseActivity {

    /**
     * Picks the screen title, the SOAP service path for every request here, and which item fields
     * the adapter shows. Any value outside 1 to 5 matches no case, so no title is set and the path
     * is only the stored address.
     */
    private int RequestType = 1;// 1 Leave 2 Overtime  3 Manual Punch 4 Training  5 Schedule Change

    /**
     * Sent as approve_status in the list request. It changes only through the header clicks in
     * onViewClicked, which then call initSelect.
     */
    private int select_type = 1;//状态 0 历史 1 待处理  2 同意  3 拒绝
    /**
     * Sent as order_by and holds 1 or 2. initSelect resets it on every tab change (1 for pending,
     * 2 for the rest), and OrderbyDialog can overwrite it, so a sort choice lasts only until the
     * next tab switch.
     */
    private int orderby_type = 1;//排序方式

    /**
     * Backing list handed to MyAdapter by reference. The list callback clears and appends to it in
     * place before notifyDataSetChanged, so it must not be swapped for a new list object.
     */
    private List<ApprovalsListM> list_data_M = new ArrayList();
    private MyAdapter adapter;

    private List<AnnouncementM> list = new ArrayList();
    /**
     * 头显示区域
     */
    @BindView(R.id.rb_over_ap)
    RadioButton rbOverAp;
    @BindView(R.id.line_left_ap)
    LinearLayout lineLeftAp;
    @BindView(R.id.tv_approve_ap)
    TextView tvApproveAp;
    @BindView(R.id.line_right_ap)
    LinearLayout lineRightAp;
    @BindView(R.id.tv_reject_ap)
    TextView tvRejectAp;
    @BindView(R.id.rb_pending_ap)
    RadioButton rbPendingAp;
    @BindView(R.id.lay_deal_ap)
    LinearLayout layDealAp;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Views are bound before initView because initView uses the bound fields. RequestType must
     * also be read before initView, since the title and the first request depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvals);
        ButterKnife.bind(this);
        // A missing extra yields 0, which replaces the field's initial 1.
        RequestType = getIntent().getIntExtra("RequestType", 0);
        initView();
    }

    /**
     * Sets the title, fires the first page load with the loading flag on, wires the sort button
     * and the list, and installs the pull listener. Both pull directions end in
     * getApprocalList(false): refresh rewinds pageNum to 1 and load-more advances it, always
     * before the request reads it.
     */
    private void initView() {
        InitBaseMenuView();
        switch (RequestType) {
            case 1:
                changeTitle(getResources().getString(R.string.approvals_leave_title));
                break;
            case 2:
                changeTitle(getResources().getString(R.string.approvals_overtime_title));
                break;
            case 3:
                changeTitle(getResources().getString(R.string.approvals_manualPunch_title));
                break;
            case 4:
                changeTitle(getResources().getString(R.string.approvals_training_title));
                break;
            case 5:
                changeTitle(getResources().getString(R.string.approvals_schedule_title));
                break;
        }

        getApprocalList(true);

        // The inherited refresh button is reused as the sort button. It starts hidden because
        // select_type starts at pending (1), matching initSelect case 1.
        refresh.setVisibility(View.GONE);
        refresh.setImageResource(R.mipmap.ic_action_31);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrderbyDialog(context).show();
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter = new MyAdapter(context, R.layout.item_approvals, list_data_M));

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The increment happens before the request, and onFailure steps it back. Example:
                // on page 2, pulling up sends page_num 3; if that fails, pageNum returns to 2 and
                // the next pull asks for 3 again.
                pageNum++;
                getApprocalList(false);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                getApprocalList(false);
            }
        });
    }

    /**
     * Builds the endpoint from the stored base address plus the per-type path. It sends the
     * current status, page and sort order as the approval_list call, then merges the JSON array
     * reply into list_data_M. isshow is forwarded to SoapUtil.call and is true only for the first
     * load from initView.
     */
    private void getApprocalList(boolean isshow) {
        String APPROVAL_LIST = PreferencesUtils.getString("IPAddress");
        switch (RequestType) {
            case 1:
                APPROVAL_LIST += "BioTimeAppLeave/soap";
                break;
            case 2:
                APPROVAL_LIST += "BioTimeAppOverTime/soap";
                break;
            case 3:
                APPROVAL_LIST += "BioTimeAppManualLog/soap";
                break;
            case 4:
                APPROVAL_LIST += "BioTimeAppTraining/soap";
                break;
            case 5:
                APPROVAL_LIST += "BioTimeAppSchedule/soap";
                break;
        }

        SoapParams map = new SoapParams();
        map.put("approve_status", select_type);
        map.put("page_num", pageNum);
        map.put("order_by", orderby_type);

        // The request reads select_type, pageNum and orderby_type at call time, so any change to
        // them must come before this call.
        SoapUtil.getInstance(context).call(APPROVAL_LIST, "approval_list", map, isshow,
                null,
                new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object o, SoapSerializationEnvelope e, String requestName) {
                        LgU.d(o.toString());

                        // Page 1 replaces the list and later pages append. Example: a refresh
                        // returning 20 rows followed by a load-more returning 20 more leaves 40
                        // items.
                        if (pageNum == 1) {
                            list_data_M.clear();
                        }
                        // Gson reads the reply as an array of ApprovalsListM. The TypeToken
                        // supplies the generic List type, which is erased at runtime.
                        List<ApprovalsListM> list_M_item = new Gson()
                                .fromJson(o.toString(), new TypeToken<List<ApprovalsListM>>() {
                                }.getType());
                        list_data_M.addAll(list_M_item);
                        adapter.notifyDataSetChanged();
                        LgU.d(list_data_M.size() + "");
                    }

                    @Override
                    public void onFailure(Exception e, String requestName) {
                        // Undoes the increment from onLoadMore. Page 1 is never decremented, so
                        // pageNum stays at least 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String requestName, String status) {
                        // Runs after both success and failure. It stops whichever pull indicator
                        // is active and swaps in the empty view when no rows are held; an
                        // exception here is only printed.
                        try {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefreshing();

                            initEmpty(list_data_M.size() == 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Maps each header control to a status code (0, 1, 2 or 3). initSelect then updates the header
     * and order_by, and only after that does startRefresh reload page 1 with the new filter.
     * Reversing the last two calls would send the previous sort order.
     */
    @OnClick({R.id.rb_over_ap, R.id.rb_pending_ap, R.id.tv_approve_ap, R.id.tv_reject_ap})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_over_ap:
                select_type = 0;
                break;
            case R.id.rb_pending_ap:
                select_type = 1;
                break;
            case R.id.tv_approve_ap:
                select_type = 2;
                break;
            case R.id.tv_reject_ap:
                select_type = 3;
                break;
        }

        initSelect();
        refreshLayout.startRefresh();
    }

    /**
     * Pending (1) hides the secondary row and the sort button and uses order_by 1. History (0),
     * approved (2) and rejected (3) show both and use order_by 2. In case 2 or 3 the matching
     * label gets color d4 and the other white; in case 0 both are white. A value outside 0 to 3
     * changes nothing.
     */
    private void initSelect() {
        switch (select_type) {
            case 0:
                layDealAp.setVisibility(View.VISIBLE);
                lineLeftAp.setVisibility(View.INVISIBLE);
                lineRightAp.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.VISIBLE);

                tvApproveAp.setTextColor(getResources().getColor(R.color.white));
                tvRejectAp.setTextColor(getResources().getColor(R.color.white));
                orderby_type = 2;
                break;
            case 1:
                layDealAp.setVisibility(View.GONE);
                lineLeftAp.setVisibility(View.VISIBLE);
                lineRightAp.setVisibility(View.INVISIBLE);
                refresh.setVisibility(View.GONE);

                orderby_type = 1;
                break;
            case 2:
                layDealAp.setVisibility(View.VISIBLE);
                lineLeftAp.setVisibility(View.INVISIBLE);
                lineRightAp.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.VISIBLE);

                tvApproveAp.setTextColor(getResources().getColor(R.color.d4));
                tvRejectAp.setTextColor(getResources().getColor(R.color.white));
                orderby_type = 2;
                break;
            case 3:
                layDealAp.setVisibility(View.VISIBLE);
                lineLeftAp.setVisibility(View.INVISIBLE);
                lineRightAp.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.VISIBLE);

                tvApproveAp.setTextColor(getResources().getColor(R.color.white));
                tvRejectAp.setTextColor(getResources().getColor(R.color.d4));
                orderby_type = 2;
                break;
        }
    }

    /**
     * Binds each ApprovalsListM into item_approvals. Rows are recycled, so convert sets every
     * visibility, image and listener on each bind rather than relying on what a reused view last
     * showed.
     */
    private class MyAdapter extends CommonAdapter<ApprovalsListM> {
        public MyAdapter(Context mContext, int layoutId, List<ApprovalsListM> mDatas) {
            super(mContext, layoutId, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, ApprovalsListM item, int position) {
            //头像
            CircleImageView imgHeadItemap = (CircleImageView) holder.getView(R.id.img_head_itemap);
            // The photo value passes through LUtils.getImgUrl before Glide loads it. The same
            // image serves as placeholder and error fallback, so a failed load still shows an
            // image.
            String photo = item.getPhoto();
            Glide.with(ApprovalsActivity.this.context)
                    .load(LUtils.getImgUrl(photo))
                    .asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into(imgHeadItemap);

            // Apply time is formatted with the one-argument timedate; the type-specific fields
            // below use the two-argument overload with formats 1, 2 or 3.
            holder.setText(R.id.tv_creattime_itemap,
                    TimeUtils.timedate(item.getApply_time()));

            holder.setText(R.id.tv_pin_itemap, item.getPin());
            holder.setText(R.id.tv_name_itemap, item.getName());

            // The three text slots change meaning by RequestType. Leave, overtime and training
            // show start and end in format 1. Manual punch shows the single punch time twice, in
            // formats 2 and 3. Schedule change shows previous shift, current shift and category.
            switch (RequestType) {
                case 1:
                case 2:
                case 4:
                    holder.setText(R.id.tv_starttime_itemap,
                            TimeUtils.timedate(item.getStart(), 1));
                    holder.setText(R.id.tv_endtime_itemap,
                            TimeUtils.timedate(item.getEnd(), 1));
                    holder.setText(R.id.tv_type_itemap, item.getCategory());
                    break;
                case 3:
                    holder.setText(R.id.tv_starttime_itemap,
                            TimeUtils.timedate(item.getPunch_time(), 2));
                    holder.setText(R.id.tv_endtime_itemap,
                            TimeUtils.timedate(item.getPunch_time(), 3));
                    holder.setText(R.id.tv_type_itemap, item.getCategory());
                    break;
                case 5:
                    holder.setText(R.id.tv_type_itemap, item.getPrevious_shift());
                    holder.setText(R.id.tv_starttime_itemap, item.getCurrently_shift());
                    holder.setText(R.id.tv_endtime_itemap, item.getCategory());
                    break;
            }

            //item部分的各个点击处理
            final ImageView img_arrow = (ImageView) holder.getView(R.id.img_arrow_itemap);
            // These views are captured as finals for the click handlers below, which toggle them
            // without rebinding the row.
            final LinearLayout lay_bottom = (LinearLayout) holder.getView(R.id.lay_bottomall_itemap);
            final LinearLayout lay_swip_allow = (LinearLayout) holder.getView(R.id.lay_swip_allow);
            final LinearLayout lay_swip_reject = (LinearLayout) holder.getView(R.id.lay_swip_reject);
            final LinearLayout lay_swip_revoke = (LinearLayout) holder.getView(R.id.lay_swip_remove);
            // Every bind starts collapsed, so a row expanded for one item does not stay expanded
            // when it is recycled for another.
            img_arrow.setImageResource(R.mipmap.ic_action_33);
            lay_bottom.setVisibility(View.GONE);

            TextView tvReasonItemap = (TextView) holder.getView(R.id.tv_reason_itemap);
            ImageView imgClock = (ImageView) holder.getView(R.id.img_clock_tip);

            // Status 1 offers approve and reject and hides revoke and the state row. Status 2
            // offers revoke and shows tip ic_action_25. Any other value, not only 3, takes the
            // last branch with revoke and tip ic_action_26. Each branch shows the remark only when
            // it is non-empty, hiding the TextView otherwise so a recycled row never keeps an
            // earlier item's text.
            int approve_status = item.getApprove_status();
            if (approve_status == 1) {//待处理
                lay_swip_allow.setVisibility(View.VISIBLE);
                lay_swip_reject.setVisibility(View.VISIBLE);
                lay_swip_revoke.setVisibility(View.GONE);
                holder.getView(R.id.lay_approve_itemap).setVisibility(View.VISIBLE);
                holder.getView(R.id.lay_reject_itemap).setVisibility(View.VISIBLE);
                holder.getView(R.id.lay_revoke_itemap).setVisibility(View.GONE);
                holder.getView(R.id.lay_states_itemap).setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.getRemark())) {
                    tvReasonItemap.setVisibility(View.GONE);
                } else {
                    tvReasonItemap.setVisibility(View.VISIBLE);
                    tvReasonItemap.setText(item.getRemark());
                }
                imgClock.setImageResource(R.mipmap.img_clock_gray);
            } else if (approve_status == 2) {//通过
                lay_swip_allow.setVisibility(View.GONE);
                lay_swip_reject.setVisibility(View.GONE);
                lay_swip_revoke.setVisibility(View.VISIBLE);
                holder.getView(R.id.lay_approve_itemap).setVisibility(View.GONE);
                holder.getView(R.id.lay_reject_itemap).setVisibility(View.GONE);
                holder.getView(R.id.lay_revoke_itemap).setVisibility(View.VISIBLE);
                holder.getView(R.id.lay_states_itemap).setVisibility(View.VISIBLE);

                ImageView imgTipItemap = (ImageView) holder.getView(R.id.img_tip_itemap);
                imgTipItemap.setImageResource(R.mipmap.ic_action_25);
                if (TextUtils.isEmpty(item.getRemark())) {
                    tvReasonItemap.setVisibility(View.GONE);
                } else {
                    tvReasonItemap.setVisibility(View.VISIBLE);
                    tvReasonItemap.setText(item.getRemark());
                }
                imgClock.setImageResource(R.mipmap.img_clock_green);
            } else {//拒绝
                lay_swip_allow.setVisibility(View.GONE);
                lay_swip_reject.setVisibility(View.GONE);
                lay_swip_revoke.setVisibility(View.VISIBLE);
                holder.getView(R.id.lay_approve_itemap).setVisibility(View.GONE);
                holder.getView(R.id.lay_reject_itemap).setVisibility(View.GONE);
                holder.getView(R.id.lay_revoke_itemap).setVisibility(View.VISIBLE);
                holder.getView(R.id.lay_states_itemap).setVisibility(View.VISIBLE);

                ImageView imgTipItemap = (ImageView) holder.getView(R.id.img_tip_itemap);
                imgTipItemap.setImageResource(R.mipmap.ic_action_26);
                if (TextUtils.isEmpty(item.getRemark())) {
                    tvReasonItemap.setVisibility(View.GONE);
                } else {
                    tvReasonItemap.setVisibility(View.VISIBLE);
                    tvReasonItemap.setText(item.getRemark());
                }
                imgClock.setImageResource(R.mipmap.img_clock_red);
            }

            //同意
            lay_swip_allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DealNote(ApprovalsActivity.this.context, item.getCode(), 2).show();
                }
            });

            //拒绝
            lay_swip_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DealNote(ApprovalsActivity.this.context, item.getCode(), 3).show();
                }
            });

            //撤销
            lay_swip_revoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RevokeApply(item.getCode());
                }
            });

            //同意
            holder.getView(R.id.lay_approve_itemap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DealNote(ApprovalsActivity.this.context, item.getCode(), 2).show();
                }
            });

            //拒绝
            holder.getView(R.id.lay_reject_itemap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DealNote(ApprovalsActivity.this.context, item.getCode(), 3).show();
                }
            });

            //撤销
            holder.getView(R.id.lay_revoke_itemap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RevokeApply(item.getCode());
                }
            });

            //展开或隐藏
            img_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lay_bottom.getVisibility() == View.GONE) {
                        lay_bottom.setVisibility(View.VISIBLE);
                        lay_swip_allow.setVisibility(View.GONE);
                        lay_swip_reject.setVisibility(View.GONE);
                        lay_swip_revoke.setVisibility(View.GONE);
                        img_arrow.setImageResource(R.mipmap.img_arrowtop);
                    } else {
                        img_arrow.setImageResource(R.mipmap.ic_action_33);
                        lay_bottom.setVisibility(View.GONE);
                        boolean pending = item.getApprove_status() == 1;
                        lay_swip_allow.setVisibility(pending ? View.VISIBLE : View.GONE);
                        lay_swip_reject.setVisibility(pending ? View.VISIBLE : View.GONE);
                        lay_swip_revoke.setVisibility(pending ? View.GONE : View.VISIBLE);
                    }
                }
            });

            // The whole item area toggles exactly as the arrow does, so the two handlers must be
            // changed together.
            holder.getView(R.id.lay_item_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lay_bottom.getVisibility() == View.GONE) {
                        lay_bottom.setVisibility(View.VISIBLE);
                        lay_swip_allow.setVisibility(View.GONE);
                        lay_swip_reject.setVisibility(View.GONE);
                        lay_swip_revoke.setVisibility(View.GONE);
                        img_arrow.setImageResource(R.mipmap.img_arrowtop);
                    } else {
                        img_arrow.setImageResource(R.mipmap.ic_action_33);
                        lay_bottom.setVisibility(View.GONE);
                        boolean pending = item.getApprove_status() == 1;
                        lay_swip_allow.setVisibility(pending ? View.VISIBLE : View.GONE);
                        lay_swip_reject.setVisibility(pending ? View.VISIBLE : View.GONE);
                        lay_swip_revoke.setVisibility(pending ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Shows either the list or the llScwu placeholder, never both at once.
     */
    private void initEmpty(boolean isSowEmpty) {
        if (isSowEmpty) {
            recyclerview.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom sheet for choosing order_by. Each option writes straight into the activity's
     * orderby_type, and the confirm button only starts a refresh that sends that value; it does
     * not dismiss the sheet.
     */
    public class OrderbyDialog extends BottomBaseDialog<OrderbyDialog> {

        private LinearLayout mLayRbySb;
        private ImageView mImgRbySb;
        private LinearLayout mLayAbySb;
        private ImageView mImgAbySb;
        private Button mBtnSb;

        Context context;

        public OrderbyDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(context, R.layout.popu_sortby, null);
            mLayRbySb = (LinearLayout) inflate.findViewById(R.id.lay_rby_sb);
            mImgRbySb = (ImageView) inflate.findViewById(R.id.img_rby_sb);
            mLayAbySb = (LinearLayout) inflate.findViewById(R.id.lay_aby_sb);
            mImgAbySb = (ImageView) inflate.findViewById(R.id.img_aby_sb);
            mBtnSb = (Button) inflate.findViewById(R.id.btn_sb);
            // Marks the current value when the sheet opens: the first option for 1, the second for
            // any other value.
            if (orderby_type == 1){
                mImgRbySb.setImageResource(R.mipmap.ic_action_04);
                mImgAbySb.setImageResource(R.mipmap.ic_action_05);
            }else {
                mImgRbySb.setImageResource(R.mipmap.ic_action_05);
                mImgAbySb.setImageResource(R.mipmap.ic_action_04);
            }
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            mLayRbySb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes effect immediately in the shared field, even if the user never presses
                    // confirm, so the next pull also uses it.
                    orderby_type = 1;
                    mImgRbySb.setImageResource(R.mipmap.ic_action_04);
                    mImgAbySb.setImageResource(R.mipmap.ic_action_05);
                }
            });

            mLayAbySb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderby_type = 2;
                    mImgRbySb.setImageResource(R.mipmap.ic_action_05);
                    mImgAbySb.setImageResource(R.mipmap.ic_action_04);
                }
            });

            mBtnSb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onRefresh rewinds pageNum to 1, so the new order applies from the first
                    // page.
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    /**
     * Note dialog for approving (status 2) or rejecting (status 3) one request identified by code.
     * OK passes the trimmed note text to DealRequest; the close and cancel controls only dismiss.
     */
    public class DealNote extends BaseDialog {

        private Button mBtncanclePopuAn;
        private EditText mEtPopuAn;
        private Button mBtnokPopuAn;
        private ImageView mImgclosePopuAn;

        String str_old_isp = "";
        String str_old_iswc = "";
        String str_old_isfk = "";
        Context context;

        private int code = 0;
        private int approve_status = 1;

        public DealNote(Context context, int code, int approve_status) {
            super(context);
            this.context = context;
            this.code = code;
            this.approve_status = approve_status;
        }

        @Override
        public View onCreateView() {
            // Takes 85% of the screen width, bounces in from the top and slides out downward.
            widthScale(0.85f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());
            View inflate = View.inflate(context, R.layout.popu_appnote,
                    null);
            mBtncanclePopuAn = (Button) inflate.findViewById(R.id.btncancle_popu_an);
            mEtPopuAn = (EditText) inflate.findViewById(R.id.et_popu_an);
            mBtnokPopuAn = (Button) inflate.findViewById(R.id.btnok_popu_an);
            mImgclosePopuAn = (ImageView) inflate.findViewById(R.id.imgclose_popu_an);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            mImgclosePopuAn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            mBtnokPopuAn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then sends. An empty note is sent as an empty remark
                    // string.
                    dismiss();
                    DealRequest(code, approve_status, mEtPopuAn.getText().toString().trim());
                }
            });

            mBtncanclePopuAn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 同意或拒绝
     */
    private void DealRequest(int code, int approve_status, String remark) {
        // Chooses the endpoint the same way as getApprocalList, then sends the approve call with
        // the code, status 2 or 3, and the remark.
        String APPROVAL_OPERATIONS = PreferencesUtils.getString("IPAddress");
        switch (RequestType) {
            case 1:
                APPROVAL_OPERATIONS += "BioTimeAppLeave/soap";
                break;
            case 2:
                APPROVAL_OPERATIONS += "BioTimeAppOverTime/soap";
                break;
            case 3:
                APPROVAL_OPERATIONS += "BioTimeAppManualLog/soap";
                break;
            case 4:
                APPROVAL_OPERATIONS += "BioTimeAppTraining/soap";
                break;
            case 5:
                APPROVAL_OPERATIONS += "BioTimeAppSchedule/soap";
                break;
        }

        SoapParams map = new SoapParams();
        map.put("code", code);
        map.put("approve_status", approve_status);
        map.put("remark", remark);


        SoapUtil.getInstance(context).call(APPROVAL_OPERATIONS, "approve", map, true,
                null,
                new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object o, SoapSerializationEnvelope e, String requestName) throws Exception {
                        LgU.d(o.toString());

                        // Reloads page 1 directly, without the pull animation and before reading
                        // the reply, so the list is refreshed even if parsing below throws.
                        // JSONObject.getString throws when message is absent, and that exception
                        // leaves onSuccess, which is declared to throw.
                        pageNum = 1;
                        getApprocalList(false);

                        JSONObject json = new JSONObject(o.toString());
                        if (!TextUtils.isEmpty(json.getString("message"))) {
                            new CustomeDialog(context, requestName);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String requestName) {
                        // A failed approve call is only printed; the list is not reloaded.
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String requestName, String status) {

                    }
                });
    }

    /**
     * 撤销
     */
    private void RevokeApply(int code) {
        // Sends revoke with only the request code, using the same per-type endpoint choice as the
        // other calls.
        String APPROVAL_REVOKE = PreferencesUtils.getString("IPAddress");
        switch (RequestType) {
            case 1:
                APPROVAL_REVOKE += "BioTimeAppLeave/soap";
                break;
            case 2:
                APPROVAL_REVOKE += "BioTimeAppOverTime/soap";
                break;
            case 3:
                APPROVAL_REVOKE += "BioTimeAppManualLog/soap";
                break;
            case 4:
                APPROVAL_REVOKE += "BioTimeAppTraining/soap";
                break;
            case 5:
                APPROVAL_REVOKE += "BioTimeAppSchedule/soap";
                break;
        }

        SoapParams map = new SoapParams();
        map.put("code", code);


        SoapUtil.getInstance(context).call(APPROVAL_REVOKE, "revoke", map, true,
                null,
                new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object o, SoapSerializationEnvelope e, String requestName) throws Exception {
                        // Unlike DealRequest, this reloads through startRefresh, which shows the
                        // pull indicator and reaches onRefresh to reset pageNum to 1. It also runs
                        // before the reply is parsed.
                        refreshLayout.startRefresh();

                        LgU.d(o.toString());

                        JSONObject json = new JSONObject(o.toString());
                        if (!TextUtils.isEmpty(json.getString("message"))) {
                            new CustomeDialog(context, requestName);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String requestName) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String requestName, String status) {

                    }
                });
    }
}
