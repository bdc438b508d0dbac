/*
 * Shows a two-tab screen of recent clock-in records: the user's own punches grouped by category,
 * or a list of all employees. Both tabs load pages from the same SOAP operation, and the type
 * field chooses which pin is sent and which list the reply fills. Pull-to-refresh resets the
 * shared pageNum to 1 and load-more increments it, so one page counter serves whichever tab is
 * active. Each request ends by stopping both refresh layouts and calling initEmpty, which swaps
 * between the active list and the empty view. Tapping an employee opens RecentPunchesPerson for
 * that pin.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.EmpListM;
import com.selnolin.biotime.bean.RecentPunches_M;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.view.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class RecentPunchesActivity extends BaseActivity {
    /**
     * Stays true until the employee tab is first opened, so that first visit loads directly
     * through getdata instead of through a pull-refresh.
     */
    private boolean isfirst = true;
    @BindView(R.id.rb_house_check_1)
    RadioButton rbHouseCheck1;
    @BindView(R.id.activity_recent_punches)
    LinearLayout activityRecentPunches;
    @BindView(R.id.rb_house_check_2)
    RadioButton rbHouseCheck2;
    @BindView(R.id.rg_house_check)
    RadioGroup rgHouseCheck;
    @BindView(R.id.lv_rencent_m)
    RecyclerView lvRencentM;
    @BindView(R.id.lv_rencent_e)
    RecyclerView lvRencentE;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.refresh_rpm)
    TwinklingRefreshLayout refreshRpm;
    @BindView(R.id.refresh_rpe)
    TwinklingRefreshLayout refreshRpe;
    private int type = 1; //1：本人打卡 2：所有员工
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManager2;
    /**
     * These lists are the same instances the two adapters hold, so clearing or appending here and
     * then notifying the adapter is how the lists on screen change.
     */
    List<RecentPunches_M> list_data_M = new ArrayList<>();
    List<EmpListM> list_data_E = new ArrayList<>();
    private MyAdapter_M adapter_M = null;
    private MyAdapter_E adapter_E = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_punches);
        ButterKnife.bind(this);
        init();
        // The initial load always uses type 1 (own punches) and passes isBar as true; later loads
        // from the refresh layouts pass false.
        getdata(true);
    }

    /**
     * Sets type before starting any load, because getdata and the refresh listeners read type at
     * request time to choose the pin and the target list.
     */
    @OnClick({R.id.rb_house_check_1, R.id.rb_house_check_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_house_check_1: {
                type = 1;
                // startRefresh runs refreshRpm's onRefresh listener, which resets pageNum to 1 and
                // calls getdata.
                refreshRpm.startRefresh();
            }
            break;
            case R.id.rb_house_check_2: {
                type = 2;
                // On the first switch to tab 2, pageNum is reset here because the direct getdata
                // call bypasses the onRefresh listener that would otherwise reset it.
                if (isfirst) {
                    pageNum = 1;
                    getdata(true);
                    isfirst = false;
                } else {
                    refreshRpe.startRefresh();
                }
            }
            break;
        }
        // Stops any refresh or load-more animation still running on the tab just left, so it does
        // not keep spinning while hidden.
        try{
            if (type==1){
                refreshRpe.finishLoadmore();
                refreshRpe.finishRefreshing();
            }else if (type==2){
                refreshRpm.finishLoadmore();
                refreshRpm.finishRefreshing();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Updates visibility right away, before the new request finishes, so the newly selected
        // tab shows its cached data or the empty view.
        initEmpty();
    }

    private void init() {

        changeTitle(this.getResources().getString(R.string.clockInPage_label_recentPunch));
        InitBaseBackView();
        InitBaseRefreshView();

        // The title-bar refresh button starts a pull-refresh on whichever tab is active rather
        // than calling getdata itself.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    refreshRpm.startRefresh();
                } else if (type == 2) {
                    refreshRpe.startRefresh();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        lvRencentM.setLayoutManager(linearLayoutManager);
        lvRencentM.setItemAnimator(new DefaultItemAnimator());
        adapter_M = new MyAdapter_M(context, R.layout.item_m_punches, list_data_M);
        lvRencentM.setAdapter(adapter_M);

        linearLayoutManager2 = new LinearLayoutManager(this);
        lvRencentE.setLayoutManager(linearLayoutManager2);
        lvRencentE.setItemAnimator(new DefaultItemAnimator());
        adapter_E = new MyAdapter_E(context, R.layout.item_emplist, list_data_E);
        lvRencentE.setAdapter(adapter_E);


        // Both refresh layouts have identical listeners; each relies on type to decide what
        // getdata requests.
        refreshRpm.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                getdata(false);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // If this page request fails, onFailure decrements pageNum again, so a failed
                // load-more can be retried for the same page.
                pageNum++;
                getdata(false);
            }
        });


        refreshRpe.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                getdata(false);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum++;
                getdata(false);
            }
        });


    }


    /**
     * Sends pull_all_transaction with pin, page_num and current_day; the reply is JSON text parsed
     * with Gson into the list for the tab that made the request.
     */
    private void getdata(boolean isBar) {
        // The server base address comes from the stored IPAddress preference, so it must already
        // end with a path separator for the concatenation to form a valid URL.
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppClockIn/soap";
        SoapParams soapParams = new SoapParams();
        if (type == 1) {
            soapParams.put("pin", PreferencesUtils.getString("UserWrokNo"));
        } else {
            soapParams.put("pin", "");//查询所有
        }
        soapParams.put("page_num", pageNum);
        // Seconds since the epoch, by integer division: 1700000000123 ms becomes 1700000000.
        soapParams.put("current_day",System.currentTimeMillis()/1000);
        // Snapshots type and page so the reply goes into the list that was requested, even if the
        // user changes tab or pageNum changes before the reply arrives.
        final int reqType = type;
        final int reqPage = pageNum;

        SoapUtil.getInstance(context).call(url, "pull_all_transaction", soapParams, isBar, null,
                new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object result, SoapSerializationEnvelope envelope, String what) throws Exception {
                        LgU.d(result.toString());
                        if (reqType == 1) {
                            if (reqPage == 1)
                                list_data_M.clear();
                            // Each parsed group is copied into a new object holding only its
                            // category and items, then appended; page 1 starts from an empty list,
                            // and later pages add to the end.
                            List<RecentPunches_M> list = new Gson().fromJson(result.toString(), new TypeToken<List<RecentPunches_M>>() {
                            }.getType());
                            for (int i = 0; i < list.size(); i++) {
                                RecentPunches_M recentPunches_m = new RecentPunches_M();
                                recentPunches_m.setCategory(list.get(i).getCategory());
                                recentPunches_m.setItems(list.get(i).getItems());
                                list_data_M.add(recentPunches_m);
                            }
                            adapter_M.notifyDataSetChanged();
                            LgU.d(list_data_M.size() + "");
                        } else {
                            // Employee pages are appended as parsed; the same employee returned on
                            // two pages would show twice.
                            if (reqPage == 1)
                                list_data_E.clear();
                            Gson gson = new Gson();
                            List<EmpListM> list = gson.fromJson(result.toString(), new TypeToken<List<EmpListM>>() {
                            }.getType());
                            list_data_E.addAll(list);
                            adapter_E.notifyDataSetChanged();
                            LgU.d(list_data_E.size() + "");
                            adapter_E.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String what) {
                        // Rolls back the increment from onLoadMore; it reads the shared pageNum,
                        // not reqPage, and never drops below 1.
                        if (pageNum > 1)
                            pageNum--;
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String what, String error) {
                        // Finishes both layouts whichever tab made the request; the try keeps a
                        // failure here from escaping the callback.
                        try{
                        refreshRpm.finishLoadmore();
                        refreshRpm.finishRefreshing();
                        refreshRpe.finishLoadmore();
                        refreshRpe.finishRefreshing();
                        initEmpty();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Either shows the active tab's list and hides the other refresh layout, or shows the llScwu
     * empty view when the active list has no items.
     */
    private void initEmpty() {
        if (type == 1) {
            if (list_data_M.size() == 0) {
                refreshRpe.setVisibility(View.GONE);
                lvRencentM.setVisibility(View.GONE);
                llScwu.setVisibility(View.VISIBLE);
            } else {
                refreshRpe.setVisibility(View.GONE);
                refreshRpm.setVisibility(View.VISIBLE);
                lvRencentM.setVisibility(View.VISIBLE);
                llScwu.setVisibility(View.GONE);
            }
        } else {
            if (list_data_E.size() == 0) {
                lvRencentE.setVisibility(View.GONE);
                refreshRpm.setVisibility(View.GONE);
                llScwu.setVisibility(View.VISIBLE);
            } else {
                refreshRpe.setVisibility(View.VISIBLE);
                lvRencentE.setVisibility(View.VISIBLE);
                refreshRpm.setVisibility(View.GONE);
                llScwu.setVisibility(View.GONE);
            }
        }
    }

    private void showlist() {}

    /**
     * Binds one category per row, with a nested RecyclerView listing that category's punches.
     */
    private class MyAdapter_M extends CommonAdapter<RecentPunches_M> {

        public MyAdapter_M(Context context, int layoutId, List<RecentPunches_M> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final RecentPunches_M recentPunches_m, int position) {
            holder.setText(R.id.tv_title_item_mpunches, recentPunches_m.getCategory());
            RecyclerView rlv_item_mpunches = holder.getView(R.id.rlv_item_mpunches);
            final MyAdapter_MDetail adapter = new MyAdapter_MDetail(context, R.layout.item_m_detail_punches, recentPunches_m.getItems());
            // A new manager and adapter are created on every bind, so a recycled row always shows
            // the current group's items; the assignment replaces the activity field, while
            // lvRencentM keeps the manager it was given.
            linearLayoutManager = new LinearLayoutManager(context);
            rlv_item_mpunches.setLayoutManager(linearLayoutManager);
            rlv_item_mpunches.setItemAnimator(new DefaultItemAnimator());
            rlv_item_mpunches.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Binds single punch rows inside a category; list_dates is used only to find the last row.
     */
    private class MyAdapter_MDetail extends CommonAdapter<RecentPunches_M.ItemsBean> {
        List<RecentPunches_M.ItemsBean> list_dates;

        public MyAdapter_MDetail(Context context, int layoutId, List<RecentPunches_M.ItemsBean> datas) {
            super(context, layoutId, datas);
            // The copy is taken once when the adapter is built, so its size matches the group's
            // items at that moment.
            list_dates = new ArrayList<>();
            list_dates.clear();
            list_dates.addAll(datas);
        }

        @Override
        protected void convert(final ViewHolder holder, RecentPunches_M.ItemsBean recentPunches_mdetail, int position) {
            TextView tv_line_detail = holder.getView(R.id.tv_line_detail);
            // Hides the divider under the last row only: with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == list_dates.size() - 1)
                tv_line_detail.setVisibility(View.GONE);
            else
                tv_line_detail.setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_time_detail, TimeUtils.str2time(recentPunches_mdetail.getPunch_time(), ""));
            holder.setText(R.id.tv_type_detail, recentPunches_mdetail.getPunch_type());
            holder.setText(R.id.tv_ads_detail, recentPunches_mdetail.getDescribe());

            try {
                TextView tv_temperature = holder.getView(R.id.tv_temperature);
                // Saves the view's original text colours in a tag on first bind, so a recycled
                // view that was turned red can get its normal colour back.
                if (tv_temperature.getTag(R.id.tv_temperature) == null) {
                    tv_temperature.setTag(R.id.tv_temperature, tv_temperature.getTextColors());
                }
                holder.setText(R.id.tv_temperature, recentPunches_mdetail.getTemperature());
                if (recentPunches_mdetail.isAbnormal())
                    holder.setTextColor(R.id.tv_temperature, getResources().getColor(R.color.color_red));
                else
                    tv_temperature.setTextColor((ColorStateList) tv_temperature.getTag(R.id.tv_temperature));
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView img_tip_detail = holder.getView(R.id.img_tip_detail);
            // Source values 1, 2 and 3 each choose an icon; any other value leaves whatever image
            // the recycled view already had.
            switch (recentPunches_mdetail.getSource()) {
                case 1:
                    img_tip_detail.setImageResource(R.mipmap.img_fprint_gray);
                    break;
                case 2:
                    img_tip_detail.setImageResource(R.mipmap.img_finger_gray);
                    break;
                case 3:
                    img_tip_detail.setImageResource(R.mipmap.ic_action_28);
                    break;
            }

        }
    }

    /**
     * Binds one employee per row with pin, name and photo.
     */
    private class MyAdapter_E extends CommonAdapter<EmpListM> {

        public MyAdapter_E(Context context, int layoutId, List<EmpListM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final EmpListM empListM, int position) {
            holder.setText(R.id.tv_workno_iteme, empListM.getPin());
            holder.setText(R.id.tv_name_iteme, empListM.getName());
            String photo = empListM.getPhoto();
            CircleImageView imgc_head_iteme = holder.getView(R.id.imgc_head_iteme);
            // The same icon is shown while the photo loads and when loading fails.
            Glide.with(context).load(LUtils.getImgUrl(photo)).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into(imgc_head_iteme);

            // The row's listener is set again on every bind, so a recycled view opens the employee
            // now bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, RecentPunchesPerson.class);
                    it.putExtra("PersonPin", empListM.getPin());
                    context.startActivity(it);
                }
            });

        }
    }


}
