/*
 * Connects MainMenuActivity's view fields to the views in its window and sends their clicks back
 * into the activity. The constructor looks up each view by id and type-checks it into the
 * activity's field. For the clickable views it then attaches a debouncing listener: the centre
 * image, the ten menu layouts and the arc menu call onViewClicked, and the exit layout calls
 * onLogoutClicked. The exit text and the circle layout are bound without listeners. Each clickable
 * view is also kept in a private field so unbind can detach its listener; unbind may run only once
 * and ends in the base binding.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;
import com.selnolin.biotime.widget.ArcMenu.CustomeArcMenu;

import io.github.francoiscampbell.circlelayout.CircleLayout;

public class MainMenuActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private MainMenuActivity target;

  /**
   * Each ...Ref field holds the clicked view itself, apart from the activity's field. That way
   * unbind can still reach the view to clear its listener after the activity side has been nulled.
   */
  private View centerViewRef;
  private View laySettingsRef;
  private View layNotificationsRef;
  private View layAnnouncementRef;
  private View layReportsRef;
  private View layApprovalsRef;
  private View layContactRef;
  private View layAttendanceRef;
  private View layProfileRef;
  private View layRequestRef;
  private View layScheduleRef;
  private View layExitMenuRef;
  private View aremenuRef;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's whole view tree.
   */
  public MainMenuActivity_ViewBinding(MainMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainMenuActivity_ViewBinding(final MainMenuActivity target, View source) {
    // Java runs the base constructor first, so the base class's bindings exist before any of the
    // menu views are looked up.
    super(target, source);

    this.target = target;

    // One local is reused for every lookup. Each block finds the view, casts it into the activity
    // field, remembers it for unbind, then attaches the listener.
    View view;
    // findRequiredView throws an IllegalStateException naming this field and method if the id is
    // absent, so a renamed layout id fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.centerView, "field 'centerView' and method 'onViewClicked'");
    // castView checks the view's class; a layout element of another type stops binding with the
    // field named in the message.
    target.centerView = Utils.castView(view, R.id.centerView, "field 'centerView'", ImageView.class);
    centerViewRef = view;
    // ButterKnife's debouncing listener drops a click that arrives before an earlier debounced
    // click has re-enabled the shared flag. A quick double tap therefore reaches the activity
    // once, even across different menu entries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; since all these entries share onViewClicked, that method must
        // tell them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Settings, "field 'laySettings' and method 'onViewClicked'");
    target.laySettings = Utils.castView(view, R.id.lay_Settings, "field 'laySettings'", LinearLayout.class);
    laySettingsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Notifications, "field 'layNotifications' and method 'onViewClicked'");
    target.layNotifications = Utils.castView(view, R.id.lay_Notifications, "field 'layNotifications'", LinearLayout.class);
    layNotificationsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Announcement, "field 'layAnnouncement' and method 'onViewClicked'");
    target.layAnnouncement = Utils.castView(view, R.id.lay_Announcement, "field 'layAnnouncement'", LinearLayout.class);
    layAnnouncementRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Reports, "field 'layReports' and method 'onViewClicked'");
    target.layReports = Utils.castView(view, R.id.lay_Reports, "field 'layReports'", LinearLayout.class);
    layReportsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Approvals, "field 'layApprovals' and method 'onViewClicked'");
    target.layApprovals = Utils.castView(view, R.id.lay_Approvals, "field 'layApprovals'", LinearLayout.class);
    layApprovalsRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Contact, "field 'layContact' and method 'onViewClicked'");
    target.layContact = Utils.castView(view, R.id.lay_Contact, "field 'layContact'", LinearLayout.class);
    layContactRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Attendance, "field 'layAttendance' and method 'onViewClicked'");
    target.layAttendance = Utils.castView(view, R.id.lay_Attendance, "field 'layAttendance'", LinearLayout.class);
    layAttendanceRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Profile, "field 'layProfile' and method 'onViewClicked'");
    target.layProfile = Utils.castView(view, R.id.lay_Profile, "field 'layProfile'", LinearLayout.class);
    layProfileRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Request, "field 'layRequest' and method 'onViewClicked'");
    target.layRequest = Utils.castView(view, R.id.lay_Request, "field 'layRequest'", LinearLayout.class);
    layRequestRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_Schedule, "field 'laySchedule' and method 'onViewClicked'");
    target.laySchedule = Utils.castView(view, R.id.lay_Schedule, "field 'laySchedule'", LinearLayout.class);
    layScheduleRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The exit text is looked up and type-checked in one call and gets no listener of its own.
    target.tvExitMenu = Utils.findRequiredViewAsType(source, R.id.tv_exit_menu, "field 'tvExitMenu'", TextView.class);
    // The exit container is the one view here routed to onLogoutClicked instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.lay_exit_menu, "field 'layExitMenu' and method 'onLogoutClicked'");
    target.layExitMenu = Utils.castView(view, R.id.lay_exit_menu, "field 'layExitMenu'", FrameLayout.class);
    layExitMenuRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked(p0);
      }
    });
    // The circle layout is only bound; no listener is set on it.
    target.layMenu = Utils.findRequiredViewAsType(source, R.id.lay_menu, "field 'layMenu'", CircleLayout.class);
    view = Utils.findRequiredView(source, R.id.aremenu, "field 'aremenu' and method 'onViewClicked'");
    target.aremenu = Utils.castView(view, R.id.aremenu, "field 'aremenu'", CustomeArcMenu.class);
    aremenuRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run once. It clears the target first so a repeated call throws, then nulls the activity's
   * view fields, then detaches each listener through the saved references, and finally lets the
   * base binding clear its own part.
   */
  @Override
  public void unbind() {
    MainMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerView = null;
    target.laySettings = null;
    target.layNotifications = null;
    target.layAnnouncement = null;
    target.layReports = null;
    target.layApprovals = null;
    target.layContact = null;
    target.layAttendance = null;
    target.layProfile = null;
    target.layRequest = null;
    target.laySchedule = null;
    target.tvExitMenu = null;
    target.layExitMenu = null;
    target.layMenu = null;
    target.aremenu = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which each
    // captures through the final target parameter.
    centerViewRef.setOnClickListener(null);
    centerViewRef = null;
    laySettingsRef.setOnClickListener(null);
    laySettingsRef = null;
    layNotificationsRef.setOnClickListener(null);
    layNotificationsRef = null;
    layAnnouncementRef.setOnClickListener(null);
    layAnnouncementRef = null;
    layReportsRef.setOnClickListener(null);
    layReportsRef = null;
    layApprovalsRef.setOnClickListener(null);
    layApprovalsRef = null;
    layContactRef.setOnClickListener(null);
    layContactRef = null;
    layAttendanceRef.setOnClickListener(null);
    layAttendanceRef = null;
    layProfileRef.setOnClickListener(null);
    layProfileRef = null;
    layRequestRef.setOnClickListener(null);
    layRequestRef = null;
    layScheduleRef.setOnClickListener(null);
    layScheduleRef = null;
    layExitMenuRef.setOnClickListener(null);
    layExitMenuRef = null;
    aremenuRef.setOnClickListener(null);
    aremenuRef = null;

    // Base unbind runs last, after everything this class set up is released.
    super.unbind();
  }
}
