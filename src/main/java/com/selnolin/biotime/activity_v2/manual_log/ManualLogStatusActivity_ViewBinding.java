/*
 * Connects ManualLogStatusActivity's fields to the views of its layout and routes four clicks to
 * onViewClicked. The constructor looks up each required view by id, casts it to the field type and
 * assigns it; for the four clickable views it also keeps the view and installs a
 * DebouncingOnClickListener. unbind reverses this by nulling every field, detaching those
 * listeners and then running the base unbind. The base constructor runs first, so inherited
 * bindings are in place before these.
 */
package com.selnolin.biotime.activity_v2.manual_log;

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

public class ManualLogStatusActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null so a second unbind call is detected.
   */
  private ManualLogStatusActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach them.
   */
  private View rbPendingClick;
  private View rbApprovalClick;
  private View tvApprovedClick;
  private View tvRejectedClick;

  public ManualLogStatusActivity_ViewBinding(ManualLogStatusActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ManualLogStatusActivity_ViewBinding(final ManualLogStatusActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.rb_pending, "field 'rbPending' and method 'onViewClicked'");
    target.rbPending = Utils.castView(view, R.id.rb_pending, "field 'rbPending'", RadioButton.class);
    rbPendingClick = view;
    // Filters rapid repeat clicks and forwards the tapped view to onViewClicked, which switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_approval, "field 'rbApproval' and method 'onViewClicked'");
    target.rbApproval = Utils.castView(view, R.id.rb_approval, "field 'rbApproval'", RadioButton.class);
    rbApprovalClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in a single call.
    target.lineLeftMs = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'lineLeftMs'", LinearLayout.class);
    target.lineRightMs = Utils.findRequiredViewAsType(source, R.id.right_line, "field 'lineRightMs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_approved, "field 'tvApproved' and method 'onViewClicked'");
    target.tvApproved = Utils.castView(view, R.id.tv_approved, "field 'tvApproved'", TextView.class);
    tvApprovedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rejected, "field 'tvRejected' and method 'onViewClicked'");
    target.tvRejected = Utils.castView(view, R.id.tv_rejected, "field 'tvRejected'", TextView.class);
    tvRejectedClick = view;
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
    ManualLogStatusActivity target = this.target;
    // A cleared target means unbind already ran once.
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

    // Listeners are removed so these views stop referencing the activity through their click
    // callbacks.
    rbPendingClick.setOnClickListener(null);
    rbPendingClick = null;
    rbApprovalClick.setOnClickListener(null);
    rbApprovalClick = null;
    tvApprovedClick.setOnClickListener(null);
    tvApprovedClick = null;
    tvRejectedClick.setOnClickListener(null);
    tvRejectedClick = null;

    // Base unbind runs last to clear the inherited bindings.
    super.unbind();
  }
}
