/*
 * Shows a paged list of private announcements fetched from a REST service, and lets admins write a
 * new one addressed to a chosen employee. Pull-to-refresh sets pageNum to 1 and clears the list,
 * while load-more raises it by one; each response appends parsed rows to queryset, which
 * RowAdapter renders, and onFinish switches between the list and the empty page. The add dialog
 * stores its receiver label in the activity's tvReceiver field. An "EmpSelected" event bus message
 * fills selectedEmployeeID and selectedEmployeeName, and the dialog's confirm button checks them
 * before processANNC posts the announcement.
 */
package com.selnolin.biotime.activity_v2.announcement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.activity_v2.ContactActivity;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.ANNCModel;
import com.selnolin.biotime.bean_v2.AdminModel;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.PreferencesUtils;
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

public class PrivateActivity extends BaseActivity {
    RecyclerView recyclerview;
    TwinklingRefreshLayout refreshLayout;
    ImageView imgAdd;
    LinearLayout llEmptyPage;

    /**
     * Shared backing list of RowAdapter; it is mutated in place and followed by
     * notifyDataSetChanged so the adapter sees every change.
     */
    private List<ANNCModel> queryset = new ArrayList<>();
    private RowAdapter rowAdapter;

    private AddDialog addDialog;
    // Receiver label of the add dialog, updated when an employee is picked
    private TextView tvReceiver;

    /**
     * Stays 0 until an "EmpSelected" event arrives; the confirm button checks
     * selectedEmployeeName, not this ID, to decide whether a receiver was picked.
     */
    private int selectedEmployeeID;
    private String selectedEmployeeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // Binding must come before initView, which dereferences recyclerview, refreshLayout and
        // imgAdd.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.announcementPrivate_title_privateAnnouncement));
        InitBaseBackView();
        InitBaseRefreshView();

        // Only admins get the add button shown and animated; for other users it keeps its layout
        // visibility.
        if (PreferencesUtils.isAdmin()) {
            imgAdd.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FlipInX).duration(1000).playOn(imgAdd);
        }

        // Tapping the inherited refresh view starts the refresh animation, which reaches onRefresh
        // through the listener below.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rowAdapter = new RowAdapter(context, R.layout.activity_annc_item, queryset);
        recyclerview.setAdapter(rowAdapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes loadingData clear the list before fetching.
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Raised before the request; onFailure lowers it again so a failed page is
                // requested again next time.
                pageNum++;
                loadingData();
            }
        });

        // The first load uses whatever pageNum already holds; the list is cleared only when that
        // value is 1.
        loadingData();
    }

    public void onViewClicked() {
        addDialog = new AddDialog(this);
        addDialog.setCanceledOnTouchOutside(false);
        addDialog.show();
    }

    private void loadingData() {
        // Page 1 replaces the list rather than appending, and the stale rows disappear right away
        // instead of after the response.
        if(pageNum == 1){
            queryset.clear();
            rowAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", Integer.toString(pageNum));

        RESTService.getInstance(context).getPrivateANNC(paramsMap, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                // Each element of "results" becomes one ANNCModel; "sender" and "admin" are
                // optional nested objects, and a missing one leaves that field of the model unset.
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    ANNCModel annc = new ANNCModel();
                    JSONObject temp = jsonArray.getJSONObject(i);
                    if (temp.getJSONObject("sender") != null) {
                        EmployeeModel sender = new EmployeeModel();
                        sender.setEmp_code(temp.getJSONObject("sender").getString("emp_code"));
                        sender.setFirst_name(temp.getJSONObject("sender").getString("first_name"));
                        sender.setPhoto(temp.getJSONObject("sender").getString("photo"));
                        annc.setSender(sender);
                    }
                    if (temp.getJSONObject("admin") != null) {
                        AdminModel admin = new AdminModel();
                        admin.setUsername(temp.getJSONObject("admin").getString("username"));
                        admin.setFirst_name(temp.getJSONObject("admin").getString("first_name"));
                        admin.setPhoto(temp.getJSONObject("admin").getString("photo"));
                        annc.setAdmin(admin);
                    }
                    annc.setCategory(temp.getInteger("category"));
                    annc.setCategory_display(temp.getString("category_display"));
                    annc.setSubject(temp.getString("subject"));
                    annc.setContent(temp.getString("content"));
                    // The server's create_stamp is kept as the create time and later formatted by
                    // TimeUtils.stamp2datetime.
                    annc.setCreate_time(temp.getLong("create_stamp"));
                    queryset.add(annc);
                }
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {
                // Undoes the load-more increment, e.g. a failed page 3 sets pageNum back to 2 so
                // the next load-more asks for 3 again; page 1 is never lowered to 0.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onFinish() {
                // Both the load-more and the refresh animations are ended whichever one started
                // the request; exceptions here are printed and swallowed.
                try {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();

                    pageRender(queryset.size() == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exactly one of the list and the empty placeholder stays visible.
     */
    private void pageRender(boolean isEmptyData) {
        if (isEmptyData) {
            recyclerview.setVisibility(View.GONE);
            llEmptyPage.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llEmptyPage.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver is sent as the decimal string of selectedEmployeeID. On success a toast is
     * shown and the dialog closes, but the list is not reloaded, so the new announcement appears
     * only after a refresh.
     */
    public void processANNC(String subject, String content) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("receiver", Integer.toString(selectedEmployeeID));
        paramsMap.put("subject", subject);
        paramsMap.put("content", content);

        RESTService.getInstance(context).addPrivateANNC(paramsMap, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                LUtils.showToask(context, getString(R.string.prompt_success));
                try {
                    // Dismissal is wrapped so that any exception from it is printed instead of
                    // propagating.
                    addDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        // Only "EmpSelected" events are handled: event.type carries the employee ID and
        // event.password02 the display name.
        if (event.name.equals("EmpSelected")) {
            selectedEmployeeID = event.type;
            selectedEmployeeName = event.password02;
            tvReceiver.setText(selectedEmployeeName);

        }
    }

    /**
     * Binds one announcement per row, with the body collapsed until the subject is tapped.
     */
    private class RowAdapter extends CommonAdapter<ANNCModel> {
        public RowAdapter(Context context, int layoutId, List<ANNCModel> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, ANNCModel item, int position) {
            LinearLayout layContent = (LinearLayout) holder.getView(R.id.lay_content);
            LinearLayout laySubject = (LinearLayout) holder.getView(R.id.lay_subject);
            TextView tvSubject = (TextView) holder.getView(R.id.tv_subject);
            final ImageView imgArrow = (ImageView) holder.getView(R.id.img_arrow_expand);

            holder.setText(R.id.tv_time, TimeUtils.stamp2datetime(item.getCreate_time()));
            holder.setText(R.id.tv_category, item.getCategory_display());

            // When both exist, the admin takes priority over the sender for name and photo; both
            // paths use the same placeholder and error image.
            if (item.getAdmin() != null) {
                holder.setText(R.id.tv_sender_name, item.getAdmin().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(item.getAdmin().getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_sender_photo));
            } else if (item.getSender() != null) {
                holder.setText(R.id.tv_sender_name, item.getSender().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(item.getSender().getPhoto())).asBitmap()
                        .placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37)
                        .into((ImageView) holder.getView(R.id.img_sender_photo));
            }

            tvSubject.setText(item.getSubject());
            holder.setText(R.id.tv_content, item.getContent());

            // Each bind resets the row to collapsed, because view holders are recycled and would
            // otherwise keep another row's expanded state.
            tvSubject.setSingleLine(true);
            layContent.setVisibility(View.GONE);
            laySubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between expanded (multi-line subject, content shown, up arrow) and
                    // collapsed (single line, content hidden, other arrow).
                    if (layContent.getVisibility() == View.GONE) {
                        tvSubject.setSingleLine(false);
                        layContent.setVisibility(View.VISIBLE);
                        imgArrow.setImageResource(R.mipmap.img_arrowtop);
                    } else {
                        tvSubject.setSingleLine(true);
                        layContent.setVisibility(View.GONE);
                        imgArrow.setImageResource(R.mipmap.ic_action_33);
                    }
                }
            });
        }
    }

    /**
     * An inner class, so it can set the activity's tvReceiver and call processANNC and
     * startActivity directly.
     */
    public class AddDialog extends BaseDialog {
        Context context;
        private EditText etSubject;
        private EditText etContent;
        private Button btnConfirm;
        private ImageView imgClose;
        private LinearLayout llReceiver;

        public AddDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onCreateView() {
            // Takes 95% of the screen width, bounces in from the top and slides out at the bottom.
            widthScale(0.95f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());
            View inflate = View.inflate(context, R.layout.dialog_private_annc_add, null);

            llReceiver = (LinearLayout) inflate.findViewById(R.id.lay_select_receiver);
            // Stored in the activity field rather than the dialog so that onEventBus can show the
            // picked employee's name.
            tvReceiver = (TextView) inflate.findViewById(R.id.tv_receiver);
            etSubject = (EditText) inflate.findViewById(R.id.et_subject);
            etContent = (EditText) inflate.findViewById(R.id.et_content);
            btnConfirm = (Button) inflate.findViewById(R.id.bt_confirm);
            imgClose = (ImageView) inflate.findViewById(R.id.img_close);

            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Opens ContactActivity with entrance 1; the chosen employee comes back as an event
            // bus message, not as an activity result.
            tvReceiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ContactActivity.class);
                    intent.putExtra("entrance", 1);
                    startActivity(intent);
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String subject = etSubject.getText().toString().trim();
                    // The receiver is checked first, then the subject; the content is trimmed but
                    // may be empty.
                    if (TextUtils.isEmpty(selectedEmployeeName)) {
                        LUtils.showToask(context, getResources().getString(R.string.announcement_alert_personRequired));
                        return;
                    }
                    if (TextUtils.isEmpty(subject)) {
                        LUtils.showToask(context, getResources().getString(R.string.announcement_alert_subjectRequired));
                        return;
                    }
                    String content = etContent.getText().toString().trim();

                    processANNC(subject, content);
                }
            });
        }
    }
}
