/*
 * Shows a paged list of notifications for one category, fetched over SOAP and drawn row by row in
 * a RecyclerView. onCreate reads the category from the launching intent. initView then sets the
 * title, the list and the pull-to-refresh and load-more listeners. getdata requests one page and
 * fills list_data, the same list instance the adapter reads from. Refresh resets the inherited
 * pageNum to 1 and load-more raises it before each request, so pages append in order. The adapter
 * switches on the category to choose which row sections are visible and what a tap passes to
 * NotifyDetail.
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

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.NotifyList_M;
import com.selnolin.biotime.utils.LUtils;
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

public class NotifyList extends BaseActivity {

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
     * Category code from the intent extra "NotifyID". It drives the title, the request's category
     * parameter, the row layout and whether rows open a detail screen, and it stays 0 when there
     * is no intent.
     */
    private int notify_type = 0;
    /**
     * The adapter is built on this exact instance, so getdata changes it in place and then
     * notifies the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private List<NotifyList_M.ItemsBean> list_data = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private MyAdapter_Notify adapter_nl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        ButterKnife.bind(this);

        // Must run before initView, because both the title switch and the adapter branches read
        // notify_type.
        Intent intent = getIntent();
        if (intent != null) {
            notify_type = intent.getExtras().getInt("NotifyID");
        }

        initView();
        // Only the first load asks SoapUtil for a dialog; refresh and load-more pass false because
        // the refresh layout shows its own progress.
        getdata(true);
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();
        // The inherited refresh view starts the same pull-to-refresh sequence, so a tap reloads
        // page 1 through the listener set below.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshNl != null) {
                    refreshNl.startRefresh();
                }
            }
        });

        // Types 1 to 7 each choose a title string; any other value, including the default 0,
        // leaves the title as the base activity set it.
        switch (notify_type) {
            case 1:
                changeTitle(getResources().getString(R.string.notification_title_leave));
                break;
            case 2:
                changeTitle(getResources().getString(R.string.notification_title_overtime));
                break;
            case 3:
                changeTitle(getResources().getString(R.string.notification_title_manualPunch));
                break;
            case 4:
                changeTitle(getResources().getString(R.string.notification_title_training));
                break;
            case 5:
                changeTitle(getResources().getString(R.string.notification_title_schedule));
                break;
            case 6:
                changeTitle(getResources().getString(R.string.notification_title_announcement));
                break;
            case 7:
                changeTitle(getResources().getString(R.string.notification_title_attendanceException));
                break;
        }

        linearLayoutManager = new LinearLayoutManager(this);
        lvRencentNl.setLayoutManager(linearLayoutManager);
        lvRencentNl.setItemAnimator(new DefaultItemAnimator());
        // Built on list_data itself, which getdata fills later, so the list starts empty and rows
        // appear after the first response.
        adapter_nl = new MyAdapter_Notify(context, R.layout.item_nlist, list_data);
        lvRencentNl.setAdapter(adapter_nl);
        refreshNl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes the success callback clear the old rows before adding
                // the new ones.
                pageNum = 1;
                getdata(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the request is sent; onFailure lowers it again so a failed page is
                // asked for again on the next load-more.
                pageNum++;
                getdata(false);
            }
        });
    }


    /**
     * Builds the endpoint from the stored "IPAddress" prefix and calls pull_notification with the
     * current pageNum and notify_type. SoapUtil parses the reply into NotifyList_M and then calls
     * onSuccess or onFailure, followed by onFinish.
     */
    private void getdata(boolean showDialog) {
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppNotification/soap";

        SoapParams map = new SoapParams();
        map.put("page_num", pageNum);
        map.put("category", notify_type);

        SoapUtil.getInstance(context).call(url, "pull_notification",
                map, showDialog, NotifyList_M.class, new SoapClient.ISoapUtilCallback() {
                    @Override
                    public void onSuccess(Object result, SoapSerializationEnvelope envelope, String isJSON) throws Exception {
                        LgU.d(result.toString());
                        NotifyList_M response = (NotifyList_M) result;
                        // Page 1 replaces the list and later pages append; for example, 10 items
                        // on page 1 and 10 on page 2 give 20 rows. A failed refresh keeps the rows
                        // already shown.
                        if (pageNum == 1) {
                            list_data.clear();
                        }
                        list_data.addAll(response.getItems());
                        adapter_nl.notifyDataSetChanged();
                        LgU.d(list_data.size() + "");
                    }

                    @Override
                    public void onFailure(Exception e, String error) {
                        // Example: load-more moves pageNum from 2 to 3; if that call fails it goes
                        // back to 2, and the next load-more asks for 3 again. Page 1 is never
                        // lowered below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String isJSON, String errorMsg) {
                        // Both finish calls run whichever action started the request, then the
                        // empty placeholder is shown or hidden from the final list size. Any
                        // exception in this step is only printed.
                        try {
                            refreshNl.finishLoadmore();
                            refreshNl.finishRefreshing();
                            initEmpty(list_data.size() == 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Swaps the RecyclerView and the empty placeholder layout so exactly one of them is visible.
     */
    private void initEmpty(boolean showempty) {
        if (showempty) {
            lvRencentNl.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            lvRencentNl.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one NotifyList_M.ItemsBean to an item_nlist row. Because notify_type is fixed for the
     * activity, every row takes the same branch of the type switch.
     */
    private class MyAdapter_Notify extends CommonAdapter<NotifyList_M.ItemsBean> {

        public MyAdapter_Notify(Context context, int layoutId, List<NotifyList_M.ItemsBean> datas) {
            super(context, layoutId, datas);
        }
        @Override
        protected void convert(ViewHolder holder, final NotifyList_M.ItemsBean item, int pos) {
            // Types 6 and 7 show the notification time in the header and all other types show the
            // apply time, both formatted with TimeUtils.timedate mode 1.
            if(notify_type!=6&&notify_type!=7)
                holder.setText(R.id.tv_time0_itemnl, TimeUtils.timedate(item.getApply_time(), 1));
            else
                holder.setText(R.id.tv_time0_itemnl, TimeUtils.timedate(item.getNotification_time(), 1));
            final TextView tv_type = holder.getView(R.id.tv_type_itemnl);
            final LinearLayout lay_arrow = holder.getView(R.id.lay_arrow_itemnl);
            final ImageView img_expend = holder.getView(R.id.img_arrow_itemnl);
            String photo = item.getPhoto();
            // The same icon is shown while the photo loads and when loading fails, so rows without
            // a usable photo still show a head image.
            Glide.with(context)
                    .load(LUtils.getImgUrl(photo))
                    .asBitmap().placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into((ImageView) holder.getView(R.id.img_head_itemnl));

            holder.setText(R.id.tv_name_itemnl, item.getName());
            TextView tv_states = holder.getView(R.id.tv_states_itemnl);

            // Approval status 1, 2 and 3 each get a colour; any other value leaves the text colour
            // as it already is.
            switch (item.getApprove_status()) {
                case 1:
                    tv_states.setTextColor(getResources().getColor(R.color.Blue));
                    break;

                case 2:
                    tv_states.setTextColor(getResources().getColor(R.color.main));
                    break;

                case 3:
                    tv_states.setTextColor(getResources().getColor(R.color.color_red));
                    break;
            }


            // Collected per type and handed to NotifyDetail when the row is tapped; types 6 and 7
            // fill them but never send them.
            String str_startnote = "";
            String str_endnote = "";
            switch (notify_type) {
                case 1:
                case 2:
                case 4:
                    tv_type.setTextColor(getResources().getColor(R.color.black));
                    tv_type.setText(item.getCategory());
                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_timedetail_itemnl, TimeUtils.timedate(item.getStart(), 1) + " - " + TimeUtils.timedate(item.getEnd(), 1));

                    // Types 1, 2 and 4 show a single start–end range, so the second time line, its
                    // layout and the direction icon are hidden.
                    holder.getView(R.id.lay_type2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_timedetail2_itemnl).setVisibility(View.GONE);
                    holder.getView(R.id.img_direction_itemnl).setVisibility(View.GONE);
                    str_startnote += item.getStart();
                    str_endnote += item.getEnd();

                    holder.setText(R.id.tv_note_itemnl, item.getRemark());
                    tv_states.setText(item.getApprove_describe());
                    lay_arrow.setVisibility(View.GONE);
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.VISIBLE);
                    break;

                case 3:
                    tv_type.setTextColor(getResources().getColor(R.color.black));
                    tv_type.setText(item.getCategory());
                    String str=TimeUtils.timedate(item.getPunch_time(), 1);

                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_timedetail_itemnl,str);

                    holder.getView(R.id.lay_type2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_timedetail2_itemnl).setVisibility(View.GONE);
                    holder.getView(R.id.img_direction_itemnl).setVisibility(View.GONE);
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.GONE);
                    // Type 3 sends the category as the start note and the punch time as the end
                    // note, unlike types 1, 2 and 4, which send start and end times.
                    str_startnote = item.getCategory();
                    str_endnote += item.getPunch_time();

                    holder.setText(R.id.tv_note_itemnl, item.getRemark());
                    tv_states.setText(item.getApprove_describe());
                    lay_arrow.setVisibility(View.GONE);
                    break;

                // Type 5 shows the previous and the current shift in two time lines joined by the
                // direction icon, and sends the same two values as the start and end notes.
                case 5:
                    tv_type.setTextColor(getResources().getColor(R.color.black));
                    tv_type.setText(item.getCategory());
                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_timedetail_itemnl, item.getPrevious_shift());
                    holder.setText(R.id.tv_timedetail2_itemnl, item.getCurrently_shift());

                    holder.getView(R.id.lay_type2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_timedetail2_itemnl).setVisibility(View.VISIBLE);
                    holder.getView(R.id.img_direction_itemnl).setVisibility(View.VISIBLE);
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.VISIBLE);
                    str_startnote = item.getPrevious_shift();
                    str_endnote = item.getCurrently_shift();

                    holder.setText(R.id.tv_note_itemnl, item.getRemark());
                    tv_states.setText(item.getApprove_describe());
                    lay_arrow.setVisibility(View.GONE);
                    break;

                case 6:
                    tv_type.setTextColor(getResources().getColor(R.color.black));
                    tv_type.setText(item.getCategory());
                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.GONE);

                    lay_arrow.setVisibility(View.VISIBLE);
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.VISIBLE);
                    // The note view holds the subject, collapsed to one line until the arrow
                    // expands it.
                    final TextView tv_reason = holder.getView(R.id.tv_note_itemnl);
                    tv_reason.setSingleLine(true);
                    tv_reason.setMaxLines(1);
                    tv_reason.setText(item.getSubject());

                    final LinearLayout lay_remakdetail = holder.getView(R.id.lay_detalnote_itemnl);
                    // The detail section and the arrow icon are reset to collapsed on every bind,
                    // so a recycled row that had been expanded does not show another item's
                    // content.
                    lay_remakdetail.setVisibility(View.GONE);
                    img_expend.setImageResource(R.mipmap.ic_action_33);
                    // The arrow toggles between the one-line subject and the full content
                    lay_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lay_remakdetail.getVisibility() == View.GONE) {
                                tv_reason.setSingleLine(false);
                                tv_reason.setMaxLines(10);
                                lay_remakdetail.setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_detalnote_itemnl, item.getContent());
                                img_expend.setImageResource(R.mipmap.img_arrowtop);
                            } else {
                                tv_reason.setSingleLine(true);
                                tv_reason.setMaxLines(1);
                                lay_remakdetail.setVisibility(View.GONE);
                                img_expend.setImageResource(R.mipmap.ic_action_33);
                            }
                        }
                    });

                    // Type 6 rows have no approval status, so that section is hidden.
                    holder.getView(R.id.lay_states_itemnl).setVisibility(View.GONE);
                    break;
                case 7:
                    // category_val 1, 2 and 3 choose green, red and blue for the type label; other
                    // values keep the current colour.
                    if(item.getCategory_val() == 1){
                        tv_type.setTextColor(getResources().getColor(R.color.Green));
                    }else if(item.getCategory_val() == 2){
                        tv_type.setTextColor(getResources().getColor(R.color.color_red));
                    }else if(item.getCategory_val() == 3){
                        tv_type.setTextColor(getResources().getColor(R.color.Blue));
                    }
                    tv_type.setText(item.getCategory());
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.VISIBLE);
                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.GONE);
                    // The note line carries the formatted notification time instead of a remark.
                    holder.setText(R.id.tv_note_itemnl, TimeUtils.timedate(item.getNotification_time(),1));
                    holder.getView(R.id.lay_states_itemnl).setVisibility(View.GONE);

                    lay_arrow.setVisibility(View.GONE);
                    break;
            }

            // Final copies are needed because the anonymous listener can only capture effectively
            // final locals, and both notes may be reassigned inside the switch.
            final String finalStr_startnote = str_startnote;
            final String finalStr_endnote = str_endnote;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only types other than 6 and 7 open NotifyDetail; those two show their
                    // content inside the row.
                    if(notify_type!=6&&notify_type!=7) {
                        Intent intent = new Intent(context, NotifyDetail.class);
                        // Passes a fixed Type_Detail of 2, the category, the item code, the photo,
                        // the name and the two notes built above.
                        intent.putExtra("Type_Detail", 2);
                        intent.putExtra("NotifyID", notify_type);
                        intent.putExtra("Code_Detail", item.getCode());
                        intent.putExtra("AddAnnount", item.getPhoto());
                        intent.putExtra("Name",item.getName());
                        intent.putExtra("Start_note",finalStr_startnote);
                        intent.putExtra("End_note",finalStr_endnote);
                        startActivity(intent);
                    }
                }
            });
        }
    }


}
