/*
 * Lists notification categories with their unread counts and opens a per-category list when one is
 * tapped. onCreate only builds the views; every fetch starts from onResume or from a pull or tap
 * on refresh, so the counts are reloaded whenever the screen comes back into view. getdata sends a
 * Pull_Notification SOAP call with category 0 and decodes the JSON reply with Gson into list_data.
 * list_data is the same list the adapter renders, so clearing and refilling it then notifying the
 * adapter redraws the rows. onFinish then stops the refresh spinner and swaps between the list and
 * the empty placeholder.
 */
package com.selnolin.biotime.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.selnolin.biotime.bean.NotifyM;
import com.selnolin.biotime.share.Params;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

//消息：各类消息的未读数量（pull_notification，category 为 0），点开进入该类的消息列表 NotifyList
public class NotificationsActivity extends BaseActivity {

    @BindView(R.id.lv_rencent_nl)
    RecyclerView lvRencentNl;
    @BindView(R.id.refresh_nl)
    TwinklingRefreshLayout refreshNl;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;

    /**
     * Owned by this activity and handed by reference to the adapter, so it must be changed in
     * place (clear/addAll) and never reassigned.
     */
    private List<NotifyM> list_data = new ArrayList<>();
    private MyAdapter_Category adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A loading dialog appears only while nothing has been loaded yet; later resumes, such as
        // coming back from a category list, refresh the counts silently.
        getdata(list_data.size() == 0);
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_notification));
        InitBaseBackView();
        InitBaseRefreshView();
        // The toolbar refresh button does not fetch directly. It starts the pull-to-refresh
        // animation, whose listener below calls getdata(false), so both paths share one spinner
        // and one finish call.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshNl.startRefresh();
            }
        });

        lvRencentNl.setLayoutManager(new LinearLayoutManager(this));
        lvRencentNl.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyAdapter_Category(context, R.layout.item_notification_category, list_data);
        lvRencentNl.setAdapter(adapter);
        // Only pull-down refresh is used; the category list has no paging.
        refreshNl.setEnableLoadmore(false);
        refreshNl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getdata(false);
            }
        });
    }

    private void getdata(boolean showDialog) {
        // The endpoint is built from the server base address saved in preferences. The stored
        // value must end with a separator for the path to join correctly.
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppNotification/soap";
        SoapParams params = new SoapParams();
        params.put("category", 0);
        SoapUtil.getInstance(context).call(url, Params.Pull_Notification, params, showDialog, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String msg) throws Exception {
                LgU.d(result.toString());
                List<NotifyM> list = new Gson().fromJson(result.toString(), new TypeToken<List<NotifyM>>() {
                }.getType());
                // The whole list is replaced on each successful reply instead of merged, so
                // categories the server no longer returns disappear.
                list_data.clear();
                list_data.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, String code) {
            }

            @Override
            public void onFinish(String code, String msg) {
                // Runs after success and failure alike, so the spinner always stops. Any exception
                // here is printed and swallowed rather than thrown back into the SOAP callback.
                try {
                    refreshNl.finishRefreshing();
                    // On a failed first load list_data is still empty, so the placeholder is
                    // shown. On a failed later load the previous rows stay visible.
                    initEmpty(list_data.size() == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEmpty(boolean showEmpty) {
        lvRencentNl.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        llScwu.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    private class MyAdapter_Category extends CommonAdapter<NotifyM> {

        public MyAdapter_Category(Context context, int layoutId, List<NotifyM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final NotifyM item, int position) {
            holder.setText(R.id.tv_name_itemnc, item.getCategory_label());
            holder.setText(R.id.tv_unread_itemnc, String.valueOf(item.getUnread()));
            // The count text is always set but hidden at zero; for example, unread 0 shows only
            // the label and unread 3 shows "3".
            holder.setVisible(R.id.tv_unread_itemnc, item.getUnread() > 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NotifyList.class);
                    // The category value, not the row position, is passed as NotifyID, so the
                    // opened list does not depend on the order the server returns categories in.
                    intent.putExtra("NotifyID", item.getCategory());
                    startActivity(intent);
                }
            });
        }
    }
}
