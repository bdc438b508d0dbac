/*
 * Shows one person's recent punch records, fetched page by page from a SOAP service and grouped by
 * category, each category drawn as a row holding its own nested list of punches. onCreate reads
 * the person's pin from the intent, builds the views and loads the first page. Pull-to-refresh
 * resets pageNum to 1 and load-more raises it, and both call getData. Its callbacks share
 * list_data_M with the outer adapter: success clears the list on page 1 and then appends, failure
 * rolls pageNum back, and finish stops the refresh indicators and swaps in the empty placeholder
 * when no rows remain.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.RecentPunches_M;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 最近（在线）打卡记录
 */

public class RecentPunchesPerson extends BaseActivity {
    @BindView(R.id.lv_rencent_m)
    RecyclerView lvRencentM;
    @BindView(R.id.refresh_rpm)
    TwinklingRefreshLayout refreshRpm;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;

    private LinearLayoutManager linearLayoutManager;
    /**
     * str_pin is sent as the "pin" SOAP parameter on every request.
     */
    private String str_pin = "", employee_nested = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recnet_punches_person);
        ButterKnife.bind(this);

        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle, normally carrying "PersonPin".
        str_pin = getIntent().getExtras().getString("PersonPin");

        initView();
        // Only the first load asks SoapUtil for its dialog; later loads come from the refresh
        // layout, which shows its own indicator.
        getData(true);
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.clockInPage_label_recentPunch));
        InitBaseBackView();

        InitBaseRefreshView();
        // The title-bar refresh button just starts the layout's refresh, so it takes the same
        // onRefresh path as a pull gesture.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRpm.startRefresh();
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        lvRencentM.setLayoutManager(linearLayoutManager);
        lvRencentM.setItemAnimator(new DefaultItemAnimator());
        // The adapter wraps list_data_M itself, so getData can change that list in place and only
        // needs notifyDataSetChanged.
        adapter_M = new MyAdapter_M(context, R.layout.item_m_punches, list_data_M);
        lvRencentM.setAdapter(adapter_M);

        refreshRpm.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes onSuccess clear the old rows before adding the new
                // ones.
                pageNum = 1;
                getData(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request; onFailure lowers it again so a failed
                // load-more is retried at the same page.
                pageNum++;
                getData(false);
            }
        });
    }

    /**
     * Backing list shared by the outer adapter and the SOAP callbacks; it grows by one page of
     * categories on each successful load-more.
     */
    List<RecentPunches_M> list_data_M = new ArrayList<>();
    private MyAdapter_M adapter_M = null;

    private void getData(boolean needShowDialog) {
        // The stored address is used as a plain prefix with no separator added, so it must already
        // end in whatever the path needs.
        String soapUrl = PreferencesUtils.getString("IPAddress") + "BioTimeAppClockIn/soap";
        SoapParams params = new SoapParams();
        // TextUtils.isEmpty is also true for null, so a missing pin is sent as an empty string
        // rather than null.
        if (!TextUtils.isEmpty(str_pin)) {
            params.put("pin", str_pin);
        } else {
            params.put("pin", "");
        }
        params.put("page_num", pageNum);
        // Wall-clock time in whole seconds, cut off by integer division; for example 5999 ms
        // becomes 5.
        params.put("current_day", System.currentTimeMillis() / 1000);
        SoapUtil.getInstance(context).call(soapUrl, "pull_all_transaction",
                params, needShowDialog, null, new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object result, SoapSerializationEnvelope envelope, String url) throws Exception {
                        // Clearing here rather than when the refresh starts keeps the old rows on
                        // screen until the new page has arrived.
                        if (pageNum == 1) {
                            list_data_M.clear();
                        }

                        // The result text is parsed as a JSON array of categories, each carrying
                        // its own item list.
                        List<RecentPunches_M> list = new Gson().fromJson(result.toString(),
                                new TypeToken<List<RecentPunches_M>>() {
                                }.getType());
                        list_data_M.addAll(list);
                        adapter_M.notifyDataSetChanged();
                        LgU.d("" + list_data_M.size());
                    }

                    @Override
                    public void onFailure(Exception e, String url) {
                        // The check stops pageNum from falling below 1 after a failed refresh,
                        // since a refresh has already set it to 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String responseString, String url) {
                        // Both finish calls are made every time, because this handler cannot tell
                        // whether a refresh or a load-more started the request.
                        try {
                            refreshRpm.finishLoadmore();
                            refreshRpm.finishRefreshing();
                            initEmpty(list_data_M.size() == 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows either the list or the placeholder, never both.
     */
    private void initEmpty(boolean isEmpty) {
        if (isEmpty) {
            lvRencentM.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            lvRencentM.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }


    /**
     * Outer adapter with one row per category; each row hosts a nested RecyclerView for that
     * category's punches.
     */
    private class MyAdapter_M extends CommonAdapter<RecentPunches_M> {

        public MyAdapter_M(Context context, int layoutId, List<RecentPunches_M> list_dates) {
            super(context, layoutId, list_dates);
        }

        @Override
        protected void convert(ViewHolder holder, RecentPunches_M itemDate, int position) {
            holder.setText(R.id.tv_title_item_mpunches, itemDate.getCategory());

            // A new detail adapter is built on every bind, so a recycled row always shows the
            // items of the category now bound to it.
            MyAdapter_MDetail adapter_m_detail = new MyAdapter_MDetail
                    (context, R.layout.item_m_detail_punches, itemDate.getItems());
            RecyclerView rlv_item_mpunches = holder.getView(R.id.rlv_item_mpunches);
            linearLayoutManager = new LinearLayoutManager(context);
            rlv_item_mpunches.setLayoutManager(linearLayoutManager);
            rlv_item_mpunches.setItemAnimator(new DefaultItemAnimator());
            rlv_item_mpunches.setAdapter(adapter_m_detail);
            adapter_m_detail.notifyDataSetChanged();
        }
    }

    private class MyAdapter_MDetail extends CommonAdapter<RecentPunches_M.ItemsBean> {

        /**
         * Private copy of the items, used only to find the last position when deciding whether to
         * show the divider.
         */
        List<RecentPunches_M.ItemsBean> list_dates = new ArrayList<>();

        public MyAdapter_MDetail(Context context, int layoutId, List<RecentPunches_M.ItemsBean> list_dates) {
            super(context, layoutId, list_dates);
            this.list_dates.clear();
            this.list_dates.addAll(list_dates);
        }

        @Override
        protected void convert(ViewHolder holder, RecentPunches_M.ItemsBean itemDate, int position) {
            TextView tv_line = holder.getView(R.id.tv_line_detail);
            // The divider under the last row is hidden; with 3 items, position 2 hides it while
            // positions 0 and 1 show it.
            if (position == list_dates.size() - 1) {
                tv_line.setVisibility(View.GONE);
            } else {
                tv_line.setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_time_detail, TimeUtils.str2time(itemDate.getPunch_time(), ""));
            holder.setText(R.id.tv_type_detail, itemDate.getPunch_type());
            holder.setText(R.id.tv_ads_detail, itemDate.getDescribe());
            try {
                TextView tv_temperature = holder.getView(R.id.tv_temperature);
                // The first time a view is bound, its default text colors are stored in a tag. A
                // recycled view that was turned red for an abnormal reading can then be restored
                // to those colors.
                if (tv_temperature.getTag(R.id.tv_temperature) == null) {
                    tv_temperature.setTag(R.id.tv_temperature, tv_temperature.getTextColors());
                }
                holder.setText(R.id.tv_temperature, itemDate.getTemperature());
                if (itemDate.isAbnormal()) {
                    holder.setTextColor(R.id.tv_temperature, getResources().getColor(R.color.color_red));
                } else {
                    tv_temperature.setTextColor((ColorStateList) tv_temperature.getTag(R.id.tv_temperature));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView img_tip_detail = holder.getView(R.id.img_tip_detail);
            // Source 1 picks img_fprint_gray, source 2 picks img_finger_gray, and any other value
            // falls back to ic_action_28.
            if (itemDate.getSource() == 1) {
                img_tip_detail.setImageResource(R.mipmap.img_fprint_gray);
            } else if (itemDate.getSource() == 2) {
                img_tip_detail.setImageResource(R.mipmap.img_finger_gray);
            } else {
                img_tip_detail.setImageResource(R.mipmap.ic_action_28);
            }
        }
    }
}
