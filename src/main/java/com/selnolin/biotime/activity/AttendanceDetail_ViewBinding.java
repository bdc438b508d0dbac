/*
 * Links AttendanceDetail's view fields to views found by ID under a root view, and routes clicks
 * on lay_deal_attendance to onViewClicked through a debouncing listener. The required lookups fail
 * when an ID is absent from the layout. unbind reverses all of this, clearing the fields and the
 * listener before the base class unbinds.
 */
package com.selnolin.biotime.activity;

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

public class AttendanceDetail_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind sets it to null; a second unbind then throws.
   */
  private AttendanceDetail target;

  private View viewLayDealAttendance;

  @UiThread
  public AttendanceDetail_ViewBinding(AttendanceDetail target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceDetail_ViewBinding(final AttendanceDetail target, View source) {
    super(target, source);

    this.target = target;

    target.tvDateAttendance = Utils.findRequiredViewAsType(source, R.id.tv_date_attendance, "field 'tvDateAttendance'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lay_deal_attendance, "field 'layDealAttendance' and method 'onViewClicked'");
    target.layDealAttendance = Utils.castView(view, R.id.lay_deal_attendance, "field 'layDealAttendance'", LinearLayout.class);
    // Kept so unbind can remove the click listener from the same view.
    viewLayDealAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.rlvAttendance = Utils.findRequiredViewAsType(source, R.id.rlv_attendance, "field 'rlvAttendance'", RecyclerView.class);
    target.refreshAttendance = Utils.findRequiredViewAsType(source, R.id.refresh_attendance, "field 'refreshAttendance'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AttendanceDetail target = this.target;
    // Prevents unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateAttendance = null;
    target.layDealAttendance = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.rlvAttendance = null;
    target.refreshAttendance = null;

    // Detaching the listener drops the listener's reference to the activity.
    viewLayDealAttendance.setOnClickListener(null);
    viewLayDealAttendance = null;

    // The base class bindings are released last, after this class's own.
    super.unbind();
  }
}
