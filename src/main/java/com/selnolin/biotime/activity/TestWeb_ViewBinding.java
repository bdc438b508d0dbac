/*
 * Binds TestWeb's WebView field to the web id, searching from the window's decor view and failing
 * if the layout lacks it. unbind nulls the field and throws if it is called twice.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class TestWeb_ViewBinding extends BaseActivity_ViewBinding {
  private TestWeb target;

  public TestWeb_ViewBinding(TestWeb target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestWeb_ViewBinding(TestWeb target, View source) {
    super(target, source);

    this.target = target;

    // The lookup is required, so a missing web id throws here rather than leaving the field null.
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  public void unbind() {
    TestWeb target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;

    super.unbind();
  }
}
