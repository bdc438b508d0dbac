/*
 * Connects the team attendance screen's layout to TeamAttendanceActivity. The constructor looks up
 * each required view in the source hierarchy, casts it and stores it in the activity's fields. It
 * also wires four clickable views, two layout rows and two radio buttons, to the activity's
 * onViewClicked. Those four views are kept here so unbind can detach their listeners. Unbind then
 * nulls the activity's fields and hands off to the base binding, and it may run only once.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class TeamAttendanceActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can reach the activity; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private TeamAttendanceActivity target;

  /**
   * Views that received click listeners, kept so unbind can remove those listeners. This includes
   * the two radio buttons, which have no field in the activity.
   */
  private View layDealAttendanceView;
  private View layDmAttendanceView;
  private View rbSelfAttendanceView;
  private View rbTeamMemberView;

  /**
   * Uses the activity's decor view as the search root, so every id below must exist somewhere in
   * that window.
   */
  public TeamAttendanceActivity_ViewBinding(TeamAttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamAttendanceActivity_ViewBinding(final TeamAttendanceActivity target, View source) {
    // The base binding handles its part of the activity before the fields declared for this screen
    // are filled.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error message.
    target.lineLeftAttendance = Utils.findRequiredViewAsType(source, R.id.line_left_attendance, "field 'lineLeftAttendance'", LinearLayout.class);
    target.lineRightAttendance = Utils.findRequiredViewAsType(source, R.id.line_right_attendance, "field 'lineRightAttendance'", LinearLayout.class);
    View view;
    // The view is found once as a plain view, then cast for the field and also given a listener,
    // so one lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.lay_attendance_period, "field 'layDealAttendance' and method 'onViewClicked'");
    target.layDealAttendance = Utils.castView(view, R.id.lay_attendance_period, "field 'layDealAttendance'", LinearLayout.class);
    layDealAttendanceView = view;
    // Clicks go through a debouncing listener, so a second tap that arrives before the first has
    // been dispatched is dropped. All four clickable views call the same onViewClicked, which must
    // tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDateAttendance = Utils.findRequiredViewAsType(source, R.id.tv_attendance_period, "field 'tvDateAttendance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_dm_attendance, "field 'layDmAttendance' and method 'onViewClicked'");
    target.layDmAttendance = Utils.castView(view, R.id.lay_dm_attendance, "field 'layDmAttendance'", LinearLayout.class);
    layDmAttendanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDmAttendance = Utils.findRequiredViewAsType(source, R.id.tv_dm_attendance, "field 'tvDmAttendance'", TextView.class);
    target.llEmpSearch = Utils.findRequiredViewAsType(source, R.id.emp_search, "field 'llEmpSearch'", LinearLayout.class);
    target.etSearchEmp = Utils.findRequiredViewAsType(source, R.id.et_search_emp, "field 'etSearchEmp'", EditText.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    target.refreshSelfAttendance = Utils.findRequiredViewAsType(source, R.id.refresh_self, "field 'refreshSelfAttendance'", TwinklingRefreshLayout.class);
    target.rlvSelfAttendance = Utils.findRequiredViewAsType(source, R.id.rlv_self_attendance, "field 'rlvSelfAttendance'", RecyclerView.class);
    target.refreshTeamMember = Utils.findRequiredViewAsType(source, R.id.refresh_team, "field 'refreshTeamMember'", TwinklingRefreshLayout.class);
    target.rlvTeamMember = Utils.findRequiredViewAsType(source, R.id.lv_team_member, "field 'rlvTeamMember'", RecyclerView.class);
    target.rbgAttendance = Utils.findRequiredViewAsType(source, R.id.rbg_attendance, "field 'rbgAttendance'", RadioGroup.class);
    // Only a listener is bound here, no field, so after this point the view is reachable solely
    // through rbSelfAttendanceView.
    view = Utils.findRequiredView(source, R.id.rb_self_attendance, "method 'onViewClicked'");
    rbSelfAttendanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_team_member, "method 'onViewClicked'");
    rbTeamMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target and clears the member first, so a repeated call hits the null check and
    // throws instead of clearing twice.
    TeamAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree.
    target.lineLeftAttendance = null;
    target.lineRightAttendance = null;
    target.layDealAttendance = null;
    target.tvDateAttendance = null;
    target.layDmAttendance = null;
    target.tvDmAttendance = null;
    target.llEmpSearch = null;
    target.etSearchEmp = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.refreshSelfAttendance = null;
    target.rlvSelfAttendance = null;
    target.refreshTeamMember = null;
    target.rlvTeamMember = null;
    target.rbgAttendance = null;

    // Removing the listeners drops the anonymous listeners, and each of those holds the activity
    // through target.
    layDealAttendanceView.setOnClickListener(null);
    layDealAttendanceView = null;
    layDmAttendanceView.setOnClickListener(null);
    layDmAttendanceView = null;
    rbSelfAttendanceView.setOnClickListener(null);
    rbSelfAttendanceView = null;
    rbTeamMemberView.setOnClickListener(null);
    rbTeamMemberView = null;

    // The base class is unbound last, after this screen's own fields and listeners are cleared.
    super.unbind();
  }
}
