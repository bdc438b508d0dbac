/*
 * Binds StartActivity's logo ImageView to startLogo from the window's decor view and fails if the
 * layout lacks that id. unbind clears the field and throws if it is called a second time.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class StartActivity_ViewBinding extends BaseActivity_ViewBinding {
  private StartActivity target;

  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(StartActivity target, View source) {
    super(target, source);

    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.startLogo, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // The nulled target marks the binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;

    super.unbind();
  }
}
