/*
 * Binds the layout's views to fields of a MyStatus activity. It routes clicks on the two radio
 * buttons and the two text actions to the activity's single onViewClicked handler, and undoes all
 * of it on unbind. The constructor fills each field from the source view tree and attaches the
 * click listeners. unbind clears the fields, detaches the listeners and then lets the base binding
 * clear its own views, so it can be called only once per instance.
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

public class MyStatus_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled in; nulled by unbind, which is also how a second unbind call
   * is detected.
   */
  private MyStatus target;

  /**
   * The four views that get click listeners are kept here only so unbind can remove those
   * listeners; the typed fields on the target are cleared separately.
   */
  private View rbPendingMsClick;
  private View rbOverMsClick;
  private View tvApproveMsClick;
  private View tvRejectMsClick;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up anywhere in
   * the activity's window.
   */
  public MyStatus_ViewBinding(MyStatus target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyStatus_ViewBinding(final MyStatus target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    // The same view serves both as the typed field and as a click source. The description string
    // names both, so a missing id reports which field and method needed it. All four listeners
    // forward to the one onViewClicked, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.rb_pending_ms, "field 'rbPendingMs' and method 'onViewClicked'");
    target.rbPendingMs = Utils.castView(view, R.id.rb_pending_ms, "field 'rbPendingMs'", RadioButton.class);
    rbPendingMsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_over_ms, "field 'rbOverMs' and method 'onViewClicked'");
    target.rbOverMs = Utils.castView(view, R.id.rb_over_ms, "field 'rbOverMs'", RadioButton.class);
    rbOverMsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_approve_ms, "field 'tvApproveMs' and method 'onViewClicked'");
    target.tvApproveMs = Utils.castView(view, R.id.tv_approve_ms, "field 'tvApproveMs'", TextView.class);
    tvApproveMsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reject_ms, "field 'tvRejectMs' and method 'onViewClicked'");
    target.tvRejectMs = Utils.castView(view, R.id.tv_reject_ms, "field 'tvRejectMs'", TextView.class);
    tvRejectMsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineLeftMs = Utils.findRequiredViewAsType(source, R.id.line_left_ms, "field 'lineLeftMs'", LinearLayout.class);
    target.lineRightMs = Utils.findRequiredViewAsType(source, R.id.line_right_ms, "field 'lineRightMs'", LinearLayout.class);
    target.layDealMs = Utils.findRequiredViewAsType(source, R.id.lay_deal_ms, "field 'layDealMs'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyStatus target = this.target;
    // Calling unbind twice fails here instead of dereferencing the already-cleared click views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSc = null;
    target.imgSc = null;
    target.llScwu = null;
    target.rbPendingMs = null;
    target.rbOverMs = null;
    target.tvApproveMs = null;
    target.tvRejectMs = null;
    target.lineLeftMs = null;
    target.lineRightMs = null;
    target.layDealMs = null;
    target.recyclerview = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity through the
    // captured target.
    rbPendingMsClick.setOnClickListener(null);
    rbPendingMsClick = null;
    rbOverMsClick.setOnClickListener(null);
    rbOverMsClick = null;
    tvApproveMsClick.setOnClickListener(null);
    tvApproveMsClick = null;
    tvRejectMsClick.setOnClickListener(null);
    tvRejectMsClick = null;

    super.unbind();
  }
}
