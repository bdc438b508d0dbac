/*
 * Binds ReportViewActivity's period label, report table and empty-state layout through
 * ButterKnife, with no click handlers; unbind nulls those three fields and may run only once.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ReportViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportViewActivity target;

  public ReportViewActivity_ViewBinding(ReportViewActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReportViewActivity_ViewBinding(final ReportViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvReportPeriod = Utils.findRequiredViewAsType(source, R.id.tv_report_period, "field 'tvReportPeriod'", TextView.class);
    target.tlReport = Utils.findRequiredViewAsType(source, R.id.tl_report, "field 'tlReport'", TableLayout.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportViewActivity target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReportPeriod = null;
    target.tlReport = null;
    target.llScwu = null;

    super.unbind();
  }
}
