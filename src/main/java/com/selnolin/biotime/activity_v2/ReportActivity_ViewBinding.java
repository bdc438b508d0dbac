/*
 * Connects a ReportActivity to its layout with ButterKnife. The constructor looks up three text
 * views and stores them on the activity. It also gives each of four views a debounced click
 * listener, and every listener forwards to the activity's onViewClicked, which tells them apart by
 * view id. The clickable views are kept here rather than on the activity so that unbind can detach
 * their listeners. unbind may run once; afterwards the binding holds no view or activity
 * references.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ReportActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ReportActivity target;

  private View viewLayStartDate;
  private View viewLayEndDate;
  private View viewLayFields;
  private View viewBtViewReport;

  public ReportActivity_ViewBinding(ReportActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a TextView; the quoted
    // text names the member in that error.
    target.tv_start_date = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
    target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    target.tv_fields = Utils.findRequiredViewAsType(source, R.id.tv_fields, "field 'tv_fields'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_start_date, "method 'onViewClicked'");
    viewLayStartDate = view;
    // A debounced listener drops a click that follows another in very quick succession, so a
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_end_date, "method 'onViewClicked'");
    viewLayEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_fields, "method 'onViewClicked'");
    viewLayFields = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_view_report, "method 'onViewClicked'");
    viewBtViewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // Guards against unbinding twice; the target reference is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_start_date = null;
    target.tv_end_date = null;
    target.tv_fields = null;

    // Removing each listener releases the anonymous class's reference to the activity.
    viewLayStartDate.setOnClickListener(null);
    viewLayStartDate = null;
    viewLayEndDate.setOnClickListener(null);
    viewLayEndDate = null;
    viewLayFields.setOnClickListener(null);
    viewLayFields = null;
    viewBtViewReport.setOnClickListener(null);
    viewBtViewReport = null;

    super.unbind();
  }
}
