/*
 * Binds the schedule screen's calendar, detail text views and refresh layout to Schedule fields,
 * and routes the request button's clicks to Schedule.onViewClicked. unbind reverses both steps
 * once and then hands off to the base binding.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;
import com.selnolin.biotime.widget.calendarView.RobotoCalendarViewNew;

public class Schedule_ViewBinding extends BaseActivity_ViewBinding {
  private Schedule target;

  /**
   * The request button has no field on the activity. This reference exists only so unbind can
   * detach its click listener.
   */
  private View viewBtnSchedule;

  public Schedule_ViewBinding(Schedule target) {
    this(target, target.getWindow().getDecorView());
  }

  public Schedule_ViewBinding(final Schedule target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calend_schedule, "field 'calendarView'", RobotoCalendarViewNew.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvShift = Utils.findRequiredViewAsType(source, R.id.tv_shift, "field 'tvShift'", TextView.class);
    target.tvException = Utils.findRequiredViewAsType(source, R.id.tv_exception, "field 'tvException'", TextView.class);
    target.tvClockIn = Utils.findRequiredViewAsType(source, R.id.tv_clock_in, "field 'tvClockIn'", TextView.class);
    target.tvClockOut = Utils.findRequiredViewAsType(source, R.id.tv_clock_out, "field 'tvClockOut'", TextView.class);
    target.gestureRefresh = Utils.findRequiredViewAsType(source, R.id.calendar_refresh, "field 'gestureRefresh'", TwinklingRefreshLayout.class);
    // Bound for its click alone, so the description names just the method; a missing btn_schedule
    // id still fails the lookup.
    view = Utils.findRequiredView(source, R.id.btn_schedule, "method 'onViewClicked'");
    viewBtnSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Schedule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.tvDate = null;
    target.tvShift = null;
    target.tvException = null;
    target.tvClockIn = null;
    target.tvClockOut = null;
    target.gestureRefresh = null;

    // The listener captures the activity through target, so it is removed before the base unbind.
    viewBtnSchedule.setOnClickListener(null);
    viewBtnSchedule = null;

    super.unbind();
  }
}
