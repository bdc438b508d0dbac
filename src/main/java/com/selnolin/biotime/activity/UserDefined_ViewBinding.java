/*
 * Wires the UserDefined layout to the activity. The constructor looks up each required view by id
 * and stores it in the matching activity field. For the five clickable views it also attaches a
 * debouncing listener that forwards to onViewClicked. It keeps references to those clickable views
 * so unbind can detach their listeners after nulling the activity fields; unbind works only once.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;
import com.selnolin.biotime.widget.calendarView.RobotoCalendarView;

public class UserDefined_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private UserDefined target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View layLeftUdView;

  private View layRightUdView;

  private View layTimeStartView;

  private View layTimeEndView;

  private View btLoginView;

  public UserDefined_ViewBinding(UserDefined target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UserDefined_ViewBinding(final UserDefined target, View source) {
    // The superclass binds its own views before this class binds the UserDefined ones.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is absent or the view
    // has another type.
    target.imgLeftUd = Utils.findRequiredViewAsType(source, R.id.img_left_ud, "field 'imgLeftUd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_left_ud, "field 'layLeftUd' and method 'onViewClicked'");
    target.layLeftUd = Utils.castView(view, R.id.lay_left_ud, "field 'layLeftUd'", LinearLayout.class);
    layLeftUdView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an earlier one, so a quick
    // double tap does not open two pickers or post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgRightUd = Utils.findRequiredViewAsType(source, R.id.img_right_ud, "field 'imgRightUd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_right_ud, "field 'layRightUd' and method 'onViewClicked'");
    target.layRightUd = Utils.castView(view, R.id.lay_right_ud, "field 'layRightUd'", LinearLayout.class);
    layRightUdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.imgStartTime = Utils.findRequiredViewAsType(source, R.id.img_startTime, "field 'imgStartTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_time_start, "field 'layTimeStart' and method 'onViewClicked'");
    target.layTimeStart = Utils.castView(view, R.id.lay_time_start, "field 'layTimeStart'", LinearLayout.class);
    layTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    target.imgEndTime = Utils.findRequiredViewAsType(source, R.id.img_endTime, "field 'imgEndTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_time_end, "field 'layTimeEnd' and method 'onViewClicked'");
    target.layTimeEnd = Utils.castView(view, R.id.lay_time_end, "field 'layTimeEnd'", LinearLayout.class);
    layTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layCalendarUd = Utils.findRequiredViewAsType(source, R.id.lay_calendar_ud, "field 'layCalendarUd'", LinearLayout.class);
    target.layDateUd = Utils.findRequiredViewAsType(source, R.id.lay_date_ud, "field 'layDateUd'", LinearLayout.class);
    target.calendUd = Utils.findRequiredViewAsType(source, R.id.calend_ud, "field 'calendUd'", RobotoCalendarView.class);
  }

  @Override
  public void unbind() {
    UserDefined target = this.target;
    // Clearing target first makes any later call fail here instead of touching stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeftUd = null;
    target.layLeftUd = null;
    target.imgRightUd = null;
    target.layRightUd = null;
    target.tvStartTime = null;
    target.imgStartTime = null;
    target.layTimeStart = null;
    target.tvEndTime = null;
    target.imgEndTime = null;
    target.layTimeEnd = null;
    target.btLogin = null;
    target.layCalendarUd = null;
    target.layDateUd = null;
    target.calendUd = null;

    // Removing the listeners stops these views from holding references back to the activity
    // through the forwarding callbacks.
    layLeftUdView.setOnClickListener(null);
    layLeftUdView = null;
    layRightUdView.setOnClickListener(null);
    layRightUdView = null;
    layTimeStartView.setOnClickListener(null);
    layTimeStartView = null;
    layTimeEndView.setOnClickListener(null);
    layTimeEndView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;

    // Superclass unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
