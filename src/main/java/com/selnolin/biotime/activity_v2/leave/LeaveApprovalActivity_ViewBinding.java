/*
 * Connects LeaveApprovalActivity's view fields to the views found in its layout and routes clicks
 * on the four filter views to onViewClicked. The constructor looks up each required view by id and
 * assigns it to the matching field, keeping the clickable views so their listeners can be removed
 * later. unbind reverses this: it nulls the fields, detaches the listeners and then calls the base
 * unbind. It can be called only once per instance.
 */
package com.selnolin.biotime.activity_v2.leave;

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

public class LeaveApprovalActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LeaveApprovalActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners.
   */
  private View viewRbPending;
  private View viewRbProcessed;
  private View viewTvApproved;
  private View viewTvRejected;

  @UiThread
  public LeaveApprovalActivity_ViewBinding(LeaveApprovalActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveApprovalActivity_ViewBinding(final LeaveApprovalActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required view that is missing or has the wrong type causes an exception here instead of
    // leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rb_pending, "field 'rbPending' and method 'onViewClicked'");
    target.rbPending = Utils.castView(view, R.id.rb_pending, "field 'rbPending'", RadioButton.class);
    viewRbPending = view;
    // The debouncing listener suppresses rapid repeated clicks, so one tap triggers only one
    // refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_processed, "field 'rbProcessed' and method 'onViewClicked'");
    target.rbProcessed = Utils.castView(view, R.id.rb_processed, "field 'rbProcessed'", RadioButton.class);
    viewRbProcessed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.leftLine = Utils.findRequiredViewAsType(source, R.id.left_line_forced, "field 'leftLine'", LinearLayout.class);
    target.rightLine = Utils.findRequiredViewAsType(source, R.id.right_line_forced, "field 'rightLine'", LinearLayout.class);
    target.llApproved = Utils.findRequiredViewAsType(source, R.id.lay_approved, "field 'llApproved'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_approved, "field 'tvApproved' and method 'onViewClicked'");
    target.tvApproved = Utils.castView(view, R.id.tv_approved, "field 'tvApproved'", TextView.class);
    viewTvApproved = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rejected, "field 'tvRejected' and method 'onViewClicked'");
    target.tvRejected = Utils.castView(view, R.id.tv_rejected, "field 'tvRejected'", TextView.class);
    viewTvRejected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSpacer = Utils.findRequiredViewAsType(source, R.id.ll_spacer, "field 'llSpacer'", LinearLayout.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llEmptyData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeaveApprovalActivity target = this.target;
    // A second unbind fails fast because target was nulled by the first.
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

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    viewRbPending.setOnClickListener(null);
    viewRbPending = null;
    viewRbProcessed.setOnClickListener(null);
    viewRbProcessed = null;
    viewTvApproved.setOnClickListener(null);
    viewTvApproved = null;
    viewTvRejected.setOnClickListener(null);
    viewTvRejected = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
