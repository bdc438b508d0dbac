/*
 * ButterKnife binding for TrainingStatusDetailActivity. The constructor finds each required view
 * in the source view, the window's decor view by default, and stores it in the matching activity
 * field. It also sends clicks on lay_revoke to onViewClicked through a debouncing listener. unbind
 * undoes both, clearing the fields and the listener.
 */
package com.selnolin.biotime.activity_v2.training;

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

public class TrainingStatusDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrainingStatusDetailActivity target;

  private View view7f0901a1;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView.
   */
  public TrainingStatusDetailActivity_ViewBinding(TrainingStatusDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrainingStatusDetailActivity_ViewBinding(final TrainingStatusDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.imgApplierPhoto = Utils.findRequiredViewAsType(source, R.id.img_applier_photo, "field 'imgApplierPhoto'", RoundedImageView.class);
    target.tvApplierName = Utils.findRequiredViewAsType(source, R.id.tv_applier_name, "field 'tvApplierName'", TextView.class);
    target.tvPayCode = Utils.findRequiredViewAsType(source, R.id.tv_pay_code, "field 'tvPayCode'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.lay_reason, "field 'llReason'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.refreshLR = Utils.findRequiredViewAsType(source, R.id.tr_refresh, "field 'refreshLR'", TwinklingRefreshLayout.class);
    target.rvApprovalFlow = Utils.findRequiredViewAsType(source, R.id.rv_refresh, "field 'rvApprovalFlow'", RecyclerView.class);
    // The revoke view is not stored on the activity; the debouncing listener drops repeated clicks
    // arriving in quick succession.
    view7f0901a1 = Utils.findRequiredView(source, R.id.lay_revoke, "method 'onViewClicked'");
    view7f0901a1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainingStatusDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgApplierPhoto = null;
    target.tvApplierName = null;
    target.tvPayCode = null;
    target.tvStartDate = null;
    target.tvStartTime = null;
    target.tvEndDate = null;
    target.tvEndTime = null;
    target.llReason = null;
    target.tvReason = null;
    target.refreshLR = null;
    target.rvApprovalFlow = null;

    // Removing the listener drops the reference from the view back to the activity, and the field
    // is then nulled too.
    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;

    super.unbind();
  }
}
