/*
 * Connects AttendanceActivity's annotated view fields and its date-label click handler to views
 * found under a root view, and later clears them. The constructor looks up each required view by
 * id and assigns it into the target's fields. unbind reverses this and can run only once per
 * binding.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class AttendanceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AttendanceActivity target;

  /**
   * Kept so unbind can remove the click listener from the date label.
   */
  private View view7f09032b;

  @UiThread
  public AttendanceActivity_ViewBinding(AttendanceActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceActivity_ViewBinding(final AttendanceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in the message;
    // the same view serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.tv_date_attendance, "field 'tvDateAttendance' and method 'onViewClicked'");
    target.tvDateAttendance = Utils.castView(view, R.id.tv_date_attendance, "field 'tvDateAttendance'", TextView.class);
    view7f09032b = view;
    // Forwards clicks to onViewClicked while the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layDealAttendance = Utils.findRequiredViewAsType(source, R.id.lay_deal_attendance, "field 'layDealAttendance'", LinearLayout.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.rlvAttendance = Utils.findRequiredViewAsType(source, R.id.rlv_attendance, "field 'rlvAttendance'", RecyclerView.class);
    target.refreshAttendance = Utils.findRequiredViewAsType(source, R.id.refresh_attendance, "field 'refreshAttendance'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AttendanceActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateAttendance = null;
    target.layDealAttendance = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.rlvAttendance = null;
    target.refreshAttendance = null;

    view7f09032b.setOnClickListener(null);
    view7f09032b = null;

    // The parent clears its own bindings after this class's.
    super.unbind();
  }
}
