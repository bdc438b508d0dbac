/*
 * Shows the detail screen for one notification or request: it reads the applicant and time notes
 * from the launching Intent, lays out the header by notification category, and loads the approval
 * flow list over SOAP. Control runs from onCreate to initView, which sets up the header and list,
 * and then to getdata, which fills list_data and refreshes MyAdapter_NDetail. Pull-to-refresh
 * resets pageNum and calls getdata again. When type_detail is 1, a delete button is revealed;
 * tapping it opens a confirm dialog, and a confirmed choice calls the cancel service and closes
 * the screen.
 */
package com.selnolin.biotime.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.Notify_applyDetailM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.CustomeDialog;
import com.selnolin.biotime.widget.CustomeSelectDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class NotifyDetail extends BaseActivity {

    @BindView(R.id.img_head_nd)
    RoundedImageView imgHeadNd;
    @BindView(R.id.tv_name_nd)
    TextView tvNameNd;
    @BindView(R.id.tv_date1_nd)
    TextView tvDate1Nd;
    @BindView(R.id.tv_time1_nd)
    TextView tvTime1Nd;
    @BindView(R.id.lay_time1_nd)
    LinearLayout layTime1Nd;
    @BindView(R.id.tv_type1_nd)
    TextView tvType1Nd;
    @BindView(R.id.img_split_nd)
    ImageView imgSplitNd;
    @BindView(R.id.tv_date2_nd)
    TextView tvDate2Nd;
    @BindView(R.id.tv_time2_nd)
    TextView tvTime2Nd;
    @BindView(R.id.lay_time2_nd)
    LinearLayout layTime2Nd;
    @BindView(R.id.tv_type2_nd)
    TextView tvType2Nd;
    @BindView(R.id.lv_rencent_nd)
    RecyclerView lvRencentNd;
    @BindView(R.id.refresh_nd)
    TwinklingRefreshLayout refreshNd;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.lay_del_nd)
    FrameLayout layDelNd;

    /**
     * Kept in a field so the confirm dialog built in onViewClicked stays referenced while its
     * callback may still fire.
     */
    private CustomeSelectDialog customeDialog;

    /**
     * Category sent to both services as "category"; it also picks the header layout in initView.
     * Values 1 to 7 each have a branch.
     */
    private int notify_type = 1;
    /**
     * Record identifier sent to both services as "code".
     */
    private int code_detail = 0;
    private String str_photo = "";
    private String str_name = "";
    /**
     * Depending on notify_type, the start and end notes are either timestamps formatted by
     * TimeUtils or text shown as they are.
     */
    private String str_startnote = "";
    private String str_endnote = "";

    private LinearLayoutManager linearLayoutManager;
    private MyAdapter_NDetail adapter_nd;
    /**
     * Backing list shared with the adapter, which reads its size to find the last row; it is
     * mutated in place so the adapter keeps the same reference.
     */
    private List<Notify_applyDetailM.ItemsBean> list_data = new ArrayList<>();
    /**
     * Only the value 1 makes the delete button appear after a successful load.
     */
    private int type_detail = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);
        ButterKnife.bind(this);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent NotifyID gives notify_type
            // 0, which matches no case in the switch.
            type_detail = mIntent.getExtras().getInt("Type_Detail");
            notify_type = mIntent.getExtras().getInt("NotifyID");
            code_detail = mIntent.getExtras().getInt("Code_Detail");
            str_photo = mIntent.getExtras().getString("AddAnnount");
            str_name = mIntent.getExtras().getString("Name");
            str_startnote = mIntent.getExtras().getString("Start_note");
            str_endnote = mIntent.getExtras().getString("End_note");
        }

        // initView must run first, since getdata's callbacks use the adapter and refresh layout it
        // sets up.
        initView();
        // The first load passes true; later refreshes pass false.
        getdata(true);
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        // Tapping this control starts the refresh layout's own refresh, which then reaches getdata
        // through the listener below.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshNd != null) refreshNd.startRefresh();
            }
        });

        Glide.with(context).load(LUtils.getImgUrl(str_photo)).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgHeadNd);
        tvNameNd.setText(str_name);

        // Categories 1, 2 and 4 show both date/time pairs with the same separator drawable.
        // Category 3 shows the start note as text plus the end date/time. Category 5 shows the two
        // notes as text with an arrow between them. Categories 6 and 7 hide every time field and
        // the separator. Any other value keeps the layout's defaults and leaves the title
        // unchanged.
        switch (notify_type) {
            case 1:
                changeTitle(getResources().getString(R.string.notification_title_leave));
                tvType1Nd.setVisibility(View.GONE);
                tvType2Nd.setVisibility(View.GONE);
                imgSplitNd.setBackground(getResources().getDrawable(R.drawable.h_lingg));
                // Mode 3 output goes into the date views and mode 2 output into the time views,
                // for both the start and end notes.
                tvDate1Nd.setText(TimeUtils.timedate(str_startnote, 3));
                tvTime1Nd.setText(TimeUtils.timedate(str_startnote, 2));
                tvDate2Nd.setText(TimeUtils.timedate(str_endnote, 3));
                tvTime2Nd.setText(TimeUtils.timedate(str_endnote, 2));
                break;
            case 2:
                changeTitle(getResources().getString(R.string.notification_title_overtime));
                tvType1Nd.setVisibility(View.GONE);
                tvType2Nd.setVisibility(View.GONE);
                tvDate1Nd.setText(TimeUtils.timedate(str_startnote, 3));
                tvTime1Nd.setText(TimeUtils.timedate(str_startnote, 2));
                tvDate2Nd.setText(TimeUtils.timedate(str_endnote, 3));
                tvTime2Nd.setText(TimeUtils.timedate(str_endnote, 2));
                imgSplitNd.setBackground(getResources().getDrawable(R.drawable.h_lingg));
                break;
            case 3:
                changeTitle(getResources().getString(R.string.notification_title_manualPunch));
                tvType1Nd.setVisibility(View.VISIBLE);
                layTime1Nd.setVisibility(View.GONE);
                tvType2Nd.setVisibility(View.GONE);
                imgSplitNd.setVisibility(View.GONE);
                tvType1Nd.setText(str_startnote);
                tvDate2Nd.setText(TimeUtils.timedate(str_endnote, 3));
                tvTime2Nd.setText(TimeUtils.timedate(str_endnote, 2));
                break;
            case 4:
                changeTitle(getResources().getString(R.string.notification_title_training));
                tvType1Nd.setVisibility(View.GONE);
                tvType2Nd.setVisibility(View.GONE);
                tvDate1Nd.setText(TimeUtils.timedate(str_startnote, 3));
                tvTime1Nd.setText(TimeUtils.timedate(str_startnote, 2));
                tvDate2Nd.setText(TimeUtils.timedate(str_endnote, 3));
                tvTime2Nd.setText(TimeUtils.timedate(str_endnote, 2));
                imgSplitNd.setBackground(getResources().getDrawable(R.drawable.h_lingg));
                break;
            case 5:
                changeTitle(getResources().getString(R.string.notification_title_schedule));
                tvType1Nd.setVisibility(View.VISIBLE);
                tvType2Nd.setVisibility(View.VISIBLE);
                layTime1Nd.setVisibility(View.GONE);
                layTime2Nd.setVisibility(View.GONE);
                tvType1Nd.setText(str_startnote);
                tvType2Nd.setText(str_endnote);
                imgSplitNd.setBackground(getResources().getDrawable(R.mipmap.arrow_right_green));
                break;
            case 6:
                changeTitle(getResources().getString(R.string.notification_title_announcement));
                tvType1Nd.setVisibility(View.GONE);
                layTime1Nd.setVisibility(View.GONE);
                layTime2Nd.setVisibility(View.GONE);
                tvType2Nd.setVisibility(View.GONE);
                imgSplitNd.setVisibility(View.GONE);
                break;
            case 7:
                changeTitle(getResources().getString(R.string.notification_title_attendanceException));
                tvType1Nd.setVisibility(View.GONE);
                layTime1Nd.setVisibility(View.GONE);
                layTime2Nd.setVisibility(View.GONE);
                tvType2Nd.setVisibility(View.GONE);
                imgSplitNd.setVisibility(View.GONE);
                break;
        }

        // Only pull-to-refresh is enabled; load-more and auto load-more are switched off, so
        // onLoadMore is not reached through normal use.
        refreshNd.setEnableRefresh(true);
        refreshNd.setEnableLoadmore(false);
        refreshNd.setAutoLoadMore(false);
        linearLayoutManager = new LinearLayoutManager(this);
        lvRencentNd.setLayoutManager(linearLayoutManager);
        lvRencentNd.setItemAnimator(new DefaultItemAnimator());
        adapter_nd = new MyAdapter_NDetail(context, R.layout.item_applydetail, list_data);
        lvRencentNd.setAdapter(adapter_nd);
        refreshNd.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Resetting pageNum to 1 makes onSuccess replace the list instead of appending to
                // it.
                pageNum = 1;
                getdata(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                pageNum++;
                getdata(false);
            }
        });
    }

    /**
     * Posts category and code to the notification service's pull_approve_flow method and has
     * SoapUtil map the reply into Notify_applyDetailM. The server address comes from the stored
     * IPAddress preference, with the service path appended.
     */
    private void getdata(boolean isDialog) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppNotification/soap";
        SoapParams params = new SoapParams();
        params.put("category", notify_type);
        params.put("code", code_detail);

        SoapUtil.getInstance(context).call(url, "pull_approve_flow", params, isDialog, Notify_applyDetailM.class, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object data, SoapSerializationEnvelope env, String flag) throws Exception {
                LgU.d(data.toString());
                Notify_applyDetailM me = (Notify_applyDetailM) data;
                // For example, when pageNum is 1 and the reply holds 3 items, the list ends with
                // exactly those 3; any other pageNum appends them to the existing rows.
                if (pageNum == 1) list_data.clear();
                list_data.addAll(me.getItems());
                adapter_nd.notifyDataSetChanged();
                LgU.d("" + list_data.size());

                // The GONE check means the zoom-in animation plays only the first time the button
                // is revealed, not on every refresh.
                if (type_detail == 1) {
                    if (layDelNd.getVisibility() == View.GONE) {
                        layDelNd.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.ZoomIn).duration(800).playOn(layDelNd);
                    }
                } else {
                    layDelNd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception ex, String flag) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish(String result, String flag) {
                try {
                    refreshNd.finishLoadmore();
                    refreshNd.finishRefreshing();
                    // An empty list swaps the RecyclerView for the llScwu placeholder.
                    initEmpty(list_data.size() == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEmpty(boolean isEmpty) {
        if (isEmpty) {
            lvRencentNd.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            lvRencentNd.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.lay_del_nd)
    public void onViewClicked() {
        String exStr1 = getString(R.string.DelRequest);

        customeDialog = new CustomeSelectDialog(2, context, exStr1, getResources().getColor(R.color.Blue),
                getResources().getColor(R.color.Blue), new CustomeSelectDialog.onSelectFinishCallBack() {
            @Override
            public void doBack() {
            }

            @Override
            public void doWork(boolean isOk) {
                if (isOk) {
                    CancleMyRequest();
                }
            }
        });
    }

    /**
     * Calls cancel on the application service with the same code and category that loaded this
     * screen. No result class is passed, so the reply arrives as raw data and is parsed as JSON.
     */
    private void CancleMyRequest() {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppMyApplication/soap";
        SoapParams params = new SoapParams();
        params.put("code", code_detail);
        params.put("category", notify_type);

        SoapUtil.getInstance(context).call(url, "cancel", params, true, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object data, SoapSerializationEnvelope env, String flag) throws Exception {
                // Posted before the reply is parsed, so EventBus subscribers receive UpMyStatus
                // even if the JSON parsing below throws.
                EventBus.getDefault().post(new MessageEvent("UpMyStatus", 1));
                LgU.d(data.toString());
                JSONObject json = new JSONObject(data.toString());
                // Only a non-empty message field opens a CustomeDialog. JSONObject.getString
                // throws when the key is absent, and that skips finish().
                if (!TextUtils.isEmpty(json.getString("message"))) {
                    new CustomeDialog(context, flag);
                }
                // Closes this screen once the cancellation succeeds.
                finish();
            }

            @Override
            public void onFailure(Exception ex, String flag) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish(String result, String flag) {
            }
        });
    }

    // *******************************适配器****************************
    private class MyAdapter_NDetail extends CommonAdapter<Notify_applyDetailM.ItemsBean> {

        public MyAdapter_NDetail(Context context, int layoutId, List<Notify_applyDetailM.ItemsBean> datas) {
            super(context, layoutId, datas);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(ViewHolder holder, Notify_applyDetailM.ItemsBean me, int position) {
            // The divider under a row is hidden only for the last item of list_data, so the flow
            // line ends at the final step.
            if (position == list_data.size() - 1)
                holder.getView(R.id.tv_line_itemad).setVisibility(View.INVISIBLE);
            else holder.getView(R.id.tv_line_itemad).setVisibility(View.VISIBLE);

            int status = me.getApprove_status();
            ImageView imgStates = holder.getView(R.id.img_states_itemad);
            TextView tvStates = holder.getView(R.id.tv_approve_itemad);
            // Status 1, 2 and 3 each get their own icon and text colour, shown in blue, the main
            // colour and red.
            if (status == 1) {
                imgStates.setImageResource(R.mipmap.img_request_ing);
                tvStates.setTextColor(getResources().getColor(R.color.Blue));
            } else if (status == 2) {
                imgStates.setImageResource(R.mipmap.img_reques_ok);
                tvStates.setTextColor(getResources().getColor(R.color.main));
            } else if (status == 3) {
                imgStates.setImageResource(R.mipmap.img_request_error);
                tvStates.setTextColor(getResources().getColor(R.color.color_red));
            }

            String photo = me.getPhoto();
            Glide.with(context).load(LUtils.getImgUrl(photo)).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_head_itemad));
            holder.setText(R.id.tv_name_itemad, me.getName());
            tvStates.setText(me.getApprove_describe());

            // An action time of 0 shows an empty time rather than a formatted value; any other
            // value is formatted with mode 1.
            if (me.getAction_time() == 0 || TextUtils.isEmpty(me.getAction_time() + "")) {
                holder.setText(R.id.tv_time_itemad, "");
            } else {
                holder.setText(R.id.tv_time_itemad, TimeUtils.timedate(me.getAction_time(), 1));
            }

            LinearLayout layBottom = holder.getView(R.id.lay_bottom_itemad);
            // The remark area is shown only when a remark exists, so rows without one take no
            // extra space.
            if (!TextUtils.isEmpty(me.getRemark())) {
                layBottom.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_remark_itemad, me.getRemark());
            } else {
                layBottom.setVisibility(View.GONE);
            }
        }
    }
    // **************************适配器结束*************************
}
