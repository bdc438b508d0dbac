/*
 * Connects each view field of Profile to the view with its id under a source view, and clears
 * those fields again in unbind. The one-argument constructor uses the activity window's decor view
 * as the source, and the superclass binds the base activity's views before this class binds its
 * own. unbind may run only once, because it drops its target reference before clearing.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;
import com.selnolin.biotime.widget.CustomePie.NavigationBar;

public class Profile_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private Profile target;

  public Profile_ViewBinding(Profile target) {
    this(target, target.getWindow().getDecorView());
  }

  public Profile_ViewBinding(Profile target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is absent from the
    // layout or its view is not of the given class, so layout changes must keep every one of these
    // ids and types.
    target.imgHeadPf = Utils.findRequiredViewAsType(source, R.id.img_head_pf, "field 'imgHeadPf'", RoundedImageView.class);
    target.tvNamePf = Utils.findRequiredViewAsType(source, R.id.tv_name_pf, "field 'tvNamePf'", TextView.class);
    target.tvWorknoPf = Utils.findRequiredViewAsType(source, R.id.tv_workno_pf, "field 'tvWorknoPf'", TextView.class);
    target.tvDepartmentPf = Utils.findRequiredViewAsType(source, R.id.tv_department_pf, "field 'tvDepartmentPf'", TextView.class);
    target.tvDesigPf = Utils.findRequiredViewAsType(source, R.id.tv_desig_pf, "field 'tvDesigPf'", TextView.class);
    target.tvAdsPf = Utils.findRequiredViewAsType(source, R.id.tv_ads_pf, "field 'tvAdsPf'", TextView.class);
    target.tvWorktimePf = Utils.findRequiredViewAsType(source, R.id.tv_worktime_pf, "field 'tvWorktimePf'", TextView.class);
    target.tvRemainingPf = Utils.findRequiredViewAsType(source, R.id.tv_remaining_pf, "field 'tvRemainingPf'", TextView.class);
    target.tvOvertimePf = Utils.findRequiredViewAsType(source, R.id.tv_overtime_pf, "field 'tvOvertimePf'", TextView.class);
    target.tvHtimePf = Utils.findRequiredViewAsType(source, R.id.tv_htime_pf, "field 'tvHtimePf'", TextView.class);
    target.tvMtimePf = Utils.findRequiredViewAsType(source, R.id.tv_mtime_pf, "field 'tvMtimePf'", TextView.class);
    target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layoutNavigation'", NavigationBar.class);
    target.ivZhen = Utils.findRequiredViewAsType(source, R.id.iv_zhen, "field 'ivZhen'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    Profile target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeadPf = null;
    target.tvNamePf = null;
    target.tvWorknoPf = null;
    target.tvDepartmentPf = null;
    target.tvDesigPf = null;
    target.tvAdsPf = null;
    target.tvWorktimePf = null;
    target.tvRemainingPf = null;
    target.tvOvertimePf = null;
    target.tvHtimePf = null;
    target.tvMtimePf = null;
    target.layoutNavigation = null;
    target.ivZhen = null;
    target.frame = null;

    // The superclass clears its own fields last, after this class's.
    super.unbind();
  }
}
