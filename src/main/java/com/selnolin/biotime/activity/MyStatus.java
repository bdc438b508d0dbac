/*
 * Shows a paged list of the records returned by the my_application SOAP method for one category,
 * filtered by approval status. The category arrives as the MSType Intent extra and selects both
 * the title and the row layout, while select_type holds the status filter set by the tabs.
 * getMSList sends category, status and the current pageNum. On page 1 it replaces the list, and on
 * later pages it appends. Its finish callback stops the pull-to-refresh animations and switches to
 * the empty view when nothing is loaded. Tab clicks and the UpMyStatus event both reload from page
 * 1 by starting a refresh.
 */
package com.selnolin.biotime.activity;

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

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.MyStatusM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class MyStatus extends BaseActivity {
    @BindView(R.id.tv_sc)
    TextView tvSc;
    @BindView(R.id.img_sc)
    ImageView imgSc;
    @BindView(R.id.ll_scwu)
    LinearLayout llScwu;
    @BindView(R.id.rb_pending_ms)
    RadioButton rbPendingMs;
    @BindView(R.id.rb_over_ms)
    RadioButton rbOverMs;
    @BindView(R.id.tv_approve_ms)
    TextView tvApproveMs;
    @BindView(R.id.tv_reject_ms)
    TextView tvRejectMs;
    @BindView(R.id.line_left_ms)
    LinearLayout lineLeftMs;
    @BindView(R.id.line_right_ms)
    LinearLayout lineRightMs;
    @BindView(R.id.lay_deal_ms)
    LinearLayout layDealMs;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Created in initView over list_data; getMSList notifies it after changing that list.
     */
    private MyAdapter_MS adapter_ms;
    /**
     * onCreate overwrites this with the Intent extra, which defaults to 0 when absent. A value of
     * 0 matches no title case and no row case, so rows then show only the fields shared by all
     * categories.
     */
    private int MSType = 1; //1,请假活动 2,加班活动 3,补签活动 4,培训活动 5,调班
    /**
     * Sent to the service as approve_status; it starts at 1, so the first load asks for pending
     * items.
     */
    private int select_type = 1;  //0,全部 1,待审批 2,审批通过 3,审批拒绝
    /**
     * Backing data for adapter_ms. getMSList clears and appends to this list in place rather than
     * replacing it, so it remains the instance the adapter was built with.
     */
    private List<MyStatusM.ItemsBean> list_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks the views up
        // in it.
        setContentView(R.layout.activity_my_status);
        ButterKnife.bind(this);
        MSType = getIntent().getIntExtra("MSType", 0);

        initView();

        // Only this first load passes true to show the progress indicator; refresh and load-more
        // pass false because the refresh layout shows its own animation.
        getMSList(true);
    }

    private void initView() {
        super.InitBaseMenuView();
        // Picks the title from MSType; any other value leaves whatever title was already shown.
        switch (MSType) {
            case 1:
                changeTitle(getResources().getString(R.string.leaveStatus_title_leaveStatus));
                break;
            case 2:
                changeTitle(getResources().getString(R.string.overtimeStatus_title_overtimeStatus));
                break;
            case 3:
                changeTitle(getResources().getString(R.string.manualPunchStatus_title_manualPunchStatus));
                break;
            case 4:
                changeTitle(getResources().getString(R.string.trainingStatus_title_trainingStatus));
                break;
            case 5:
                changeTitle(getResources().getString(R.string.scheduleStatus_title_scheduleStatus));
                break;
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter_ms = new MyAdapter_MS(context, R.layout.item_nlist, list_data));

        // Pull-down resets pageNum to 1 and pull-up advances it before fetching. getMSList uses
        // pageNum to decide whether to clear or append, so the page must change before the call.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum++;
                getMSList(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                getMSList(false);
            }
        });
    }

    private void getMSList(boolean isProgress) {
        // The stored IPAddress preference is joined directly to the service path, so it must
        // already end with a slash.
        String url = PreferencesUtils.getString("IPAddress") + "BioTimeAppMyApplication/soap";
        SoapParams params = new SoapParams();
        params.put("category", MSType);
        params.put("approve_status", select_type);
        params.put("page_num", pageNum);
        // The response is parsed into MyStatusM, which onSuccess casts back.
        SoapUtil.getInstance(context).call(url, "my_application", params, isProgress, MyStatusM.class, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope soap, String METHOD_NAME) throws Exception {
                LgU.d(result.toString());
                MyStatusM myStatusM = (MyStatusM) result;
                // Page 1 is a fresh query, so rows from an earlier filter are dropped, and later
                // pages append. For example, with 20 rows shown and a 10-item page 3, the list
                // grows to 30.
                if (pageNum == 1)
                    list_data.clear();
                list_data.addAll(myStatusM.getItems());
                adapter_ms.notifyDataSetChanged();
                LgU.d(list_data.size() + "");
            }

            @Override
            public void onFailure(Exception e, String METHOD_NAME) {
                // Undoes the page step made by onLoadMore, so the next pull-up asks for the same
                // page again. For example, a failed page 3 leaves pageNum at 2, and the next
                // pull-up requests page 3. Page 1 is never lowered.
                if (pageNum > 1)
                    pageNum--;
                e.printStackTrace();
            }

            @Override
            public void onFinish(String METHOD_NAME, String error) {
                // Runs after both success and failure, so both animations always stop. The empty
                // view reflects whatever the list holds, including rows kept from earlier pages
                // after a failed load-more.
                try {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                    initEmpty(list_data.size() == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Swaps the list for the empty-state view; exactly one of the two is visible afterwards.
     */
    private void initEmpty(boolean isEmpty) {
        if (isEmpty) {
            recyclerview.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab only sets the filter value. initSelect then redraws the tabs, and startRefresh
     * drives onRefresh above, which resets pageNum to 1 and reloads with the new filter.
     */
    @OnClick({R.id.rb_pending_ms, R.id.rb_over_ms, R.id.tv_approve_ms, R.id.tv_reject_ms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_pending_ms: //待审批
                select_type = 1;
                break;
            case R.id.rb_over_ms: //全部
                select_type = 0;
                break;
            case R.id.tv_approve_ms:  //通过
                select_type = 2;
                break;
            case R.id.tv_reject_ms: //拒绝
                select_type = 3;
                break;
        }
        initSelect();
        refreshLayout.startRefresh();
    }

    /**
     * Pending (1) hides the approve/reject sub-tabs and underlines the left tab. The other filters
     * show the sub-tabs and underline the right tab; the chosen sub-tab is drawn in d4 and the
     * other in white, or both in white for 0. The refresh view is hidden in every case.
     */
    private void initSelect() {
        switch (select_type) {
            case 1:
                layDealMs.setVisibility(View.GONE);
                lineLeftMs.setVisibility(View.VISIBLE);
                lineRightMs.setVisibility(View.INVISIBLE);
                refresh.setVisibility(View.GONE);
                break;
            case 0:
                layDealMs.setVisibility(View.VISIBLE);
                lineLeftMs.setVisibility(View.INVISIBLE);
                lineRightMs.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                tvApproveMs.setTextColor(getResources().getColor(R.color.white));
                tvRejectMs.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                layDealMs.setVisibility(View.VISIBLE);
                lineLeftMs.setVisibility(View.INVISIBLE);
                lineRightMs.setVisibility(View.VISIBLE);
                tvApproveMs.setTextColor(getResources().getColor(R.color.d4));
                tvRejectMs.setTextColor(getResources().getColor(R.color.white));
                refresh.setVisibility(View.GONE);
                break;
            case 3:
                layDealMs.setVisibility(View.VISIBLE);
                lineLeftMs.setVisibility(View.INVISIBLE);
                lineRightMs.setVisibility(View.VISIBLE);
                tvApproveMs.setTextColor(getResources().getColor(R.color.white));
                tvRejectMs.setTextColor(getResources().getColor(R.color.d4));
                refresh.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Binds one ItemsBean per item_nlist row. It reads the activity's MSType, so every row in the
     * list uses the same layout variant.
     */
    private class MyAdapter_MS extends CommonAdapter<MyStatusM.ItemsBean> {

        public MyAdapter_MS(Context context, int layoutId, List<MyStatusM.ItemsBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, MyStatusM.ItemsBean item, int position) {
            // Apply time, avatar, name and status colour are set the same way for every category;
            // the MSType switch below fills in the category-specific parts.
            holder.setText(R.id.tv_time0_itemnl, TimeUtils.timedate(item.getApply_time(), 1));
            TextView mTvNote = holder.getView(R.id.tv_type_itemnl);
            String Start_Note = "";
            String End_note = "";
            LinearLayout lay_arrow = holder.getView(R.id.lay_arrow_itemnl);
            ImageView img_arrow = holder.getView(R.id.img_arrow_itemnl);
            String photo = item.getPhoto();
            ImageView imagehead = holder.getView(R.id.img_head_itemnl);
            // Shows the ic_action_37 icon both while the image loads and when the URL from
            // LUtils.getImgUrl cannot be loaded.
            Glide.with(context).load(LUtils.getImgUrl(photo)).asBitmap()
                    .placeholder(R.mipmap.ic_action_37)
                    .error(R.mipmap.ic_action_37)
                    .into(imagehead);
            holder.setText(R.id.tv_name_itemnl, item.getName());
            TextView tv_states = holder.getView(R.id.tv_states_itemnl);
            // The colour follows the same status codes as select_type: 1 pending, 2 approved, 3
            // rejected.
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
            // Each branch sets the visibility of every optional view it uses, so a row reused from
            // another item does not keep stale visibility.
            switch (MSType) {
                // Leave, overtime and training rows show a start-to-end range on one line and hide
                // the second time line and the direction image.
                case 1:
                case 2:
                case 4:
                    mTvNote.setTextColor(getResources().getColor(R.color.black));
                    mTvNote.setText(item.getCategory());
                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_timedetail_itemnl, TimeUtils.timedate(item.getStart(), 1) + " - " + TimeUtils.timedate(item.getEnd(), 1));
                    holder.getView(R.id.lay_type2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_timedetail2_itemnl).setVisibility(View.GONE);
                    holder.getView(R.id.img_direction_itemnl).setVisibility(View.GONE);
                    // The raw start and end values, not the formatted text, are what the detail
                    // screen receives.
                    Start_Note = item.getStart() + "";
                    End_note = item.getEnd() + "";
                    holder.setText(R.id.tv_note_itemnl, item.getRemark());
                    tv_states.setText(item.getApprove_describe());
                    lay_arrow.setVisibility(View.GONE);
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.VISIBLE);
                    break;
                case 3://补签
                    mTvNote.setTextColor(getResources().getColor(R.color.black));
                    mTvNote.setText(item.getCategory());
                    // Manual punch rows show a single punch time and hide the note block. The
                    // detail screen receives the category as the start note and the raw punch time
                    // as the end note.
                    String format = TimeUtils.timedate(item.getPunch_time(), 1);
                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_timedetail_itemnl, format);
                    holder.getView(R.id.lay_type2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_timedetail2_itemnl).setVisibility(View.GONE);
                    holder.getView(R.id.img_direction_itemnl).setVisibility(View.GONE);
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.GONE);
                    Start_Note = item.getCategory();
                    End_note = item.getPunch_time() + "";
                    holder.setText(R.id.tv_note_itemnl, item.getRemark());
                    tv_states.setText(item.getApprove_describe());
                    lay_arrow.setVisibility(View.GONE);
                    break;
                // Schedule-change rows show the previous and current shift on two lines joined by
                // the direction image, and both shift strings are passed on as the notes.
                case 5://调班
                    mTvNote.setTextColor(getResources().getColor(R.color.black));
                    mTvNote.setText(item.getCategory());
                    holder.getView(R.id.lay_time_all_itemnl).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_timedetail_itemnl, item.getPrevious_shift());
                    holder.setText(R.id.tv_timedetail2_itemnl, item.getCurrently_shift());
                    holder.getView(R.id.lay_type2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_timedetail2_itemnl).setVisibility(View.VISIBLE);
                    holder.getView(R.id.img_direction_itemnl).setVisibility(View.VISIBLE);
                    holder.getView(R.id.lay_note_itemnl).setVisibility(View.VISIBLE);
                    Start_Note = item.getPrevious_shift();
                    End_note = item.getCurrently_shift();
                    holder.setText(R.id.tv_note_itemnl, item.getRemark());
                    tv_states.setText(item.getApprove_describe());
                    lay_arrow.setVisibility(View.GONE);
                    break;

            }

            // Copied into final locals so the click listener can capture the values chosen in the
            // switch.
            final String finalStartNote = Start_Note;
            final String finalEndNote = End_note;
            // The listener is replaced on every bind, so a reused row opens the item it currently
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MSType != 6 && MSType != 7) {
                        // NotifyDetail receives Type_Detail 1 and the category as NotifyID, plus
                        // the item's code, photo, name and the two notes built above.
                        Intent it = new Intent(context, NotifyDetail.class);
                        it.putExtra("Type_Detail", 1);
                        it.putExtra("NotifyID", MSType);
                        it.putExtra("Code_Detail", item.getCode());
                        it.putExtra("AddAnnount", item.getPhoto());
                        it.putExtra("Name", item.getName());
                        it.putExtra("Start_note", finalStartNote);
                        it.putExtra("End_note", finalEndNote);
                        startActivity(it);
                    }
                }
            });
        }
    }


    /**
     * Runs on the main thread because it drives the refresh layout. Null or empty names are
     * ignored, since TextUtils.isEmpty covers both. UpMyStatus reloads from page 1 through the
     * same refresh path as the tabs.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        String name = event.name;
        if (TextUtils.isEmpty(name))
            return;

        LgU.d("收到 回调消息" + name);
        if (name.equals("UpMyStatus")) {
            refreshLayout.startRefresh();
        }

    }

}
