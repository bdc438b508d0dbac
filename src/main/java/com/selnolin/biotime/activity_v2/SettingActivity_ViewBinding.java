/*
 * Wires SettingActivity to its layout: it looks up each view by id, stores it in the activity's
 * fields, and attaches click listeners for the email icon, the web icon and the policy row, all
 * routed to onViewClicked. unbind reverses this by clearing the fields and the listeners, and may
 * run only once.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;
import com.selnolin.biotime.widget.spinner.NiceSpinner2;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private SettingActivity target;

  /**
   * The clickable views are kept separately so unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View imgEmailView;

  private View imgWebView;

  private View layPolicyView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the root that all ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the description string names the field in that error.
    target.spnDateSet = Utils.findRequiredViewAsType(source, R.id.spn_date_set, "field 'spnDateSet'", Spinner.class);
    target.spnTimeSet = Utils.findRequiredViewAsType(source, R.id.spn_time_set, "field 'spnTimeSet'", Spinner.class);
    target.spnLanguageSet = Utils.findRequiredViewAsType(source, R.id.spn_language_set, "field 'spnLanguageSet'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.img_email_set, "field 'imgEmail' and method 'onViewClicked'");
    target.imgEmail = Utils.castView(view, R.id.img_email_set, "field 'imgEmail'", ImageView.class);
    imgEmailView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so one burst of taps runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_web_set, "field 'imgWebBrowser' and method 'onViewClicked'");
    target.imgWebBrowser = Utils.castView(view, R.id.img_web_set, "field 'imgWebBrowser'", ImageView.class);
    imgWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_tel_set, "field 'tvTelephone'", TextView.class);
    target.tvAPPVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_set, "field 'tvAPPVersion'", TextView.class);
    target.tvOSVersion = Utils.findRequiredViewAsType(source, R.id.tv_telversion_set, "field 'tvOSVersion'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright_set, "field 'tvCopyright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_seting_show, "field 'layPolicySetting' and method 'onViewClicked'");
    target.layPolicySetting = Utils.castView(view, R.id.lay_seting_show, "field 'layPolicySetting'", LinearLayout.class);
    layPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layRootSet = Utils.findRequiredViewAsType(source, R.id.lay_root_set, "field 'layRootSet'", LinearLayout.class);
    target.spnDate2Set = Utils.findRequiredViewAsType(source, R.id.spn_date2_set, "field 'spnDate2Set'", NiceSpinner2.class);
    target.spnTime2Set = Utils.findRequiredViewAsType(source, R.id.spn_time2_set, "field 'spnTime2Set'", NiceSpinner2.class);
    target.spnLanguage2Set = Utils.findRequiredViewAsType(source, R.id.spn_language2_set, "field 'spnLanguage2Set'", NiceSpinner2.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call fails fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnDateSet = null;
    target.spnTimeSet = null;
    target.spnLanguageSet = null;
    target.imgEmail = null;
    target.imgWebBrowser = null;
    target.tvTelephone = null;
    target.tvAPPVersion = null;
    target.tvOSVersion = null;
    target.tvCopyright = null;
    target.layPolicySetting = null;
    target.layRootSet = null;
    target.spnDate2Set = null;
    target.spnTime2Set = null;
    target.spnLanguage2Set = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listeners.
    imgEmailView.setOnClickListener(null);
    imgEmailView = null;
    imgWebView.setOnClickListener(null);
    imgWebView = null;
    layPolicyView.setOnClickListener(null);
    layPolicyView = null;

    // The base class clears its own bindings last, after this class has cleared its fields.
    super.unbind();
  }
}
