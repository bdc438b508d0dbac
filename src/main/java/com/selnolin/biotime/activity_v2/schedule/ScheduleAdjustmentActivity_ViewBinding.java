/*
 * Wires the layout's views into ScheduleAdjustmentActivity's fields and routes taps on the
 * new-shift label and the submit button to its onViewClicked. Every lookup is required, so a
 * layout that lacks one of these ids fails at bind time with a message naming the field or method.
 * unbind reverses all of this and may run only once.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ScheduleAdjustmentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScheduleAdjustmentActivity target;

  private View tvNewShiftView;
  private View btnSubmitView;

  public ScheduleAdjustmentActivity_ViewBinding(ScheduleAdjustmentActivity target) {
    // With no explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleAdjustmentActivity_ViewBinding(final ScheduleAdjustmentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvShift = Utils.findRequiredViewAsType(source, R.id.tv_shift, "field 'tvShift'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_new_shift, "field 'tvNewShift' and method 'onViewClicked'");
    target.tvNewShift = Utils.castView(view, R.id.tv_new_shift, "field 'tvNewShift'", TextView.class);
    tvNewShiftView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // quick double tap opens the picker or submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleAdjustmentActivity target = this.target;
    // A null target means the bindings were already released, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvShift = null;
    target.tvNewShift = null;
    target.etReason = null;

    // Listeners are removed so the views no longer hold the activity through them.
    tvNewShiftView.setOnClickListener(null);
    tvNewShiftView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    super.unbind();
  }
}
