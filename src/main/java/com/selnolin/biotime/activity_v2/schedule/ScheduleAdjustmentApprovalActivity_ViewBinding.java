/*
 * Connects the view fields of ScheduleAdjustmentApprovalActivity to views looked up by resource id
 * under a root view. Clicks on four of those views (two radio buttons and two text views) go to
 * the activity's single onViewClicked handler through debouncing listeners. The constructor fills
 * the activity's fields and keeps each clickable view in a private field of its own. unbind then
 * clears the fields and detaches the listeners, and a second call throws. The base class binding
 * is set up first and torn down last.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ScheduleAdjustmentApprovalActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are being filled; it is held until unbind, and null afterwards marks the
   * binding as cleared.
   */
  private ScheduleAdjustmentApprovalActivity target;

  /**
   * The clickable views are kept here so unbind can still reach them and detach their listeners
   * after the activity's own fields have been nulled.
   */
  private View rbPendingView;
  private View rbProcessedView;
  private View tvApprovedView;
  private View tvRejectedView;

  @UiThread
  public ScheduleAdjustmentApprovalActivity_ViewBinding(ScheduleAdjustmentApprovalActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleAdjustmentApprovalActivity_ViewBinding(final ScheduleAdjustmentApprovalActivity target,
      View source) {
    // The base binding runs first and fills the fields declared by the base activity before this
    // class fills its own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type, and the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    View view;
    // Click targets are found untyped first, so the same View can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.rb_pending, "field 'rbPending' and method 'onViewClicked'");
    target.rbPending = Utils.castView(view, R.id.rb_pending, "field 'rbPending'", RadioButton.class);
    rbPendingView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_processed, "field 'rbProcessed' and method 'onViewClicked'");
    target.rbProcessed = Utils.castView(view, R.id.rb_processed, "field 'rbProcessed'", RadioButton.class);
    rbProcessedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leftLine = Utils.findRequiredViewAsType(source, R.id.left_line_forced, "field 'leftLine'", LinearLayout.class);
    target.rightLine = Utils.findRequiredViewAsType(source, R.id.right_line_forced, "field 'rightLine'", LinearLayout.class);
    target.llApproved = Utils.findRequiredViewAsType(source, R.id.lay_approved, "field 'llApproved'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_approved, "field 'tvApproved' and method 'onViewClicked'");
    target.tvApproved = Utils.castView(view, R.id.tv_approved, "field 'tvApproved'", TextView.class);
    tvApprovedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rejected, "field 'tvRejected' and method 'onViewClicked'");
    target.tvRejected = Utils.castView(view, R.id.tv_rejected, "field 'tvRejected'", TextView.class);
    tvRejectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSpacer = Utils.findRequiredViewAsType(source, R.id.ll_spacer, "field 'llSpacer'", LinearLayout.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llEmptyData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleAdjustmentApprovalActivity target = this.target;
    // A second unbind throws instead of nulling everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.rbPending = null;
    target.rbProcessed = null;
    target.leftLine = null;
    target.rightLine = null;
    target.llApproved = null;
    target.tvApproved = null;
    target.tvRejected = null;
    target.llSpacer = null;
    target.llEmptyData = null;

    // Listeners are removed so these views no longer call back into the activity once it is
    // unbound.
    rbPendingView.setOnClickListener(null);
    rbPendingView = null;
    rbProcessedView.setOnClickListener(null);
    rbProcessedView = null;
    tvApprovedView.setOnClickListener(null);
    tvApprovedView = null;
    tvRejectedView.setOnClickListener(null);
    tvRejectedView = null;

    // Base fields are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
