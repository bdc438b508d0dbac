/*
 * Binds MenuActivity's menu views with ButterKnife helpers and sends their clicks to the activity.
 * The constructor lets the base binding attach its own views first. It then looks up each menu
 * view by resource id, casts it to its declared type and stores it in the activity's field. For
 * thirteen of these views it also keeps the view here and installs a debouncing listener that
 * calls target.onViewClicked. unbind undoes this in order: it clears the activity fields, detaches
 * each stored listener and then hands over to the base binding, and a second unbind throws.
 */
package com.selnolin.biotime.activity;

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

public class MenuActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity that receives the bound views; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private MenuActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners; tvExitMenu and layMenu
     * get no listener and so have no field here.
     */
    private View centerViewView;
    private View laySettingsView;
    private View layNotificationsView;
    private View layAnnouncementView;
    private View layReportsView;
    private View layApprovalsView;
    private View layContactView;
    private View layAttendanceView;
    private View layProfileView;
    private View layRequestView;
    private View layScheduleView;
    private View layExitMenuView;
    private View aremenuView;

    /**
     * Uses the window's decor view as the search root, so every id must be somewhere in the
     * activity's content. Create this binding after setContentView, otherwise the required-view
     * lookups below find nothing and throw.
     */
    public MenuActivity_ViewBinding(MenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MenuActivity_ViewBinding(final MenuActivity target, View source) {
        // The base binding runs first, so fields declared in the base activity are filled before
        // the menu views.
        super(target, source);

        this.target = target;

        // Reused for each lookup; each found view is copied into its own field before the next
        // lookup overwrites it.
        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not of
        // the given class; both messages name the field and method. A layout change that drops or
        // retypes a view therefore fails here at binding, not later at click time.
        view = Utils.findRequiredView(source, R.id.centerView, "field 'centerView' and method 'onViewClicked'");
        target.centerView = Utils.castView(view, R.id.centerView, "field 'centerView'", ImageView.class);
        centerViewView = view;
        // All clickable views share the one onViewClicked(View) handler, which has to tell them
        // apart by the id of the view it is given. DebouncingOnClickListener drops any click on
        // any bound view that arrives before the main thread has handled the re-enable step posted
        // by the previous click, so a quick double tap is delivered once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Settings, "field 'laySettings' and method 'onViewClicked'");
        target.laySettings = Utils.castView(view, R.id.lay_Settings, "field 'laySettings'", LinearLayout.class);
        laySettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Notifications, "field 'layNotifications' and method 'onViewClicked'");
        target.layNotifications = Utils.castView(view, R.id.lay_Notifications, "field 'layNotifications'", LinearLayout.class);
        layNotificationsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Announcement, "field 'layAnnouncement' and method 'onViewClicked'");
        target.layAnnouncement = Utils.castView(view, R.id.lay_Announcement, "field 'layAnnouncement'", LinearLayout.class);
        layAnnouncementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Reports, "field 'layReports' and method 'onViewClicked'");
        target.layReports = Utils.castView(view, R.id.lay_Reports, "field 'layReports'", LinearLayout.class);
        layReportsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Approvals, "field 'layApprovals' and method 'onViewClicked'");
        target.layApprovals = Utils.castView(view, R.id.lay_Approvals, "field 'layApprovals'", LinearLayout.class);
        layApprovalsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Contact, "field 'layContact' and method 'onViewClicked'");
        target.layContact = Utils.castView(view, R.id.lay_Contact, "field 'layContact'", LinearLayout.class);
        layContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Attendance, "field 'layAttendance' and method 'onViewClicked'");
        target.layAttendance = Utils.castView(view, R.id.lay_Attendance, "field 'layAttendance'", LinearLayout.class);
        layAttendanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Profile, "field 'layProfile' and method 'onViewClicked'");
        target.layProfile = Utils.castView(view, R.id.lay_Profile, "field 'layProfile'", LinearLayout.class);
        layProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Request, "field 'layRequest' and method 'onViewClicked'");
        target.layRequest = Utils.castView(view, R.id.lay_Request, "field 'layRequest'", LinearLayout.class);
        layRequestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_Schedule, "field 'laySchedule' and method 'onViewClicked'");
        target.laySchedule = Utils.castView(view, R.id.lay_Schedule, "field 'laySchedule'", LinearLayout.class);
        layScheduleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Read by the activity but never clicked, so it is looked up and cast in one step and no
        // view reference is kept for unbind.
        target.tvExitMenu = Utils.findRequiredViewAsType(source, R.id.tv_exit_menu, "field 'tvExitMenu'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lay_exit_menu, "field 'layExitMenu' and method 'onViewClicked'");
        target.layExitMenu = Utils.castView(view, R.id.lay_exit_menu, "field 'layExitMenu'", FrameLayout.class);
        layExitMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The CircleLayout container is bound only for the activity's own use and gets no
        // listener.
        target.layMenu = Utils.findRequiredViewAsType(source, R.id.lay_menu, "field 'layMenu'", CircleLayout.class);
        // The arc menu is also a click source, so onViewClicked receives it as well as the layout
        // rows.
        view = Utils.findRequiredView(source, R.id.aremenu, "field 'aremenu' and method 'onViewClicked'");
        target.aremenu = Utils.castView(view, R.id.aremenu, "field 'aremenu'", CustomeArcMenu.class);
        aremenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Call this before the activity is discarded so neither the activity fields nor the listeners
     * keep views or the activity reachable. The null check makes a second call fail loudly instead
     * of dereferencing fields that were already nulled.
     */
    @Override
    public void unbind() {
        MenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the guard above trips on a later call even if a step
        // below throws.
        this.target = null;

        // Activity fields are cleared first, so any activity code that runs after unbind sees null
        // rather than detached views.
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

        // Removing each listener drops that anonymous listener's captured reference to the
        // activity; nulling the view field then leaves this binding holding nothing.
        centerViewView.setOnClickListener(null);
        centerViewView = null;
        laySettingsView.setOnClickListener(null);
        laySettingsView = null;
        layNotificationsView.setOnClickListener(null);
        layNotificationsView = null;
        layAnnouncementView.setOnClickListener(null);
        layAnnouncementView = null;
        layReportsView.setOnClickListener(null);
        layReportsView = null;
        layApprovalsView.setOnClickListener(null);
        layApprovalsView = null;
        layContactView.setOnClickListener(null);
        layContactView = null;
        layAttendanceView.setOnClickListener(null);
        layAttendanceView = null;
        layProfileView.setOnClickListener(null);
        layProfileView = null;
        layRequestView.setOnClickListener(null);
        layRequestView = null;
        layScheduleView.setOnClickListener(null);
        layScheduleView = null;
        layExitMenuView.setOnClickListener(null);
        layExitMenuView = null;
        aremenuView.setOnClickListener(null);
        aremenuView = null;

        // The base binding unbinds last, the reverse of the constructor, where it bound first.
        super.unbind();
    }
}
