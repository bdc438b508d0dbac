/*
 * Binds the widgets of a report screen to fields of ReportActivity and sends clicks on ten of them
 * to its single onViewClicked handler, then undoes all of it in unbind. The constructor looks up
 * each id under a source view, casts it to the expected widget type and stores it in the activity.
 * For each clickable view it also keeps the raw view in a private field so the listener can be
 * removed later. The base binding is set up first and torn down last, and unbind may run only once
 * per instance.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ReportActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled in; unbind sets it to null to mark the bindings as cleared.
   */
  private ReportActivity target;

  /**
   * Clickable views kept apart from the activity's fields, so unbind can still detach their
   * listeners after it has nulled those fields.
   */
  private View viewRbMr;
  private View viewRbSr;
  private View viewLayTime1Mr;
  private View viewLayTime2Mr;
  private View viewLayTypeMr;
  private View viewTvDepartSr;
  private View viewLayTime1Sr;
  private View viewLayTime2Sr;
  private View viewLayFieldSr;
  private View viewBtViewReport;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    // The base class binds its own fields before this class binds the report views.
    super(target, source);

    this.target = target;

    // Scratch variable reused for every view that needs both a cast and a listener.
    View view;
    // The description string only feeds the error message that a missing id produces.
    view = Utils.findRequiredView(source, R.id.rb_mr, "field 'rbMr' and method 'onViewClicked'");
    target.rbMr = Utils.castView(view, R.id.rb_mr, "field 'rbMr'", RadioButton.class);
    viewRbMr = view;
    // ButterKnife's debouncing listener drops a click that arrives before an earlier click, on any
    // such listener, has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener forwards to the same method, so onViewClicked must tell views apart by
        // the clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sr, "field 'rbSr' and method 'onViewClicked'");
    target.rbSr = Utils.castView(view, R.id.rb_sr, "field 'rbSr'", RadioButton.class);
    viewRbSr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handling use a single find-and-cast call and keep no private copy,
    // because there is no listener to remove.
    target.lineMr = Utils.findRequiredViewAsType(source, R.id.line_mr, "field 'lineMr'", LinearLayout.class);
    target.lineSr = Utils.findRequiredViewAsType(source, R.id.line_sr, "field 'lineSr'", LinearLayout.class);
    target.tvTime1Mr = Utils.findRequiredViewAsType(source, R.id.tv_time1_mr, "field 'tvTime1Mr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_time1_mr, "field 'layTime1Mr' and method 'onViewClicked'");
    target.layTime1Mr = Utils.castView(view, R.id.lay_time1_mr, "field 'layTime1Mr'", LinearLayout.class);
    viewLayTime1Mr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTime2Mr = Utils.findRequiredViewAsType(source, R.id.tv_time2_mr, "field 'tvTime2Mr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_time2_mr, "field 'layTime2Mr' and method 'onViewClicked'");
    target.layTime2Mr = Utils.castView(view, R.id.lay_time2_mr, "field 'layTime2Mr'", LinearLayout.class);
    viewLayTime2Mr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTypeMr = Utils.findRequiredViewAsType(source, R.id.tv_type_mr, "field 'tvTypeMr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_type_mr, "field 'layTypeMr' and method 'onViewClicked'");
    target.layTypeMr = Utils.castView(view, R.id.lay_type_mr, "field 'layTypeMr'", LinearLayout.class);
    viewLayTypeMr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layMr = Utils.findRequiredViewAsType(source, R.id.lay_mr, "field 'layMr'", LinearLayout.class);
    target.etSearchMr = Utils.findRequiredViewAsType(source, R.id.et_search_mr, "field 'etSearchMr'", EditText.class);
    // A plain TextView made clickable, unlike the other text fields, which stay display-only.
    view = Utils.findRequiredView(source, R.id.tv_depart_sr, "field 'tvDepartSr' and method 'onViewClicked'");
    target.tvDepartSr = Utils.castView(view, R.id.tv_depart_sr, "field 'tvDepartSr'", TextView.class);
    viewTvDepartSr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTime1Sr = Utils.findRequiredViewAsType(source, R.id.tv_time1_sr, "field 'tvTime1Sr'", TextView.class);
    // Image views are only looked up and cast, with no click handling.
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_time1_sr, "field 'layTime1Sr' and method 'onViewClicked'");
    target.layTime1Sr = Utils.castView(view, R.id.lay_time1_sr, "field 'layTime1Sr'", LinearLayout.class);
    viewLayTime1Sr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTime2Sr = Utils.findRequiredViewAsType(source, R.id.tv_time2_sr, "field 'tvTime2Sr'", TextView.class);
    target.imgStartTime = Utils.findRequiredViewAsType(source, R.id.img_startTime, "field 'imgStartTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_time2_sr, "field 'layTime2Sr' and method 'onViewClicked'");
    target.layTime2Sr = Utils.castView(view, R.id.lay_time2_sr, "field 'layTime2Sr'", LinearLayout.class);
    viewLayTime2Sr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvFieldSr = Utils.findRequiredViewAsType(source, R.id.tv_field_sr, "field 'tvFieldSr'", TextView.class);
    target.imgEndTime = Utils.findRequiredViewAsType(source, R.id.img_endTime, "field 'imgEndTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_field_sr, "field 'layFieldSr' and method 'onViewClicked'");
    target.layFieldSr = Utils.castView(view, R.id.lay_field_sr, "field 'layFieldSr'", LinearLayout.class);
    viewLayFieldSr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.laySr = Utils.findRequiredViewAsType(source, R.id.lay_sr, "field 'laySr'", LinearLayout.class);
    // The button is the last clickable view and goes to the same handler as the filters above.
    view = Utils.findRequiredView(source, R.id.bt_view_report, "field 'btViewReport' and method 'onViewClicked'");
    target.btViewReport = Utils.castView(view, R.id.bt_view_report, "field 'btViewReport'", Button.class);
    viewBtViewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    ReportActivity target = this.target;
    // A second call finds null here and throws, so unbind cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails at the guard even if a later step
    // throws.
    this.target = null;

    // After these assignments the activity must not use any of these view fields until a new
    // binding fills them again.
    target.rbMr = null;
    target.rbSr = null;
    target.lineMr = null;
    target.lineSr = null;
    target.tvTime1Mr = null;
    target.layTime1Mr = null;
    target.tvTime2Mr = null;
    target.layTime2Mr = null;
    target.tvTypeMr = null;
    target.layTypeMr = null;
    target.layMr = null;
    target.etSearchMr = null;
    target.tvDepartSr = null;
    target.tvTime1Sr = null;
    target.imgType = null;
    target.layTime1Sr = null;
    target.tvTime2Sr = null;
    target.imgStartTime = null;
    target.layTime2Sr = null;
    target.tvFieldSr = null;
    target.imgEndTime = null;
    target.layFieldSr = null;
    target.laySr = null;
    target.btViewReport = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable; nulling the field then drops this binding's own reference.
    viewRbMr.setOnClickListener(null);
    viewRbMr = null;
    viewRbSr.setOnClickListener(null);
    viewRbSr = null;
    viewLayTime1Mr.setOnClickListener(null);
    viewLayTime1Mr = null;
    viewLayTime2Mr.setOnClickListener(null);
    viewLayTime2Mr = null;
    viewLayTypeMr.setOnClickListener(null);
    viewLayTypeMr = null;
    viewTvDepartSr.setOnClickListener(null);
    viewTvDepartSr = null;
    viewLayTime1Sr.setOnClickListener(null);
    viewLayTime1Sr = null;
    viewLayTime2Sr.setOnClickListener(null);
    viewLayTime2Sr = null;
    viewLayFieldSr.setOnClickListener(null);
    viewLayFieldSr = null;
    viewBtViewReport.setOnClickListener(null);
    viewBtViewReport = null;

    // The base binding is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
