package com.selnolin.biotime.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.base_toolbar, "field 'toolbar'", View.class);
    target.baseBack = Utils.findOptionalViewAsType(source, R.id.base_back, "field 'baseBack'", ImageView.class);
    target.baseTitle = Utils.findOptionalViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseMenu = Utils.findOptionalViewAsType(source, R.id.base_menu, "field 'baseMenu'", ImageView.class);
    target.refresh = Utils.findOptionalViewAsType(source, R.id.base_refresh, "field 'refresh'", ImageView.class);
    target.baseRight = Utils.findOptionalViewAsType(source, R.id.base_right, "field 'baseRight'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.baseBack = null;
    target.baseTitle = null;
    target.baseMenu = null;
    target.refresh = null;
    target.baseRight = null;
  }
}
