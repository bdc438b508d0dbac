/*
 * Shows a web page in a WebView, taking the address from the "WebUrl" extra and a mode from
 * "WebType". Mode 2 turns on wide viewport and zoom with its controls, and any other mode hides
 * the zoom controls. The title bar follows the page title as it arrives. A page loads only for
 * types 1 and 2 with a non-empty address, and the WebView is destroyed when the activity is.
 */
package com.selnolin.biotime.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.utils.LgU;

public class BaseWebView extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate, which must run before initView uses it.
     */
    WebView webBase;

    /**
     * Starts at 1 but is always overwritten in initView. If the extra is absent, Bundle.getInt
     * gives 0 and setData loads nothing.
     */
    private int web_type = 1;
    private String str_webview = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        ButterKnife.bind(this);

        initView();
        setData();
    }

    private void initView() {
        changeTitle("");

        web_type = getIntent().getExtras().getInt("WebType");
        str_webview = getIntent().getExtras().getString("WebUrl");

        webBase.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕大小
        WebSettings webSettings = webBase.getSettings();
        // JavaScript and DOM storage are on in both modes.
        webSettings.setJavaScriptEnabled(true); //设置js可以使用
        webSettings.setDomStorageEnabled(true);

        if (web_type == 2) { // 可以放大缩小
            webSettings.setUseWideViewPort(true); //设置webview推荐使用的窗口，使html界面自适应屏幕
            webSettings.setSupportZoom(true); // 可以缩放
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 默认缩放大小
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(true);
        } else {
            webSettings.setDisplayZoomControls(false); // 不可放大缩小
            webSettings.setLoadWithOverviewMode(true);
        }

        // Each page title the WebView reports replaces the activity title, which starts out empty.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                changeTitle(title);
            }
        };
        webBase.setWebChromeClient(wvcc);
        webBase.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        /* 设置当打开的网页里面有链接的时候依然用本WebView打开，而非打开系统的浏览器 */
        webBase.setWebViewClient(new WebViewClient() {
            /* 在webView中打开链接 */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    private void setData() {
        // For example, type 2 with a non-empty address loads it, while type 3 or an empty address
        // leaves the WebView blank.
        if ((web_type == 1 || web_type == 2) && !TextUtils.isEmpty(str_webview))
            webBase.loadUrl(str_webview);
    }

    @Override
    protected void onDestroy() {
        // Removes child views before destroying the WebView. Any exception is logged so that
        // super.onDestroy still runs.
        try {
            if (webBase != null) {
                webBase.removeAllViews();
                webBase.destroy();
            }
        } catch (Exception e) {
            LgU.e(e.toString());
        }
        super.onDestroy();
    }
}
