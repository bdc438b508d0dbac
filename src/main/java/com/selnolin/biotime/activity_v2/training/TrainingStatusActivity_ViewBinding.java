/*
 * Connects TrainingStatusActivity's view fields to views found by id in a source view and routes
 * clicks to the activity. The four clickable views, both tabs and both status options, get a
 * debouncing listener that calls onViewClicked. They are also kept in fields so unbind can detach
 * those listeners. unbind clears the target's view fields and listeners, then lets the base class
 * finish.
 */
package com.selnolin.biotime.activity_v2.training;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class TrainingStatusActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrainingStatusActivity target;

  private View rbPendingView;
  private View rbApprovalView;
  private View tvApprovedView;
  private View tvRejectedView;

  public TrainingStatusActivity_ViewBinding(TrainingStatusActivity target) {
    // Uses the window's decor view as the source, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public TrainingStatusActivity_ViewBinding(final TrainingStatusActivity target, View source) {
    // The base binding runs first and binds what BaseActivity declares; this class then fills the
    // training screen's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with the quoted text naming the field and
    // method in the message, so a layout missing any of these ids fails here instead of later with
    // a null field.
    view = Utils.findRequiredView(source, R.id.rb_pending, "field 'rbPending' and method 'onViewClicked'");
    target.rbPending = Utils.castView(view, R.id.rb_pending, "field 'rbPending'", RadioButton.class);
    rbPendingView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not start
    // several refreshes through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_approval, "field 'rbApproval' and method 'onViewClicked'");
    target.rbApproval = Utils.castView(view, R.id.rb_approval, "field 'rbApproval'", RadioButton.class);
    rbApprovalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without listeners are looked up and cast in one step and need no stored reference,
    // because unbind has no listener to remove from them.
    target.lineLeftMs = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'lineLeftMs'", LinearLayout.class);
    target.lineRightMs = Utils.findRequiredViewAsType(source, R.id.right_line, "field 'lineRightMs'", LinearLayout.class);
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
    target.approvalOpts = Utils.findRequiredViewAsType(source, R.id.lay_approval_option, "field 'approvalOpts'", LinearLayout.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TrainingStatusActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbPending = null;
    target.rbApproval = null;
    target.lineLeftMs = null;
    target.lineRightMs = null;
    target.tvApproved = null;
    target.tvRejected = null;
    target.approvalOpts = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.recyclerview = null;
    target.refreshLayout = null;

    // Listeners are removed so these views stop calling back into a target whose fields are now
    // null.
    rbPendingView.setOnClickListener(null);
    rbPendingView = null;
    rbApprovalView.setOnClickListener(null);
    rbApprovalView = null;
    tvApprovedView.setOnClickListener(null);
    tvApprovedView = null;
    tvRejectedView.setOnClickListener(null);
    tvRejectedView = null;

    // The base class unbind runs last, after this class has released its own bindings.
    super.unbind();
  }
}
