package com.selnolin.biotime.activity_v2.manual_log;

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

public class ManualLogStatusDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ManualLogStatusDetailActivity target;

  private View viewLayRevoke;

  public ManualLogStatusDetailActivity_ViewBinding(ManualLogStatusDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManualLogStatusDetailActivity_ViewBinding(final ManualLogStatusDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imgApplierPhoto = Utils.findRequiredViewAsType(source, R.id.img_applier_photo, "field 'imgApplierPhoto'", RoundedImageView.class);
    target.tvApplierName = Utils.findRequiredViewAsType(source, R.id.tv_applier_name, "field 'tvApplierName'", TextView.class);
    target.tvPunchState = Utils.findRequiredViewAsType(source, R.id.tv_punch_state, "field 'tvPunchState'", TextView.class);
    target.tvPunchDate = Utils.findRequiredViewAsType(source, R.id.tv_punch_date, "field 'tvPunchDate'", TextView.class);
    target.tvPunchTime = Utils.findRequiredViewAsType(source, R.id.tv_punch_time, "field 'tvPunchTime'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.lay_reason, "field 'llReason'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.refreshLR = Utils.findRequiredViewAsType(source, R.id.tr_refresh, "field 'refreshLR'", TwinklingRefreshLayout.class);
    target.rvApprovalFlow = Utils.findRequiredViewAsType(source, R.id.rv_refresh, "field 'rvApprovalFlow'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lay_revoke, "method 'onViewClicked'");
    viewLayRevoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManualLogStatusDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgApplierPhoto = null;
    target.tvApplierName = null;
    target.tvPunchState = null;
    target.tvPunchDate = null;
    target.tvPunchTime = null;
    target.llReason = null;
    target.tvReason = null;
    target.refreshLR = null;
    target.rvApprovalFlow = null;

    viewLayRevoke.setOnClickListener(null);
    viewLayRevoke = null;

    super.unbind();
  }
}
