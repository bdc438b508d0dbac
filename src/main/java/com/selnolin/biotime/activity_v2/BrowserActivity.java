/*
 * Displays a web page in a WebView, resolving a relative URL against the saved API root and
 * sending time zone, language and, for API hosts, authorization headers. onCreate reads the url
 * extra, sets up the toolbar and calls initWebView, which the refresh button calls again to
 * reload. File inputs on the page open a system content chooser: the WebChromeClient stores the
 * pending callback, openFileChooserActivity launches the chooser, and onActivityResult hands the
 * picked URIs to whichever callback is waiting. onDestroy tears the WebView down.
 */
package com.selnolin.biotime.activity_v2;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;
import com.selnolin.biotime.utils.LgU;
import com.selnolin.biotime.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class BrowserActivity extends BaseActivity {

    private String url;
    /**
     * Single-URI callback from the openFileChooser overloads; cleared after it receives a result.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Multi-URI callback from onShowFileChooser; checked first in onActivityResult and cleared
     * once answered.
     */
    private ValueCallback<Uri[]> uploadMessageAbove;
    /**
     * Request code that ties chooser results to the pending upload callbacks.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        ButterKnife.bind(this);

        url = getIntent().getExtras().getString("url");
        if (!url.startsWith("http")) {
            url = PreferencesUtils.getString("APIRoot") + url;
        }

        changeTitle(PreferencesUtils.getString("BioTime"));

        InitBaseBackView();
        InitBaseRefreshView();
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWebView();
            }
        });

        webView = (WebView) findViewById(R.id.web_base);

        setWebChromeClient();
        initWebView();
    }

    private void setWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {//通过webview支持对象获取文件
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The loaded page's title replaces the initial toolbar title.
                changeTitle(title);
            }

            // These public overloads are not overrides; each stores the single-URI callback and
            // opens the same chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openFileChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openFileChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openFileChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                System.out.println("======onShowFileChooser======");
                uploadMessageAbove = filePathCallback;
                openFileChooserActivity();
                return true;
            }
        });
    }

    //扩展浏览器上传文件
    private void openFileChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    // 扩展浏览上传文件
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // The multi-URI callback is served when both are set; the single-URI one receives null
            // on cancel or missing data.
            if (null != uploadMessageAbove){
                onActivityResultAbove(requestCode, resultCode, intent);
            } else if (null != uploadMessage) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAbove(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAbove.onReceiveValue(results);
        uploadMessageAbove = null;
    }

    private void initWebView() {
        // Also run by the refresh button; settings are reapplied and, with caching off, the page
        // reloads from the network.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); //设置默认缩放方式尺寸是far
        webSettings.setBuiltInZoomControls(true); //设置出现缩放工具
        webSettings.setDisplayZoomControls(true);

        // Installs a new chrome client on each load.
        setWebChromeClient();

        Map<String, String> header = new HashMap<>();
        // The JWT is attached only when the target's scheme, host and port match APIRoot, so other
        // sites do not receive it.
        if (isApiUrl(url)) {
            header.put("Authorization", PreferencesUtils.getString("APIAuthJWTToken"));
        }
        header.put("TimeZone", TimeZone.getDefault().getID());
        header.put("Language", PreferencesUtils.getLanguage());
        header.put("Accept", "text/html");
        webView.loadUrl(url, header);
    }

    private boolean isApiUrl(String target) {
        String root = PreferencesUtils.getString("APIRoot");
        if (TextUtils.isEmpty(root) || target == null) {
            return false;
        }
        Uri base = Uri.parse(root);
        Uri uri = Uri.parse(target);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before the superclass cleanup; an
        // exception is logged and onDestroy still completes.
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            LgU.e(e.toString());
        }
        super.onDestroy();
    }
}
