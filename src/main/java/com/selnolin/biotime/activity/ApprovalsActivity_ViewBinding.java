/*
 * Wires the approvals screen's views into the fields of an ApprovalsActivity and sends clicks on
 * four of them to its onViewClicked. The constructor looks up each view by id under the source
 * root and casts it to the field's type. Each clickable view is also kept in a private field so
 * unbind can later detach its listener. unbind may run only once: it clears the activity's fields,
 * removes the listeners and then lets the base binding release its own part.
 */
package com.selnolin.biotime.activity;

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

public class ApprovalsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ApprovalsActivity target;

  /**
   * These views are held only so unbind can remove the click listeners set on them. The activity's
   * own fields are nulled separately.
   */
  private View rbOverApClick;
  private View tvApproveApClick;
  private View tvRejectApClick;
  private View rbPendingApClick;

  public ApprovalsActivity_ViewBinding(ApprovalsActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ApprovalsActivity_ViewBinding(final ApprovalsActivity target, View source) {
    // Lets the base binding bind from the same root before the fields below are set.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception that names this field and method if the id is absent. A
    // layout without rb_over_ap therefore fails at bind time, not at first use.
    view = Utils.findRequiredView(source, R.id.rb_over_ap, "field 'rbOverAp' and method 'onViewClicked'");
    target.rbOverAp = Utils.castView(view, R.id.rb_over_ap, "field 'rbOverAp'", RadioButton.class);
    rbOverApClick = view;
    // Each of the four clickable views forwards to the same onViewClicked and passes itself as the
    // argument. The debouncing listener filters rapid repeat clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineLeftAp = Utils.findRequiredViewAsType(source, R.id.line_left_ap, "field 'lineLeftAp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_approve_ap, "field 'tvApproveAp' and method 'onViewClicked'");
    target.tvApproveAp = Utils.castView(view, R.id.tv_approve_ap, "field 'tvApproveAp'", TextView.class);
    tvApproveApClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineRightAp = Utils.findRequiredViewAsType(source, R.id.line_right_ap, "field 'lineRightAp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reject_ap, "field 'tvRejectAp' and method 'onViewClicked'");
    target.tvRejectAp = Utils.castView(view, R.id.tv_reject_ap, "field 'tvRejectAp'", TextView.class);
    tvRejectApClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_pending_ap, "field 'rbPendingAp' and method 'onViewClicked'");
    target.rbPendingAp = Utils.castView(view, R.id.rb_pending_ap, "field 'rbPendingAp'", RadioButton.class);
    rbPendingApClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layDealAp = Utils.findRequiredViewAsType(source, R.id.lay_deal_ap, "field 'layDealAp'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ApprovalsActivity target = this.target;
    // Throws on a second call because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbOverAp = null;
    target.lineLeftAp = null;
    target.tvApproveAp = null;
    target.lineRightAp = null;
    target.tvRejectAp = null;
    target.rbPendingAp = null;
    target.layDealAp = null;
    target.recyclerview = null;
    target.tvSc = null;
    target.imgSc = null;
    target.llScwu = null;
    target.refreshLayout = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    rbOverApClick.setOnClickListener(null);
    rbOverApClick = null;
    tvApproveApClick.setOnClickListener(null);
    tvApproveApClick = null;
    tvRejectApClick.setOnClickListener(null);
    tvRejectApClick = null;
    rbPendingApClick.setOnClickListener(null);
    rbPendingApClick = null;

    // The base bindings are released last, after this class's own references are cleared.
    super.unbind();
  }
}
