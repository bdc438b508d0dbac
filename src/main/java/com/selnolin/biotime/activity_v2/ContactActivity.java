/*
 * Shows a pageable, searchable list of employees fetched from the REST getContact call. The
 * fetched employees go into contactSet, which is the list the recycler adapter draws from. The
 * "entrance" extra sets what a tap on a row does: with value 1 it posts the chosen employee
 * through EventBus and closes the screen, and with any other value it opens a full-screen popup
 * with call and copy-email actions. Pull-to-refresh, load-more and the Enter key all adjust
 * pageNum before calling loadingData. On page 1 loadingData clears the list, and on later pages it
 * appends to it.
 */
package com.selnolin.biotime.activity_v2;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.bean_v2.EmployeeModel;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.LUtils;
import com.selnolin.biotime.webservice.rest.RESTClient;
import com.selnolin.biotime.webservice.rest.RESTService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import hei.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactActivity extends BaseActivity {

    /**
     * These fields are filled by ContactActivity_ViewBinding during ButterKnife.bind. They stay
     * package-private so that the binding class can assign them.
     */
    EditText etSearchContact;
    RecyclerView rlvContact;
    TwinklingRefreshLayout refreshContact;
    ImageView imgSc;
    TextView tvSc;
    LinearLayout llScwu;
    LinearLayout layRootContact;
    /**
     * This is the same list object the adapter holds, so loadingData only mutates it and then
     * calls notifyDataSetChanged.
     */
    private List<EmployeeModel> contactSet = new ArrayList<>();
    private ContactAdapter contactAdapter;

    /**
     * Holds the most recent popup, so a second one is not opened while the first is still showing.
     */
    private PopupWindow dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        // The launching intent must carry extras. A missing "entrance" key reads as 0 and gives
        // the detail-popup behaviour.
        entrance = getIntent().getExtras().getInt("entrance");
        initView();

    }

    private int entrance = 0;

    private void initView() {
        changeTitle(getResources().getString(R.string.mainMenu_item_contact));
        // Picker mode (1) shows a back control, and any other value shows the menu control.
        if (entrance == 1) {
            InitBaseBackView();
        } else {
            InitBaseMenuView();
        }

        InitBaseRefreshView();
        // The title-bar refresh button triggers the refresh layout's own refresh. The null check
        // covers the case where the layout field has been cleared.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshContact != null) {
                    refreshContact.startRefresh();
                }
            }
        });
        // The adapter wraps contactSet directly, so the list must never be replaced with another
        // instance.
        rlvContact.setLayoutManager(new LinearLayoutManager(context));
        contactAdapter = new ContactAdapter(context, R.layout.activity_contact_item, contactSet);
        rlvContact.setAdapter(contactAdapter);

        refreshContact.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The search box is emptied before loadingData reads it, so a pull-down always
                // reloads the unfiltered first page.
                pageNum = 1;
                etSearchContact.setText("");
                loadingData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page number advances before the request goes out, and onFailure steps it
                // back if the request fails.
                pageNum++;
                loadingData();
            }
        });

        etSearchContact.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of Enter starts a search, so a single press triggers one
                // request. Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pageNum = 1;
                    loadingData();
                }
                return false;
            }
        });

        // The first load uses the current pageNum and the empty search box.
        loadingData();

    }


    private void loadingData() {
        // Page 1 clears the list up front, and later pages append to it. For example, if page 1
        // returns 10 rows and page 2 returns 10 more, the list shows 20 rows.
        if (pageNum == 1) {
            contactSet.clear();
            contactAdapter.notifyDataSetChanged();
        }
        String empName = etSearchContact.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(pageNum));
        // The employee filter is sent only when the trimmed search text is non-empty.
        if (!TextUtils.isEmpty(empName))
            params.put("employee", empName);

        RESTService.getInstance(context).getContact(params, new RESTClient.RESTCallBack() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {


                // Each element of "results" becomes one EmployeeModel. The position value comes
                // from the "position_name" key.
                JSONArray contactArray = result.getJSONArray("results");
                System.out.println(contactArray);
                for (int i = 0; i < contactArray.size(); i++) {
                    EmployeeModel contact = new EmployeeModel();
                    contact.setId(contactArray.getJSONObject(i).getInteger("id"));
                    contact.setEmp_code(contactArray.getJSONObject(i).getString("emp_code"));
                    contact.setFirst_name(contactArray.getJSONObject(i).getString("first_name"));
                    contact.setEmail(contactArray.getJSONObject(i).getString("email"));
                    contact.setMobile(contactArray.getJSONObject(i).getString("mobile"));
                    contact.setPhoto(contactArray.getJSONObject(i).getString("photo"));
                    contact.setPosition(contactArray.getJSONObject(i).getString("position_name"));
                    // Rows are appended in the order the server returns them.
                    contactSet.add(contact);
                }
                contactAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFinish() {
                try {
                    // Both the load-more and the refresh indicator are finished whichever one was
                    // active. Any exception from these calls is caught and printed so that it does
                    // not escape the callback.
                    refreshContact.finishLoadmore();
                    refreshContact.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                // A failed load-more steps the page back, so the next attempt asks for the same
                // page again. For example, if page 3 fails, pageNum goes back to 2, and the next
                // load-more requests page 3 once more. Page 1 is never decremented.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onAuthFailure() {

            }
        });

    }

    private class ContactAdapter extends CommonAdapter<EmployeeModel> {
        public ContactAdapter(Context context, int layoutId, List<EmployeeModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, EmployeeModel contact, int position) {
            RoundedImageView imgContactPhoto = holder.getView(R.id.img_contact_photo);
            ImageView imgEmail = holder.getView(R.id.img_email);
            ImageView imgPhone = holder.getView(R.id.img_phone);
            // The photo path is resolved through LUtils.getImgUrl. The default head image is shown
            // while loading and also when loading fails.
            Glide.with(ContactActivity.this.context)
                    .load(LUtils.getImgUrl(contact.getPhoto()))
                    .asBitmap()
                    .placeholder(R.mipmap.defalut_phead)
                    .error(R.mipmap.defalut_phead)
                    .into(imgContactPhoto);
            holder.setText(R.id.tv_contact_code, contact.getEmp_code());
            holder.setText(R.id.tv_contact_name, contact.getFirst_name());
            // TextUtils.isEmpty treats null and "" alike, so a contact with no email or no mobile
            // has the matching icon hidden.
            if (TextUtils.isEmpty(contact.getEmail())) {
                imgEmail.setVisibility(View.GONE);
            } else {
                imgEmail.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(contact.getMobile())) {
                imgPhone.setVisibility(View.GONE);
            } else {
                imgPhone.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind and captures the contact of that bind. This
            // means a recycled row always acts on the employee it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (entrance == 1) {
                        // The selected employee's id and first name are posted under the
                        // "EmpSelected" tag, and then the screen closes.
                        EventBus.getDefault().post(new MessageEvent("EmpSelected", contact.getId(), contact.getFirst_name()));
                        finish();
                    } else {
                        ContactInfoDialog(contact);
                    }
                }
            });

        }
    }


    private void ContactInfoDialog(final EmployeeModel contact) {

        // While a popup is showing, further taps on rows are ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }


        View view = View.inflate(context, R.layout.dialog_contact, null);
        LinearLayout layToastRoot = view.findViewById(R.id.lay_toast_root);
        RoundedImageView imgHead = view.findViewById(R.id.img_head_cpinfo);
        TextView tvName = view.findViewById(R.id.tv_name_cpinfo);
        TextView tvTel = view.findViewById(R.id.tv_tel_cpinfo);
        FrameLayout layTel = view.findViewById(R.id.lay_tel_cpinfo);
        TextView tvEmail = view.findViewById(R.id.tv_email_cpinfo);
        FrameLayout layEmail = view.findViewById(R.id.lay_email_cpinfo);
        TextView tvPostion = view.findViewById(R.id.tv_postion_cpinfo);
        FrameLayout layClose = view.findViewById(R.id.lay_close_cpinfo);


        Glide.with(context)
                .load(LUtils.getImgUrl(contact.getPhoto()))
                .asBitmap()
                .placeholder(R.mipmap.defalut_phead)
                .error(R.mipmap.defalut_phead)
                .into(imgHead);
        tvName.setText(contact.getFirst_name());
        tvTel.setText(contact.getMobile());
        tvEmail.setText(contact.getEmail());
        tvPostion.setText(contact.getPosition());
        layTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // ACTION_DIAL opens the dialer with the number filled in, and only after
                        // the CALL_PHONE permission check passes.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getMobile())));
                    }
                }, R.string.phone, Manifest.permission.CALL_PHONE);
            }
        });

        layEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is copied to the clipboard, and a toast confirms the copy.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(contact.getEmail());
                LUtils.showToask(context, getResources().getString(R.string.copy_success));
            }
        });
        layClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null)
                    dialog.dismiss();
            }
        });

        // With MATCH_PARENT in both dimensions, the popup covers the whole screen.
        dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setBackgroundDrawable(new BitmapDrawable());//响应popwindow之外的返回事件
        dialog.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The window is dimmed to half opacity here, and the dismiss listener below brings it back
        // to full opacity.
        setBackgroundAlpha(0.5f);
        dialog.setOutsideTouchable(true);
        dialog.setFocusable(true);//响应popwindow之外的返回事件，增加该行代码，点击popwindow之外的部分，popwindow消失

        dialog.showAtLocation(layRootContact, Gravity.CENTER, 0, 0);
        // The input-method mode is set after the popup is already showing.
        dialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
//        对 popupWindow 消失时的监听
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismis中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });


    }

    /**
     * Sets the alpha of the whole activity window: 0.5 makes it half transparent behind the popup,
     * and 1 makes it fully opaque again.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
