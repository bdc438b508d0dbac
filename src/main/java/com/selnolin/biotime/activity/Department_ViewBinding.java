/*
 * Binds six views of the department screen into a Department activity's fields and sends clicks on
 * three of its layouts to its onViewClicked. Views that get a listener are also kept in private
 * fields. unbind may run only once: it clears the activity's fields, detaches those listeners and
 * then lets the base binding release its part.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class Department_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by the first unbind, which makes any later call throw.
   */
  private Department target;

  private View layAllDmBoundView;
  private View laySdDmBoundView;
  private View layOkSdBoundView;

  public Department_ViewBinding(Department target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public Department_ViewBinding(final Department target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imgAllDm = Utils.findRequiredViewAsType(source, R.id.img_all_dm, "field 'imgAllDm'", ImageView.class);
    // A missing id throws at bind time, with a message built from this description.
    view = Utils.findRequiredView(source, R.id.lay_all_dm, "field 'layAllDm' and method 'onViewClicked'");
    target.layAllDm = Utils.castView(view, R.id.lay_all_dm, "field 'layAllDm'", LinearLayout.class);
    layAllDmBoundView = view;
    // Each clickable layout passes itself to onViewClicked through a debouncing listener that
    // filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_sd_dm, "field 'laySdDm' and method 'onViewClicked'");
    target.laySdDm = Utils.castView(view, R.id.lay_sd_dm, "field 'laySdDm'", LinearLayout.class);
    laySdDmBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvSd = Utils.findRequiredViewAsType(source, R.id.rlv_sd, "field 'rlvSd'", RecyclerView.class);
    target.imgSdDm = Utils.findRequiredViewAsType(source, R.id.img_sd_dm, "field 'imgSdDm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_ok_sd, "field 'layOkSd' and method 'onViewClicked'");
    target.layOkSd = Utils.castView(view, R.id.lay_ok_sd, "field 'layOkSd'", LinearLayout.class);
    layOkSdBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Department target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAllDm = null;
    target.layAllDm = null;
    target.laySdDm = null;
    target.rlvSd = null;
    target.imgSdDm = null;
    target.layOkSd = null;

    // Detaching the listeners stops these views from holding references back to the activity.
    layAllDmBoundView.setOnClickListener(null);
    layAllDmBoundView = null;
    laySdDmBoundView.setOnClickListener(null);
    laySdDmBoundView = null;
    layOkSdBoundView.setOnClickListener(null);
    layOkSdBoundView = null;

    // The base bindings are released last.
    super.unbind();
  }
}
