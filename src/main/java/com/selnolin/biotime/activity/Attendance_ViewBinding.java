/*
 * Links the Attendance screen's view fields to views found by ID under a root view. Four views get
 * a debouncing click listener: rb_l_attendance, rb_r_attendance, tv_date_attendance and
 * lay_dm_attendance. Each listener calls the same onViewClicked(View) with the clicked view, so
 * that one handler must tell them apart. Every other field is a plain typed lookup. unbind clears
 * every field, removes the four listeners and then lets the base class unbind.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class Attendance_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind sets it to null; a second unbind then throws.
   */
  private Attendance target;

  /**
   * These four references are kept only so unbind can remove their click listeners.
   */
  private View viewRbLAttendance;
  private View viewRbRAttendance;
  private View viewTvDateAttendance;
  private View viewLayDmAttendance;

  @UiThread
  public Attendance_ViewBinding(Attendance target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Attendance_ViewBinding(final Attendance target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup and the cast are separate steps so the same view object can get both the field
    // and the listener. The description string appears in the error if the ID is missing.
    view = Utils.findRequiredView(source, R.id.rb_l_attendance, "field 'rbLAttendance' and method 'onViewClicked'");
    target.rbLAttendance = Utils.castView(view, R.id.rb_l_attendance, "field 'rbLAttendance'", RadioButton.class);
    viewRbLAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onViewClicked can branch on which view fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_r_attendance, "field 'rbRAttendance' and method 'onViewClicked'");
    target.rbRAttendance = Utils.castView(view, R.id.rb_r_attendance, "field 'rbRAttendance'", RadioButton.class);
    viewRbRAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable are fetched and type-checked in one call.
    target.lineLeftAttendance = Utils.findRequiredViewAsType(source, R.id.line_left_attendance, "field 'lineLeftAttendance'", LinearLayout.class);
    target.lineRightAttendance = Utils.findRequiredViewAsType(source, R.id.line_right_attendance, "field 'lineRightAttendance'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_date_attendance, "field 'tvDateAttendance' and method 'onViewClicked'");
    target.tvDateAttendance = Utils.castView(view, R.id.tv_date_attendance, "field 'tvDateAttendance'", TextView.class);
    viewTvDateAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDmAttendance = Utils.findRequiredViewAsType(source, R.id.tv_dm_attendance, "field 'tvDmAttendance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_dm_attendance, "field 'layDmAttendance' and method 'onViewClicked'");
    target.layDmAttendance = Utils.castView(view, R.id.lay_dm_attendance, "field 'layDmAttendance'", LinearLayout.class);
    viewLayDmAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // On this screen layDealAttendance is only assigned and has no click listener, unlike in
    // AttendanceDetail's binding.
    target.layDealAttendance = Utils.findRequiredViewAsType(source, R.id.lay_deal_attendance, "field 'layDealAttendance'", LinearLayout.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.rlvAttendance = Utils.findRequiredViewAsType(source, R.id.rlv_attendance, "field 'rlvAttendance'", RecyclerView.class);
    target.refreshAttendance = Utils.findRequiredViewAsType(source, R.id.refresh_attendance, "field 'refreshAttendance'", TwinklingRefreshLayout.class);
    target.rbgAttendance = Utils.findRequiredViewAsType(source, R.id.rbg_attendance, "field 'rbgAttendance'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    Attendance target = this.target;
    // Prevents unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbLAttendance = null;
    target.rbRAttendance = null;
    target.lineLeftAttendance = null;
    target.lineRightAttendance = null;
    target.tvDateAttendance = null;
    target.tvDmAttendance = null;
    target.layDmAttendance = null;
    target.layDealAttendance = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.rlvAttendance = null;
    target.refreshAttendance = null;
    target.rbgAttendance = null;

    // Removing each listener drops its reference to the activity.
    viewRbLAttendance.setOnClickListener(null);
    viewRbLAttendance = null;
    viewRbRAttendance.setOnClickListener(null);
    viewRbRAttendance = null;
    viewTvDateAttendance.setOnClickListener(null);
    viewTvDateAttendance = null;
    viewLayDmAttendance.setOnClickListener(null);
    viewLayDmAttendance = null;

    // The base class bindings are released last.
    super.unbind();
  }
}
