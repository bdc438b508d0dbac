/*
 * Shows a paged list of public announcements loaded from a REST service and, for admins, offers a
 * dialog to post a new one. Pull-to-refresh sets pageNum to 1 and load-more increments it.
 * loadingData clears the shared queryset on page 1, then its callback turns each JSON result into
 * an ANNCModel, appends it, and notifies the RowAdapter, which draws its rows from that same list.
 * When a request ends, both refresh indicators stop and either the list or the empty page is
 * shown. The AddDialog checks its input and passes it to processANNC, which posts it and closes
 * the dialog on success.
 */
package com.selnolin.biotime.activity_v2.announcement;

import android.content.Context;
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
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.ANNCModel;
import com.selnolin.biotime.bean_v2.AdminModel;
import com.selnolin.biotime.bean_v2.EmployeeModel;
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

public class PublicActivity extends BaseActivity {

    RecyclerView recyclerview;
    TwinklingRefreshLayout refreshLayout;
    ImageView imgAdd;
    LinearLayout llEmptyPage;

    /**
     * The adapter is built on queryset, and each change made to queryset here is followed by
     * notifyDataSetChanged so the rows stay in step with the list.
     */
    private RowAdapter rowAdapter;
    private List<ANNCModel> queryset = new ArrayList<>();
    /**
     * Holds the most recently opened dialog so that processANNC's success callback can dismiss it.
     */
    private AddDialog addDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // Must run before initView, because the view fields used there are assigned by the
        // generated binding and would be null without it.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.announcementPublic_title_publicAnnouncement));
        InitBaseBackView();
        InitBaseRefreshView();

        // Only admins see the add button; the binding routes its clicks to onViewClicked.
        if (PreferencesUtils.isAdmin()) {
            imgAdd.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FlipInX)
                    .duration(1000)
                    .playOn(imgAdd);
        }

        // The refresh view does not load data itself. It starts the layout's refresh, which fires
        // onRefresh below and reloads from page 1.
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

        // Keeps the paging rule: a refresh resets pageNum to 1, and load-more moves it forward,
        // e.g. from 2 to 3. A failed load moves it back again in onFailure.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum++;
                loadingData();
            }
        });

        loadingData();
    }

    /**
     * Creates a new dialog on each click and replaces the stored reference; tapping outside the
     * dialog does not close it.
     */
    public void onViewClicked() {
        addDialog = new AddDialog(PublicActivity.this);
        addDialog.setCanceledOnTouchOutside(false);
        addDialog.show();
    }

    /**
     * On page 1 the list is emptied and the adapter notified first, so a refresh replaces the rows
     * while later pages append to them. The page number goes to the service as a string, e.g. "3".
     */
    private void loadingData() {
        if (pageNum == 1) {
            queryset.clear();
            rowAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", Integer.toString(pageNum));

        RESTService.getInstance(context).getPublicANNC(map, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                // Each element of the results array becomes one model, added in the order the
                // server returned it.
                JSONArray jsonArray = obj.getJSONArray("results");
                for (int i = 0; i < jsonArray.size(); i++) {
                    ANNCModel model = new ANNCModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Sender and admin are optional nested objects. Each is copied only when
                    // present, so a model may carry either, both or neither.
                    if (jsonObject.getJSONObject("sender") != null) {
                        EmployeeModel senderModel = new EmployeeModel();
                        senderModel.setEmp_code(jsonObject.getJSONObject("sender").getString("emp_code"));
                        senderModel.setFirst_name(jsonObject.getJSONObject("sender").getString("first_name"));
                        senderModel.setPhoto(jsonObject.getJSONObject("sender").getString("photo"));
                        model.setSender(senderModel);
                    }

                    if (jsonObject.getJSONObject("admin") != null) {
                        AdminModel adminModel = new AdminModel();
                        adminModel.setUsername(jsonObject.getJSONObject("admin").getString("username"));
                        adminModel.setFirst_name(jsonObject.getJSONObject("admin").getString("first_name"));
                        adminModel.setPhoto(jsonObject.getJSONObject("admin").getString("photo"));
                        model.setAdmin(adminModel);
                    }

                    model.setCategory(jsonObject.getInteger("category"));
                    model.setCategory_display(jsonObject.getString("category_display"));
                    model.setSubject(jsonObject.getString("subject"));
                    model.setContent(jsonObject.getString("content"));
                    // The server's create_stamp is stored as the create time, which the adapter
                    // later formats with TimeUtils.stamp2datetime.
                    model.setCreate_time(jsonObject.getLong("create_stamp"));

                    queryset.add(model);
                }

                // A single notify after the whole page is parsed, rather than one per row.
                rowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {
                // Steps back a failed load-more so the next attempt asks for the same page. For
                // example, a failed request for page 3 leaves pageNum at 2, and the next load-more
                // asks for 3 again. Page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator, refresh or load-more, was running, then chooses
                // between the list and the empty page based on how many rows are now held.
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
     * Exactly one of the two views is visible: the empty placeholder when there are no rows,
     * otherwise the list.
     */
    private void pageRender(boolean empty) {
        if (empty) {
            recyclerview.setVisibility(View.GONE);
            llEmptyPage.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llEmptyPage.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the new announcement; only a success shows a toast and dismisses the dialog. The
     * content may be an empty string, since the dialog checks only the subject.
     */
    public void processANNC(String subject, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subject", subject);
        map.put("content", content);

        RESTService.getInstance(context).addPublicANNC(map, new RESTClient.RESTCallBack() {

            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                LUtils.showToask(context, getString(R.string.prompt_success));
                try {
                    addDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Binds one ANNCModel to each item view. Every row starts collapsed, and tapping its subject
     * toggles it open or closed.
     */
    private class RowAdapter extends CommonAdapter<ANNCModel> {
        public RowAdapter(Context context, int layoutId, List<ANNCModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final ANNCModel model, int position) {
            final LinearLayout layContent = holder.getView(R.id.lay_content);
            LinearLayout laySubject = holder.getView(R.id.lay_subject);
            final TextView tvSubject = holder.getView(R.id.tv_subject);
            final ImageView imgArrow = holder.getView(R.id.img_arrow_expand);
            holder.setText(R.id.tv_time, TimeUtils.stamp2datetime(model.getCreate_time()));
            holder.setText(R.id.tv_category, model.getCategory_display());
            // When both are set, the admin is shown instead of the sender. Both branches use the
            // same icon as the image placeholder and on load error.
            if (model.getAdmin() != null){
                holder.setText(R.id.tv_sender_name, model.getAdmin().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(model.getAdmin().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_sender_photo));
            }else if (model.getSender() != null){
                holder.setText(R.id.tv_sender_name, model.getSender().getFirst_name());
                Glide.with(context).load(LUtils.getImgUrl(model.getSender().getPhoto())).asBitmap().placeholder(R.mipmap.ic_action_37).error(R.mipmap.ic_action_37).into((ImageView) holder.getView(R.id.img_sender_photo));
            }
            tvSubject.setText(model.getSubject());
            holder.setText(R.id.tv_content, model.getContent());
            // Reset to collapsed on every bind, because item views are reused and the expanded
            // state is not stored in the model. A row scrolled away and back therefore shows
            // collapsed.
            tvSubject.setSingleLine(true);
            layContent.setVisibility(View.GONE);
            // Expanding lets the subject wrap, shows the content and switches to the up arrow;
            // collapsing restores a single-line subject and the other arrow.
            laySubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * A non-static inner class, so its confirm button can call the activity's processANNC
     * directly.
     */
    public class AddDialog extends BaseDialog {
        private ImageView imgClose;
        private EditText etSubject;
        private EditText etContent;
        private Button btnConfirm;
        Context context;

        public AddDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onCreateView() {
            // Sets the dialog width to 0.95 of the screen width, and sets its show and dismiss
            // animations, before the layout is inflated.
            widthScale(0.95f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());
            View inflate = View.inflate(context, R.layout.dialog_public_annc_add, null);
            etSubject = (EditText) inflate.findViewById(R.id.et_subject);
            etContent = (EditText) inflate.findViewById(R.id.et_content);
            btnConfirm = (Button) inflate.findViewById(R.id.bt_confirm);
            imgClose = (ImageView) inflate.findViewById(R.id.img_close);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Uses the views looked up in onCreateView to wire the close and confirm buttons.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The subject is trimmed before the check, so an entry of only spaces is
                    // rejected with a toast. The content is trimmed but not checked.
                    String subject = etSubject.getText().toString().trim();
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
