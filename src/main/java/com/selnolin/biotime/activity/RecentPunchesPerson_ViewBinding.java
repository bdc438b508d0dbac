/*
 * ButterKnife binding for RecentPunchesPerson: the superclass binds the base views, then the five
 * fields below are looked up by id under the given root view. unbind clears those fields before
 * the superclass clears its own, and a second call throws.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class RecentPunchesPerson_ViewBinding extends BaseActivity_ViewBinding {
  private RecentPunchesPerson target;

  @UiThread
  public RecentPunchesPerson_ViewBinding(RecentPunchesPerson target) {
    // With no root given, the window's decor view is used, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentPunchesPerson_ViewBinding(RecentPunchesPerson target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, naming
    // the field in its message.
    target.lvRencentM = Utils.findRequiredViewAsType(source, R.id.lv_rencent_m, "field 'lvRencentM'", RecyclerView.class);
    target.refreshRpm = Utils.findRequiredViewAsType(source, R.id.refresh_rpm, "field 'refreshRpm'", TwinklingRefreshLayout.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecentPunchesPerson target = this.target;
    // target doubles as the bound flag; it is nulled first, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRencentM = null;
    target.refreshRpm = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;

    super.unbind();
  }
}
