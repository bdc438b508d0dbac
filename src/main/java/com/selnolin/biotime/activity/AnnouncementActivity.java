/*
 * Shows a paged list of announcements for one category fetched over SOAP, and lets users whose
 * stored role is not "1" publish a new one through a dialog. The category comes from the launching
 * Intent's ACM_Type extra. A value of 1 is treated as public and anything else as private; the
 * category sets the title, the request's category and whether the dialog asks for a recipient.
 * getData replaces the list on page 1 and appends on later pages: pull-to-refresh resets pageNum,
 * load-more increments it, and a failure rolls the page back. The recipient is chosen in
 * ContactActivity and comes back through an EventBus message that sets pid and str_pname, which
 * the dialog's publish button then reads.
 */
package com.selnolin.biotime.activity;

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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.AnnounM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.TimeUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.selnolin.biotime.widget.CustomeDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AnnouncementActivity extends BaseActivity {

    /**
     * Filled by the generated binding when ButterKnife.bind runs in onCreate; these views are null
     * before that.
     */
    RecyclerView recyclerview;
    TwinklingRefreshLayout refreshLayout;
    ImageView imgSc;
    TextView tvSc;//提示文字
    LinearLayout llScwu;//空列表显示
    ImageView imgAddAccoun;//增加通知图片
    /**
     * Category read from the ACM_Type extra; 1 is handled as public, and 2 requires a chosen
     * recipient before publishing.
     */
    private int acm_type = 0;//类型
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AnnounM> list_data = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Dialog most recently created; the upload's onFinish and the EventBus handler check it for
     * null before using it.
     */
    private AddAnnount annount;
    /**
     * Recipient display name taken from the last Pinfo event.
     */
    private String str_pname = "";
    /**
     * Recipient id from the last Pinfo event; 0 means none has been chosen, which blocks
     * publishing in category 2.
     */
    private int pid = 0;
    /**
     * Assigned when a dialog builds its view, so it stays null until the first dialog is shown and
     * afterwards points at the latest dialog's label.
     */
    private TextView mTvPerson;//选择人员


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        ButterKnife.bind(this);
        // getExtras() is dereferenced directly, so the activity must be started with extras; a
        // missing ACM_Type key yields 0, which is handled as private.
        acm_type = getIntent().getExtras().getInt("ACM_Type");
        // Views and adapter must exist before getData, because its callbacks use the adapter and
        // refreshLayout.
        initView();
        // isShow is true only for this first load; refresh and load-more pass false.
        getData(true);
    }

    private void initView() {
        InitBaseBackView();
        InitBaseRefreshView();

        // The base class's refresh control starts the same pull-to-refresh, so the reload itself
        // happens in onRefresh below.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }
        });

        // Only 1 gets the public title; every other value, including the 0 default, gets the
        // private one.
        if (acm_type == 1) {
            changeTitle(getResources().getString(R.string.announcementPublic_title_publicAnnouncement));
        } else {
            changeTitle(getResources().getString(R.string.announcementPrivate_title_privateAnnouncement));

        }
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter = new MyAdapter(context, R.layout.item_announce, list_data));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes onSuccess clear the list before adding, so a refresh
                // replaces the items instead of appending to them.
                pageNum = 1;
                getData(false);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the request; onFailure undoes it, so a failed load-more asks for
                // the same page next time.
                pageNum++;
                getData(false);
            }
        });
    }

/**
 * 地址获取公告
 */
    private void getData(final boolean isShow) {
        // The base address comes from the IPAddress preference, and the service path is appended
        // directly with no separator added.
        String url = PreferencesUtils.getString("IPAddress")+"BioTimeAppAnnouncement/soap";
        SoapParams params = new SoapParams();
        params.put("category", acm_type);
        params.put("page_num", pageNum);
        SoapUtil.getInstance(context).call(url, "pull_announcement ", params, isShow, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String methodName) throws Exception {
                LgU.d(result.toString());
                // On page 1 the old items are dropped and the response becomes the whole list; for
                // example, after two load-mores pageNum is 3 and the response is appended to the
                // existing items.
                if (pageNum == 1) {
                    list_data.clear();
                }
                Gson gson = new Gson();
                // The result's string form is parsed as a JSON array of AnnounM.
                List<AnnounM> list = gson.fromJson(result.toString(), new TypeToken<List<AnnounM>>() {}.getType());
                list_data.addAll(list);
                adapter.notifyDataSetChanged();
                LgU.d(list_data.size() + "");
                //判断 人员初始化
                String roles = PreferencesUtils.getString("UserRole");
                if (!TextUtils.isEmpty(roles)) {
                    if (!roles.equals("1")) {//非普通角色显示添加按钮
                        imgAddAccoun.setVisibility(View.VISIBLE);
                        //动画
                        YoYo.with(Techniques.FlipInX)
                                .duration(1000)
                                .playOn(imgAddAccoun);
                    }
                }

            }

            @Override
            public void onFailure(Exception e, String msg) {
                // Only pages above 1 roll back; a failed first page keeps pageNum at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                e.printStackTrace();

            }

            @Override
            public void onFinish(String msg, String name) {
                // Runs after success or failure alike: it ends both the refresh and load-more
                // indicators and picks between the list and the empty view, and any exception here
                // is printed and swallowed.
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
     * Shows exactly one of the two: the list or the empty-state layout.
     */
    private void initEmpty(boolean isEnpty) {
        if (isEnpty) {
            recyclerview.setVisibility(View.GONE);
            llScwu.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            llScwu.setVisibility(View.GONE);
        }
    }

    //点击显示 增加通知公告
    public void onViewClicked() {
        // Called by the generated binding when the add image is clicked; each click builds a new
        // dialog and replaces the annount reference.
        annount = new AddAnnount(this);
        annount.setCanceledOnTouchOutside(false);
        annount.show();
    }

    //发布
    private void PullAnnouncement(int pids, String str_subject, String str_note) {
        String url = PreferencesUtils.getString("IPAddress")+"BioTimeAppAnnouncement/soap";
        SoapParams params = new SoapParams();
        // Send time is in Unix seconds, so 1700000000123 ms becomes 1700000000.
        long t = System.currentTimeMillis() / 1000;
        params.put("send_time", t);//发布时间
        // The caller passes the activity's pid, which is still 0 if no recipient was ever picked,
        // as in category 1.
        params.put("user", pids);//用户id
        params.put("subject", str_subject);//公告主题

        // Empty content is sent as an empty string; the dialog has already trimmed it.
        params.put("content", TextUtils.isEmpty(str_note) ? "" : str_note);//公告内容
        params.put("category", acm_type);
        SoapUtil.getInstance(context).call(url, "upload_announcement  ", params, true, null, new SoapClient.ISoapUtilCallback() {
            @Override
            public void onSuccess(Object result, SoapSerializationEnvelope envelope, String methodName) throws Exception {
                LgU.d(result.toString());
                // getString throws JSONException when the message key is missing, and onSuccess
                // declares throws Exception.
                JSONObject obj = new JSONObject(result.toString());
                if (!TextUtils.isEmpty(obj.getString("message"))) {
                    new CustomeDialog(context, methodName);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                e.printStackTrace();
            }

            @Override
            public void onFinish(String msg, String name) {
                // The dialog closes once the upload finishes either way, so its input is discarded
                // on failure as well.
                if (annount != null) {
                    annount.dismiss();
                }
            }
        });
    }

    //接收选择人员的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(MessageEvent messageEvent) {

        String msg = messageEvent.name;
        LgU.d("收到 回调消息" + msg);
        // Only events named Pinfo are handled; any other event is just logged.
        if (msg.equals("Pinfo")) {
            // The recipient name travels in password02 and the id in type.
            str_pname = messageEvent.password02;
            pid = messageEvent.type;
            // pid and the name are stored even when no dialog is open; the label is updated only
            // once a dialog view exists.
            if (annount != null && mTvPerson != null) {
                mTvPerson.setText(str_pname);
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //发布公告
    public class AddAnnount extends BaseDialog {


        private ImageView mImgGuan;//关闭图标
        private LinearLayout mLaySelectP;//选择 按人员
        private EditText mEtSubject;//主题
        private EditText mEtCode;//公告内容
        private Button mBtOk;//发布按钮
        /**
         * Used to inflate the layout and build the Intent; inside this class it shadows the
         * activity's own context.
         */
        Context context;

        public AddAnnount(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View onCreateView() {

            // The dialog takes 95% of the screen width, enters with a bounce from the top and
            // leaves by sliding down.
            widthScale(0.95f);
            showAnim(new BounceTopEnter());
            dismissAnim(new SlideBottomExit());
            View inflate = View.inflate(context, R.layout.popu_add_announ, null);

            mLaySelectP = (LinearLayout) inflate.findViewById(R.id.lay_select_p);
            // Writes the activity's mTvPerson field, so the EventBus handler can update this
            // dialog's recipient label.
            mTvPerson = (TextView) inflate.findViewById(R.id.tv_person);
            mEtCode = (EditText) inflate.findViewById(R.id.et_code);
            mEtSubject = (EditText) inflate.findViewById(R.id.et_subject);
            mBtOk = (Button) inflate.findViewById(R.id.bt_ok);//发布按钮
            mImgGuan = (ImageView) inflate.findViewById(R.id.img_guan);//关闭图标
            // The recipient row is shown for every category except 1.
            if (acm_type == 1) {//设置 隐藏  private public
                mLaySelectP.setVisibility(View.GONE);
            } else {
                mLaySelectP.setVisibility(View.VISIBLE);
            }
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            mImgGuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });
            // Opens ContactActivity with SelectType 1; the chosen person comes back through the
            // Pinfo EventBus event, not through an activity result.
            mTvPerson.setOnClickListener(new View.OnClickListener() {//跳转人员界面
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ContactActivity.class);
                    intent.putExtra("SelectType", 1);
                    startActivity(intent);//点击显示 人员接口
                }
            });
            mBtOk.setOnClickListener(new View.OnClickListener() {//点击发布按钮
                @Override
                public void onClick(View v) {
                    // Only category 2 requires a recipient; other values skip this check.
                    if (acm_type == 2 && pid == 0) {
                        LUtils.showToask(context, getResources().getString(R.string.announcement_alert_personRequired));
                        return;
                    }
                    String str_subject = mEtSubject.getText().toString().trim();//主题
                    if (TextUtils.isEmpty(str_subject)) {
                        LUtils.showToask(context, getResources().getString(R.string.announcement_alert_subjectRequired));
                        return;
                    }

                    String str_note = mEtCode.getText().toString().trim();

                    // The dialog stays open here; the upload's onFinish dismisses it.
                    PullAnnouncement(pid, str_subject, str_note);
                }
            });

        }
    }

    private class MyAdapter extends CommonAdapter<AnnounM> {

        public MyAdapter(Context context, int layoutId, List<AnnounM> list) {
            super(context, layoutId, list);

        }

        @Override
        protected void convert(ViewHolder holder, AnnounM bean, int position) {
            // Notification time is formatted by TimeUtils with mode 1.
            holder.setText(R.id.tv_time_itemacml, TimeUtils.timedate(bean.getNotification_time(), 1));//时间
            holder.setText(R.id.tv_name_itemacml, bean.getName());//发布人
            holder.setText(R.id.tv_type_itemacml, bean.getCategory());//类型
            LinearLayout lay_node = holder.getView(R.id.lay_detalnote_itemacml);
            TextView tv_title = holder.getView(R.id.tv_title_itemacml);
            TextView tvDetail = holder.getView(R.id.tv_detalnote_itemacml);
            ImageView img_arrow = holder.getView(R.id.img_arrow_itemacml);
            tv_title.setSingleLine(true);//单行显示
            // Each bind resets the row to collapsed, because a recycled row may still show an
            // earlier item's expanded state.
            lay_node.setVisibility(View.GONE);
            tv_title.setText(bean.getSubject());
            tvDetail.setText(bean.getContent());
            // Toggles by the detail layout's visibility: expanded shows up to 10 title lines plus
            // the detail, and collapsed returns the title to one line.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lay_node.getVisibility() == View.GONE) {//点击显示完整标题
                        tv_title.setSingleLine(false);
                        tv_title.setMaxLines(10);
                        lay_node.setVisibility(View.VISIBLE);
                        img_arrow.setImageResource(R.mipmap.img_arrowtop);

                    } else {
                        tv_title.setSingleLine(true);//单行显示
                        tv_title.setMaxLines(1);
                        lay_node.setVisibility(View.GONE);
                        img_arrow.setImageResource(R.mipmap.ic_action_33);
                    }


                }
            });
        }
    }
}
