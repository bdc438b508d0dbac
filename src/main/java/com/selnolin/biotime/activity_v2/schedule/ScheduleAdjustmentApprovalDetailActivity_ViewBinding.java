/*
 * Connects thirteen view fields of ScheduleAdjustmentApprovalDetailActivity to views looked up by
 * resource id under a root view, and nulls them again on unbind. It attaches no click listeners;
 * the approve and reject buttons get theirs in the activity itself. The base binding is set up
 * first and released last, and unbind may run only once.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ScheduleAdjustmentApprovalDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being filled; it stays set until unbind, and null afterwards marks the binding as
   * cleared.
   */
  private ScheduleAdjustmentApprovalDetailActivity target;

  @UiThread
  public ScheduleAdjustmentApprovalDetailActivity_ViewBinding(
      ScheduleAdjustmentApprovalDetailActivity target) {
    // The window's decor view serves as the root, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleAdjustmentApprovalDetailActivity_ViewBinding(
      ScheduleAdjustmentApprovalDetailActivity target, View source) {
    // The base binding runs first and fills the base activity's own fields.
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field if its id is absent or the view has another
    // type, so the layout must contain all thirteen ids.
    target.imgApplierPhoto = Utils.findRequiredViewAsType(source, R.id.img_applier_photo, "field 'imgApplierPhoto'", RoundedImageView.class);
    target.tvApplierName = Utils.findRequiredViewAsType(source, R.id.tv_applier_name, "field 'tvApplierName'", TextView.class);
    target.tvAttDate = Utils.findRequiredViewAsType(source, R.id.tv_att_date, "field 'tvAttDate'", TextView.class);
    target.tvPreTimetable = Utils.findRequiredViewAsType(source, R.id.tv_pre_timetable, "field 'tvPreTimetable'", TextView.class);
    target.tvCurTimetable = Utils.findRequiredViewAsType(source, R.id.tv_cur_timetable, "field 'tvCurTimetable'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.lay_reason, "field 'llReason'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.llApproval = Utils.findRequiredViewAsType(source, R.id.ll_approval, "field 'llApproval'", LinearLayout.class);
    target.btnApprove = Utils.findRequiredViewAsType(source, R.id.btn_approve, "field 'btnApprove'", Button.class);
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'btnReject'", Button.class);
    target.refreshLR = Utils.findRequiredViewAsType(source, R.id.tr_refresh, "field 'refreshLR'", TwinklingRefreshLayout.class);
    target.rvApprovalFlow = Utils.findRequiredViewAsType(source, R.id.rv_refresh, "field 'rvApprovalFlow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScheduleAdjustmentApprovalDetailActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgApplierPhoto = null;
    target.tvApplierName = null;
    target.tvAttDate = null;
    target.tvPreTimetable = null;
    target.tvCurTimetable = null;
    target.llReason = null;
    target.tvReason = null;
    target.etRemark = null;
    target.llApproval = null;
    target.btnApprove = null;
    target.btnReject = null;
    target.refreshLR = null;
    target.rvApprovalFlow = null;

    // Base fields are released after this class's own, the reverse of the constructor's order.
    super.unbind();
  }
}
