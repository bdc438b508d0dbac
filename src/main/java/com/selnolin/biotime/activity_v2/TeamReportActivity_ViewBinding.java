/*
 * Connects the views of a team report screen to fields of TeamReportActivity and sends clicks on
 * six of them to its onViewClicked method. The constructor finds each view by id under the source
 * view, checks its type and stores it on the target. The views that take clicks get a
 * DebouncingOnClickListener and are also kept in this object's own fields. unbind undoes this in
 * reverse: it nulls the target's fields, removes each listener it attached, and then lets the base
 * binding clear its own part. A second unbind call throws.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.EditText;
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

public class TeamReportActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind runs; a null here marks the binding as cleared, so a
     * repeated unbind throws.
     */
    private TeamReportActivity target;

    /**
     * Each of these six views got a click listener in the constructor, and is kept only so that
     * unbind can remove that listener again.
     */
    private View viewRbSelf;
    private View viewRbTeamMember;
    private View viewLayStartDate;
    private View viewLayEndDate;
    private View viewLayFields;
    private View viewBtViewReport;

    public TeamReportActivity_ViewBinding(TeamReportActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public TeamReportActivity_ViewBinding(final TeamReportActivity target, View source) {
        // The base binding runs first and binds whatever the parent activity class needs before
        // this class binds its own fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class, so a layout mismatch fails here and not later as a
        // NullPointerException; the quoted text only goes into that error message.
        target.rb_group = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rb_group'", RadioGroup.class);
        target.selectedLine = Utils.findRequiredViewAsType(source, R.id.selectedLine, "field 'selectedLine'", LinearLayout.class);
        // The view is found once and then used for both the field and the click listener; castView
        // checks that it really is a RadioButton.
        View view = Utils.findRequiredView(source, R.id.rb_self, "field 'rbSelf' and method 'onViewClicked'");
        target.rbSelf = Utils.castView(view, R.id.rb_self, "field 'rbSelf'", RadioButton.class);
        viewRbSelf = view;
        // The debouncing listener ignores a second tap that arrives while the first click is still
        // being dispatched, so a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_team_member, "field 'rbTeam' and method 'onViewClicked'");
        target.rbTeam = Utils.castView(view, R.id.rb_team_member, "field 'rbTeam'", RadioButton.class);
        viewRbTeamMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lineSelf = Utils.findRequiredViewAsType(source, R.id.line_self, "field 'lineSelf'", LinearLayout.class);
        target.lineTeam = Utils.findRequiredViewAsType(source, R.id.line_team_member, "field 'lineTeam'", LinearLayout.class);
        target.ll_filter = Utils.findRequiredViewAsType(source, R.id.lay_filter, "field 'll_filter'", LinearLayout.class);
        target.ll_view_btn = Utils.findRequiredViewAsType(source, R.id.ll_view_btn, "field 'll_view_btn'", LinearLayout.class);
        target.tv_start_date = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
        target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
        target.tv_fields = Utils.findRequiredViewAsType(source, R.id.tv_fields, "field 'tv_fields'", TextView.class);
        target.teamMemberSearch = Utils.findRequiredViewAsType(source, R.id.emp_search, "field 'teamMemberSearch'", LinearLayout.class);
        target.etSearchEmp = Utils.findRequiredViewAsType(source, R.id.et_search_emp, "field 'etSearchEmp'", EditText.class);
        target.refreshTeamMember = Utils.findRequiredViewAsType(source, R.id.refresh_team, "field 'refreshTeamMember'", TwinklingRefreshLayout.class);
        target.rlvTeamMember = Utils.findRequiredViewAsType(source, R.id.lv_team_member, "field 'rlvTeamMember'", RecyclerView.class);
        target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
        // lay_start_date has no field on the activity and only a click handler, so the view is
        // kept here alone.
        view = Utils.findRequiredView(source, R.id.lay_start_date, "method 'onViewClicked'");
        viewLayStartDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_end_date, "method 'onViewClicked'");
        viewLayEndDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_fields, "method 'onViewClicked'");
        viewLayFields = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // All six click targets share onViewClicked, which has to tell them apart by the clicked
        // view's id.
        view = Utils.findRequiredView(source, R.id.bt_view_report, "method 'onViewClicked'");
        viewBtViewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied and then cleared before any other work, so a second call finds null
        // and throws.
        TeamReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to the views of its layout.
        target.rb_group = null;
        target.selectedLine = null;
        target.rbSelf = null;
        target.rbTeam = null;
        target.lineSelf = null;
        target.lineTeam = null;
        target.ll_filter = null;
        target.ll_view_btn = null;
        target.tv_start_date = null;
        target.tv_end_date = null;
        target.tv_fields = null;
        target.teamMemberSearch = null;
        target.etSearchEmp = null;
        target.refreshTeamMember = null;
        target.rlvTeamMember = null;
        target.llScwu = null;

        // The listeners are anonymous classes that hold the activity, so each one is detached;
        // otherwise a view that outlives the screen would keep the activity reachable.
        viewRbSelf.setOnClickListener(null);
        viewRbSelf = null;
        viewRbTeamMember.setOnClickListener(null);
        viewRbTeamMember = null;
        viewLayStartDate.setOnClickListener(null);
        viewLayStartDate = null;
        viewLayEndDate.setOnClickListener(null);
        viewLayEndDate = null;
        viewLayFields.setOnClickListener(null);
        viewLayFields = null;
        viewBtViewReport.setOnClickListener(null);
        viewBtViewReport = null;

        // The parent binding is cleared last, after this class has released its own views.
        super.unbind();
    }
}
