package com.selnolin.biotime.activity_v2.notification;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

/**
 * The view binding tools for {@link AttendanceActivity}.
 */
public class AttendanceActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The bound target of this bindings
     */
    private AttendanceActivity target;

    /**
     * Create a binding for the provided target and view. Calling this method will attempt to bind
     * all {@link butterknife.BindView} annotation fields  with the specified view.
     */
    public AttendanceActivity_ViewBinding(AttendanceActivity target) {
        // Binds against the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AttendanceActivity_ViewBinding(AttendanceActivity target, View view) {
        super(target, view);
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has the wrong type.
        // activity_notify_list must keep these ids.
        target.rvDataGrid = Utils.findRequiredViewAsType(view, R.id.lv_rencent_nl, "field 'rvDataGrid'", RecyclerView.class);
        target.trRefresh = Utils.findRequiredViewAsType(view, R.id.refresh_nl, "field 'trRefresh'", TwinklingRefreshLayout.class);
        target.llEmptyData = Utils.findRequiredViewAsType(view, R.id.ll_scwu, "field 'llEmptyData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AttendanceActivity target = this.target;
        // A second unbind throws instead of passing unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity no longer holds these views, and then the base
        // class unbinds.
        target.rvDataGrid = null;
        target.trRefresh = null;
        target.llEmptyData = null;

        super.unbind();
    }
}
