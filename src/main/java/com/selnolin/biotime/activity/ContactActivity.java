/*
 * Shows a searchable, paged grid of contacts fetched from the BioTimeAppContact SOAP endpoint. A
 * tap either opens a detail popup or returns the tapped contact to the caller. getdata is the
 * single fetch path: the first load, pull-to-refresh, load-more and the search key each set
 * pageNum and then call it. Its callback replaces or extends list_contact, which the grid adapter
 * shares. The SelectType extra decides whether a tap shows ShowPinfoPopuWindow, with its dial and
 * copy-email actions, or posts a Pinfo MessageEvent and finishes. The popup dims the whole window
 * while open and restores it on dismiss.
 */
package com.selnolin.biotime.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean.ContactM;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;
import com.selnolin.biotime.utils.soap.SoapClient;
import com.selnolin.biotime.utils.soap.SoapParams;
import com.selnolin.biotime.utils.soap.SoapUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import hei.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 首页 ： 通讯录
 */

public class ContactActivity extends BaseActivity {

    EditText etSearchContact;
    RecyclerView rlvContact;
    TwinklingRefreshLayout refreshContact;
    ImageView imgSc;
    TextView tvSc;
    LinearLayout llScwu;
    LinearLayout layRootContact;

    /**
     * The same list instance is handed to the adapter, so the grid is updated by adding to or
     * clearing this list and then calling notifyDataSetChanged.
     */
    private List<ContactM> list_contact = new ArrayList<>();
    private MyAdapter_Contact adapter_contact;
    private int selectType = 0; //0：点击弹出个人信息，其他：返回所选联系人
    /**
     * Holds the last popup shown; the reopen guard and the close button both read it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Views are bound right after setContentView, because initView and the first fetch use
        // them at once.
        ButterKnife.bind(this);
        // getExtras() is read without a null check, so the launching Intent must carry extras; a
        // missing SelectType key reads as 0, which is the popup mode.
        selectType = getIntent().getExtras().getInt("SelectType");
        initView();
        // The first load passes true for ismain and an empty search, while the refresh, load-more
        // and search paths all pass false.
        getdata(true, "");
    }

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_contact));
        InitBaseMenuView();
        InitBaseRefreshView();

        // The refresh button does not fetch by itself; it hands off to the refresh layout, so the
        // fetch goes through onRefresh below.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refreshContact != null) {
                    refreshContact.startRefresh();
                }
            }
        });

        GridLayoutManager gridview = new GridLayoutManager(context, 3);
        rlvContact.setLayoutManager(gridview);
        adapter_contact = new MyAdapter_Contact(context, R.layout.item_contact, list_contact);
        rlvContact.setAdapter(adapter_contact);

        refreshContact.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts at page 1, so the success callback clears the list before
                // adding the reply.
                pageNum = 1;
                getdata(false, "");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // pageNum is raised before the call, and onFailure lowers it again, so a failed
                // page is requested once more on the next load-more.
                pageNum++;
                getdata(false, "");
            }
        });

        etSearchContact.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press runs one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String str_sa = etSearchContact.getText().toString().trim();
                    // An empty query only shows a hint toast and leaves the list as it is.
                    if (TextUtils.isEmpty(str_sa)) {
                        LUtils.showToask(context, getResources().getString(R.string.contactPage_placeholder_employeeIDOrName));
                    } else {
                        hideSoftInput(context, etSearchContact);
                        pageNum = 1;
                        getdata(false, str_sa);
                    }
                }
                // Returning false leaves the key event to the EditText's own handling as well.
                return false;
            }
        });
        String str_language = PreferencesUtils.getString("Language");
        LgU.d("--lfc", "str_language :" + str_language);
        // Arabic is the only language here that right-aligns the search text; a missing setting
        // falls back to left alignment.
        if (!TextUtils.isEmpty(str_language) && str_language.equals("ar")) {
            etSearchContact.setGravity(Gravity.TOP | Gravity.RIGHT);
        } else {
            etSearchContact.setGravity(Gravity.TOP | Gravity.LEFT);
        }
    }

    private void getdata(boolean ismain, final String str_search) {
        // The endpoint is the stored server address with this path appended directly, so IPAddress
        // is expected to end with a separator.
        String str_url = PreferencesUtils.getString("IPAddress") + "BioTimeAppContact/soap";

        SoapParams params = new SoapParams();
        // search_item is always sent, as an empty string when there is no search term.
        if (!TextUtils.isEmpty(str_search)) {
            params.put("search_item", str_search);
        } else {
            params.put("search_item", "");
        }
        // page_num is whatever the caller set in the counter just before this call.
        params.put("page_num", pageNum);

        SoapUtil.getInstance(context).call(str_url, "pull_contact", params,
                ismain, null, new SoapClient.ISoapUtilCallback() {

                    @Override
                    public void onSuccess(Object object, SoapSerializationEnvelope env, String TAG) throws Exception {
                        // Any successful reply empties the search box, so later refresh and
                        // load-more calls go out with an empty search_item.
                        if (!TextUtils.isEmpty(etSearchContact.getText().toString())) {
                            etSearchContact.setText("");
                        }
                        LgU.d(object.toString());
                        // Page 1 replaces the list and later pages append: a refresh leaves only
                        // the first page, while a load-more of page 3 adds its items after those
                        // of pages 1 and 2.
                        if (pageNum == 1) {
                            list_contact.clear();
                        }
                        // The reply text is parsed by Gson as a JSON array of ContactM objects.
                        List<ContactM> list_contacts = new Gson().fromJson(object.toString(), new TypeToken<List<ContactM>>() {
                        }.getType());
                        list_contact.addAll(list_contacts);
                        adapter_contact.notifyDataSetChanged();
                        LgU.d("" + list_contact.size());

                    }

                    @Override
                    public void onFailure(Exception e, String TAG) {
                        // Page 1 is never lowered; after a failed load-more that raised pageNum
                        // from 2 to 3, it goes back to 2.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish(String response, String TAG) {
                        // Both the load-more and the refresh indicators are stopped, whichever one
                        // started the call; errors from the layout are caught and only printed.
                        try {
                            refreshContact.finishLoadmore();
                            refreshContact.finishRefreshing();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private class MyAdapter_Contact extends CommonAdapter<ContactM> {

        public MyAdapter_Contact(Context context, int layoutId, List<ContactM> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final ContactM contactM, final int position) {
            RoundedImageView img_head = (RoundedImageView) holder.getView(R.id.img_head_itemc);
            // Three cells share the screen width less 40 dp. If dp2px gives 120 px on a 1080 px
            // screen, each photo is (1080-120)/3 = 320 px square with a 320/10 = 32 px corner
            // radius.
            int scsw = (LUtils.getScreenWidth(context) - LUtils.dp2px(context, 40)) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scsw, scsw);
            img_head.setCornerRadius(scsw / 10);
            img_head.setLayoutParams(layoutParams);
            // Glide shows the default head image while the photo loads and when its URL fails.
            Glide.with(context).load(LUtils.getImgUrl(contactM.getPhoto())).asBitmap().placeholder(R.mipmap.defalut_phead).error(R.mipmap.defalut_phead).into(img_head);
            holder.setText(R.id.tv_name_itemc, contactM.getName());

            // selectType is read at click time, so the mode taken from the Intent in onCreate
            // decides what a tap does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectType == 0) {
                        ShowPinfoPopuWindow(contactM);
                    } else {
                        // In caller mode, the code and name are sent under the Pinfo tag on the
                        // default EventBus, then this screen closes.
                        EventBus.getDefault().post(new MessageEvent("Pinfo", contactM.getCode(), contactM.getName()));
                        finish();
                    }
                }
            });
        }
    }

    private void ShowPinfoPopuWindow(final ContactM contactM) {
        // Stops a second tap from stacking another popup while one is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view = View.inflate(context, R.layout.lay_con_pinfo, null);
        LinearLayout lay_toast_root = (LinearLayout) view.findViewById(R.id.lay_toast_root);
        RoundedImageView img_head_cpinfo = (RoundedImageView) view.findViewById(R.id.img_head_cpinfo);
        TextView tv_name_cpinfo = (TextView) view.findViewById(R.id.tv_name_cpinfo);
        TextView tv_tel_cpinfo = (TextView) view.findViewById(R.id.tv_tel_cpinfo);
        FrameLayout lay_tel_cpinfo = (FrameLayout) view.findViewById(R.id.lay_tel_cpinfo);
        TextView tv_email_cpinfo = (TextView) view.findViewById(R.id.tv_email_cpinfo);
        FrameLayout lay_email_cpinfo = (FrameLayout) view.findViewById(R.id.lay_email_cpinfo);
        TextView tv_postion_cpinfo = (TextView) view.findViewById(R.id.tv_postion_cpinfo);
        FrameLayout lay_close_cpinfo = (FrameLayout) view.findViewById(R.id.lay_close_cpinfo);

        Glide.with(context).load(LUtils.getImgUrl(contactM.getPhoto())).asBitmap().placeholder(R.mipmap.defalut_phead).error(R.mipmap.defalut_phead).into(img_head_cpinfo);
        tv_name_cpinfo.setText(contactM.getName());
        tv_tel_cpinfo.setText(contactM.getMobile());
        tv_email_cpinfo.setText(contactM.getEmail());
        tv_postion_cpinfo.setText(contactM.getPosition());

        lay_tel_cpinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialing runs only once checkPermission reports CALL_PHONE as granted, and the
                // phone string resource is passed along with it; ACTION_DIAL opens the dialer with
                // the number filled in.
                checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactM.getMobile())));
                    }
                }, R.string.phone, Manifest.permission.CALL_PHONE);
            }
        });
        lay_email_cpinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is copied with the plain-text ClipboardManager.setText, and a toast
                // confirms the copy.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(contactM.getEmail());
                LUtils.showToask(context, getResources().getString(R.string.copy_success));
            }
        });
        lay_close_cpinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that outside touches and Back can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置背景透明度
        setBackgroundAlpha(0.5f);
        //捕获弹框外的触摸
        popupWindow.setOutsideTouchable(true);
        //捕获弹框内的触摸事件
        popupWindow.setFocusable(true);
        //显示弹框
        popupWindow.showAtLocation(layRootContact, Gravity.CENTER, 0, 0);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //弹框关闭时
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景透明度
                setBackgroundAlpha(1.0f);
            }
        });
    }

    public void setBackgroundAlpha(float alpha) {
        // Window alpha scales the whole activity window from 0, transparent, to 1, opaque; 0.5 is
        // used while the popup is open and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent messageEvent) {
    }

}
