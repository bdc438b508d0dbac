/*
 * Binds ProfileActivity's fifteen view fields to views found by id in its window, and clears them
 * again on unbind. No click listeners are attached here, so unbinding only nulls the fields; a
 * second unbind throws.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;
import com.selnolin.biotime.widget.CustomePie.NavigationBar;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Nulled by unbind; a null value marks the binding as already cleared.
   */
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Searches the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    // The base constructor runs first, so the base class's bindings are in place before these.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType combines lookup and type check. A missing id or a view of another
    // class fails at bind time with the field name in the message, rather than as a null or a cast
    // error inside ProfileActivity.
    target.photoBase64 = Utils.findRequiredViewAsType(source, R.id.img_profile_photo, "field 'photoBase64'", RoundedImageView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvFirstName'", TextView.class);
    target.tvEmployeeCode = Utils.findRequiredViewAsType(source, R.id.tv_profile_emp_code, "field 'tvEmployeeCode'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_profile_department, "field 'tvDepartment'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_profile_position, "field 'tvPosition'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_profile_area, "field 'tvArea'", TextView.class);
    target.tvWorktimePf = Utils.findRequiredViewAsType(source, R.id.tv_profile_work_time, "field 'tvWorktimePf'", TextView.class);
    target.tvRemainingPf = Utils.findRequiredViewAsType(source, R.id.tv_profile_remaining, "field 'tvRemainingPf'", TextView.class);
    target.tvOvertimePf = Utils.findRequiredViewAsType(source, R.id.tv_profile_overtime, "field 'tvOvertimePf'", TextView.class);
    target.tvHtimePf = Utils.findRequiredViewAsType(source, R.id.tv_profile_hrs, "field 'tvHtimePf'", TextView.class);
    target.tvMtimePf = Utils.findRequiredViewAsType(source, R.id.tv_profile_mins, "field 'tvMtimePf'", TextView.class);
    target.layoutNavigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layoutNavigation'", NavigationBar.class);
    target.ivZhen = Utils.findRequiredViewAsType(source, R.id.iv_pointer, "field 'ivZhen'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.gestureRefresh = Utils.findRequiredViewAsType(source, R.id.profile_refresh, "field 'gestureRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to its views once the binding is released.
    target.photoBase64 = null;
    target.tvFirstName = null;
    target.tvEmployeeCode = null;
    target.tvDepartment = null;
    target.tvPosition = null;
    target.tvArea = null;
    target.tvWorktimePf = null;
    target.tvRemainingPf = null;
    target.tvOvertimePf = null;
    target.tvHtimePf = null;
    target.tvMtimePf = null;
    target.layoutNavigation = null;
    target.ivZhen = null;
    target.frame = null;
    target.gestureRefresh = null;

    // Base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
