/*
 * Binds the notification screen's list, refresh layout and empty-state views to
 * NotificationsActivity fields, and clears them again on unbind. No click handlers are bound here;
 * the activity installs its own in code.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class NotificationsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvRencentNl = Utils.findRequiredViewAsType(source, R.id.lv_rencent_nl, "field 'lvRencentNl'", RecyclerView.class);
    target.refreshNl = Utils.findRequiredViewAsType(source, R.id.refresh_nl, "field 'refreshNl'", TwinklingRefreshLayout.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    // A second unbind throws rather than silently repeating. Only the five fields are nulled
    // before the base binding clears its part.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRencentNl = null;
    target.refreshNl = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;

    super.unbind();
  }
}
