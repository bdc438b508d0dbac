/*
 * Binds the team transaction screen's views into the fields of a TeamTransactionActivity, wires
 * its two radio buttons to the activity's onClick, and undoes all of it in unbind. The constructor
 * lets the base binding handle the inherited fields first, then looks up each view by id under a
 * root view and casts it to the field's type. unbind nulls every field, detaches the two click
 * listeners and then lets the base class clear its own part. unbind may be called only once.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class TeamTransactionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TeamTransactionActivity target;

  /**
   * Kept so unbind can detach the click listeners set on these two radio buttons.
   */
  private View rbSelfTransactionView;
  private View rbTeamTransactionView;

  /**
   * Searches from the activity window's decor view, so the content view must already be set.
   */
  public TeamTransactionActivity_ViewBinding(TeamTransactionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamTransactionActivity_ViewBinding(final TeamTransactionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws an exception naming this field and method if the layout lacks the id, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.rb_house_check_1, "field 'rbSelfTransaction' and method 'onClick'");
    target.rbSelfTransaction = Utils.castView(view, R.id.rb_house_check_1, "field 'rbSelfTransaction'", RadioButton.class);
    rbSelfTransactionView = view;
    // Both radio buttons send clicks to the same target.onClick, which has to tell them apart by
    // the view it is passed; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityRecentPunches = Utils.findRequiredViewAsType(source, R.id.activity_recent_punches, "field 'activityRecentPunches'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_house_check_2, "field 'rbTeamTransaction' and method 'onClick'");
    target.rbTeamTransaction = Utils.castView(view, R.id.rb_house_check_2, "field 'rbTeamTransaction'", RadioButton.class);
    rbTeamTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.empSearch = Utils.findRequiredViewAsType(source, R.id.emp_search, "field 'empSearch'", LinearLayout.class);
    target.etSearchEmp = Utils.findRequiredViewAsType(source, R.id.et_search_emp, "field 'etSearchEmp'", EditText.class);
    target.rgHouseCheck = Utils.findRequiredViewAsType(source, R.id.rg_house_check, "field 'rgHouseCheck'", RadioGroup.class);
    // The list ids lv_rencent_m and lv_rencent_e fill rvSelfTransaction and rvTeamMember
    // respectively.
    target.rvSelfTransaction = Utils.findRequiredViewAsType(source, R.id.lv_rencent_m, "field 'rvSelfTransaction'", RecyclerView.class);
    target.rvTeamMember = Utils.findRequiredViewAsType(source, R.id.lv_rencent_e, "field 'rvTeamMember'", RecyclerView.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.refreshRpm = Utils.findRequiredViewAsType(source, R.id.refresh_rpm, "field 'refreshRpm'", TwinklingRefreshLayout.class);
    target.refreshRpe = Utils.findRequiredViewAsType(source, R.id.refresh_rpe, "field 'refreshRpe'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TeamTransactionActivity target = this.target;
    // A second unbind fails here, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSelfTransaction = null;
    target.activityRecentPunches = null;
    target.rbTeamTransaction = null;
    target.empSearch = null;
    target.etSearchEmp = null;
    target.rgHouseCheck = null;
    target.rvSelfTransaction = null;
    target.rvTeamMember = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.refreshRpm = null;
    target.refreshRpe = null;

    // Detaching the listeners lets the anonymous listeners, which hold the activity, be released
    // along with the views.
    rbSelfTransactionView.setOnClickListener(null);
    rbSelfTransactionView = null;
    rbTeamTransactionView.setOnClickListener(null);
    rbTeamTransactionView = null;

    super.unbind();
  }
}
