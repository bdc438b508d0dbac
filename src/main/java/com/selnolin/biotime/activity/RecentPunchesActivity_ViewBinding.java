/*
 * Connects RecentPunchesActivity to its layout: each annotated field is looked up by id in the
 * given root view, cast to its declared type and assigned to the activity. Both radio buttons get
 * click listeners that forward to the activity's onClick. unbind reverses this by clearing the
 * fields and listeners, then lets the base binding clean up.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class RecentPunchesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecentPunchesActivity target;

  private View viewRbHouseCheck1;

  private View viewRbHouseCheck2;

  @UiThread
  public RecentPunchesActivity_ViewBinding(RecentPunchesActivity target) {
    // With no root view given, it searches the whole window from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentPunchesActivity_ViewBinding(final RecentPunchesActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with the given description if the id is not in the layout, so a
    // layout change that drops a bound view fails at bind time.
    view = Utils.findRequiredView(source, R.id.rb_house_check_1, "field 'rbHouseCheck1' and method 'onClick'");
    target.rbHouseCheck1 = Utils.castView(view, R.id.rb_house_check_1, "field 'rbHouseCheck1'", RadioButton.class);
    viewRbHouseCheck1 = view;
    // ButterKnife's debouncing listener ignores a second click arriving right after the first, so
    // two fast taps do not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.activityRecentPunches = Utils.findRequiredViewAsType(source, R.id.activity_recent_punches, "field 'activityRecentPunches'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_house_check_2, "field 'rbHouseCheck2' and method 'onClick'");
    target.rbHouseCheck2 = Utils.castView(view, R.id.rb_house_check_2, "field 'rbHouseCheck2'", RadioButton.class);
    viewRbHouseCheck2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rgHouseCheck = Utils.findRequiredViewAsType(source, R.id.rg_house_check, "field 'rgHouseCheck'", RadioGroup.class);
    target.lvRencentM = Utils.findRequiredViewAsType(source, R.id.lv_rencent_m, "field 'lvRencentM'", RecyclerView.class);
    target.lvRencentE = Utils.findRequiredViewAsType(source, R.id.lv_rencent_e, "field 'lvRencentE'", RecyclerView.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.refreshRpm = Utils.findRequiredViewAsType(source, R.id.refresh_rpm, "field 'refreshRpm'", TwinklingRefreshLayout.class);
    target.refreshRpe = Utils.findRequiredViewAsType(source, R.id.refresh_rpe, "field 'refreshRpe'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecentPunchesActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbHouseCheck1 = null;
    target.activityRecentPunches = null;
    target.rbHouseCheck2 = null;
    target.rgHouseCheck = null;
    target.lvRencentM = null;
    target.lvRencentE = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.refreshRpm = null;
    target.refreshRpe = null;

    // The button views are kept in their own fields so their listeners can be removed after the
    // activity fields are already cleared.
    viewRbHouseCheck1.setOnClickListener(null);
    viewRbHouseCheck1 = null;
    viewRbHouseCheck2.setOnClickListener(null);
    viewRbHouseCheck2 = null;

    super.unbind();
  }
}
