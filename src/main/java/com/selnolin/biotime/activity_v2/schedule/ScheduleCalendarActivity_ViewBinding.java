/*
 * Binds ScheduleCalendarActivity's annotated view fields to views found by id under a root view
 * and routes clicks on the schedule button to onViewClicked through a debouncing listener. The
 * base binding runs first through super. unbind clears every field and the listener and may run
 * only once; a second call throws IllegalStateException.
 */
package com.selnolin.biotime.activity_v2.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;
import com.selnolin.biotime.widget.calendarView.RobotoCalendarViewNew;

public class ScheduleCalendarActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields; set to null there to mark the binding as
     * released.
     */
    private ScheduleCalendarActivity target;

    /**
     * The schedule button, held so unbind can detach its click listener.
     */
    private View view7f090084;

    @UiThread
    public ScheduleCalendarActivity_ViewBinding(ScheduleCalendarActivity target) {
        // Uses the window's decor view as the root for every lookup by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScheduleCalendarActivity_ViewBinding(final ScheduleCalendarActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup fails with an error naming the field if the id is missing or the
        // view has another type.
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calend_schedule, "field 'calendarView'", RobotoCalendarViewNew.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvShift = Utils.findRequiredViewAsType(source, R.id.tv_shift, "field 'tvShift'", TextView.class);
        target.tvException = Utils.findRequiredViewAsType(source, R.id.tv_exception, "field 'tvException'", TextView.class);
        target.tvClockIn = Utils.findRequiredViewAsType(source, R.id.tv_clock_in, "field 'tvClockIn'", TextView.class);
        target.tvClockOut = Utils.findRequiredViewAsType(source, R.id.tv_clock_out, "field 'tvClockOut'", TextView.class);
        target.gestureRefresh = Utils.findRequiredViewAsType(source, R.id.calendar_refresh, "field 'gestureRefresh'", TwinklingRefreshLayout.class);
        view7f090084 = Utils.findRequiredView(source, R.id.btn_schedule, "method 'onViewClicked'");
        // The debouncing listener drops clicks that follow too closely after an accepted one, so a
        // double tap opens the adjustment screen only once.
        view7f090084.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScheduleCalendarActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarView = null;
        target.tvDate = null;
        target.tvShift = null;
        target.tvException = null;
        target.tvClockIn = null;
        target.tvClockOut = null;
        target.gestureRefresh = null;

        view7f090084.setOnClickListener(null);
        view7f090084 = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
