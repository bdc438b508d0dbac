/*
 * Binds the web view of the BaseWebView screen from its layout, on top of the bindings made by
 * BaseActivity_ViewBinding. It clears that field again on unbind.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class BaseWebView_ViewBinding extends BaseActivity_ViewBinding {
    private BaseWebView target;

    public BaseWebView_ViewBinding(BaseWebView target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseWebView_ViewBinding(BaseWebView target, View source) {
        super(target, source);

        this.target = target;

        target.webBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'webBase'", WebView.class);
    }

    @Override
    public void unbind() {
        BaseWebView target = this.target;
        // A second unbind call fails here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webBase = null;

        super.unbind();
    }
}
