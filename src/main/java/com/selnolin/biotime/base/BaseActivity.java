package com.selnolin.biotime.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnolin.biotime.control.ActivityCollector;
import com.selnolin.biotime.share.eventmessage.MessageEvent;
import com.selnolin.biotime.utils.PreferencesUtils;

import hei.permission.PermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：公共标题栏（返回 / 标题 / 菜单 / 刷新）、页码、加载框、页面管理和事件总线
 */
public class BaseActivity extends PermissionActivity {

    // 公共标题栏，由 BaseActivity_ViewBinding 绑定（布局里没有标题栏时为 null）
    protected View toolbar;
    protected ImageView baseBack;
    protected TextView baseTitle;
    protected ImageView baseMenu;
    protected ImageView refresh;
    protected View baseRight;

    protected final String TAG = getClass().getSimpleName();
    protected Activity context;
    protected int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        PreferencesUtils.init(getApplicationContext());
        ActivityCollector.addActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /** 事件总线的默认接收方法，需要的页面重写它 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
    }

    /** 显示返回键，点击关闭本页 */
    protected void InitBaseBackView() {
        baseBack.setVisibility(View.VISIBLE);
        baseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 显示菜单键，点击回到菜单（关闭本页） */
    protected void InitBaseMenuView() {
        baseMenu.setVisibility(View.VISIBLE);
        baseMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 显示刷新键，点击事件由页面自己设置 */
    protected void InitBaseRefreshView() {
        refresh.setVisibility(View.VISIBLE);
    }

    protected void changeTitle(String title) {
        baseTitle.setText(title);
    }

    protected void StartActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /** 收起软键盘 */
    protected void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 加载框由 RESTClient / SoapClient 自己显示和关闭，页面这里没有要关的 */
    protected void hideDialog() {
    }
}
