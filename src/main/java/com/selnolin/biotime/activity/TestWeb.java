/*
 * Test screen that opens a fixed page in a WebView and installs a WebViewClient whose override
 * loads each requested link back into the same view.
 */
package com.selnolin.biotime.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity;

//测试网页
public class TestWeb extends BaseActivity {
    @BindView(R.id.web)
    WebView web;
    private String str_url = "https://www.baidu.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_web);
        ButterKnife.bind(this);
        initViedw();
    }

    private void initViedw() {
        web.loadUrl(str_url);
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded into this same WebView rather than handed to an outside
                // browser; the return value comes from the base WebViewClient.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Setting a client replaces whatever client was set before, so this is the one the WebView
        // uses.
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
