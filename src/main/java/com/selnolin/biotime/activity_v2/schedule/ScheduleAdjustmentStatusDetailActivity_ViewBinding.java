/*
 * Connects the detail activity's annotated fields to views found by id under a root view and wires
 * the revoke area's click to onViewClicked; unbind undoes both. The one-argument constructor
 * searches the activity's own window, and the parent binding runs before this class's fields are
 * set.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ScheduleAdjustmentStatusDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScheduleAdjustmentStatusDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the revoke view.
   */
  private View view7f0901a1;

  public ScheduleAdjustmentStatusDetailActivity_ViewBinding(ScheduleAdjustmentStatusDetailActivity target) {
    // Activity case: the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleAdjustmentStatusDetailActivity_ViewBinding(final ScheduleAdjustmentStatusDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name appears in the message.
    target.imgApplierPhoto = Utils.findRequiredViewAsType(source, R.id.img_applier_photo, "field 'imgApplierPhoto'", RoundedImageView.class);
    target.tvApplierName = Utils.findRequiredViewAsType(source, R.id.tv_applier_name, "field 'tvApplierName'", TextView.class);
    target.tvAttDate = Utils.findRequiredViewAsType(source, R.id.tv_att_date, "field 'tvAttDate'", TextView.class);
    target.tvPreTimetable = Utils.findRequiredViewAsType(source, R.id.tv_pre_timetable, "field 'tvPreTimetable'", TextView.class);
    target.tvCurTimetable = Utils.findRequiredViewAsType(source, R.id.tv_cur_timetable, "field 'tvCurTimetable'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.lay_reason, "field 'llReason'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.refreshLR = Utils.findRequiredViewAsType(source, R.id.tr_refresh, "field 'refreshLR'", TwinklingRefreshLayout.class);
    target.rvApprovalFlow = Utils.findRequiredViewAsType(source, R.id.rv_refresh, "field 'rvApprovalFlow'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lay_revoke, "method 'onViewClicked'");
    view7f0901a1 = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // quick double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleAdjustmentStatusDetailActivity target = this.target;
    // A second unbind throws, since target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgApplierPhoto = null;
    target.tvApplierName = null;
    target.tvAttDate = null;
    target.tvPreTimetable = null;
    target.tvCurTimetable = null;
    target.llReason = null;
    target.tvReason = null;
    target.refreshLR = null;
    target.rvApprovalFlow = null;

    // Detaching the listener stops the view from calling back into the released activity.
    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;

    // Parent bindings are released after this class's own fields.
    super.unbind();
  }
}
