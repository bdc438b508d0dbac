/*
 * Binds SettingActivity's view fields to their layout ids, routes clicks on four views to
 * onViewClicked, and undoes all of it on unbind. The one-argument constructor searches from the
 * window's decor view. Every lookup is required, so a layout missing any listed id fails while
 * binding rather than leaving a null field. The four clickable views are kept here so unbind can
 * detach their listeners.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.Button;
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
   * Non-null while bound; unbind clears it, and that is how a second unbind is detected.
   */
  private SettingActivity target;

  /**
   * These views are held only so unbind can remove the click listeners they carry.
   */
  private View btnSaveSetView;
  private View imgEmailSetView;
  private View imgWebSetView;
  private View laySetingShowView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the root of the activity's window, so any view in the content layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // The base binding runs first with the same root view.
    super(target, source);

    this.target = target;

    View view;
    // The plain spinners are required too, so a layout lacking spn_date_set makes this throw.
    target.spnDateSet = Utils.findRequiredViewAsType(source, R.id.spn_date_set, "field 'spnDateSet'", Spinner.class);
    target.spnTimeSet = Utils.findRequiredViewAsType(source, R.id.spn_time_set, "field 'spnTimeSet'", Spinner.class);
    target.spnLanguageSet = Utils.findRequiredViewAsType(source, R.id.spn_language_set, "field 'spnLanguageSet'", Spinner.class);
    // The description names both the field and the method, and it appears in the error message if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_save_set, "field 'btnSaveSet' and method 'onViewClicked'");
    target.btnSaveSet = Utils.castView(view, R.id.btn_save_set, "field 'btnSaveSet'", Button.class);
    btnSaveSetView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread moves on, so a quick double tap on save reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_email_set, "field 'imgEmailSet' and method 'onViewClicked'");
    target.imgEmailSet = Utils.castView(view, R.id.img_email_set, "field 'imgEmailSet'", ImageView.class);
    imgEmailSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_web_set, "field 'imgWebSet' and method 'onViewClicked'");
    target.imgWebSet = Utils.castView(view, R.id.img_web_set, "field 'imgWebSet'", ImageView.class);
    imgWebSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTelSet = Utils.findRequiredViewAsType(source, R.id.tv_tel_set, "field 'tvTelSet'", TextView.class);
    target.tvVersionSet = Utils.findRequiredViewAsType(source, R.id.tv_version_set, "field 'tvVersionSet'", TextView.class);
    target.tvTelversionSet = Utils.findRequiredViewAsType(source, R.id.tv_telversion_set, "field 'tvTelversionSet'", TextView.class);
    target.tvCopyrightSet = Utils.findRequiredViewAsType(source, R.id.tv_copyright_set, "field 'tvCopyrightSet'", TextView.class);
    // laySetingShow is both a field and a click target; onViewClicked opens the switch popup from
    // it.
    view = Utils.findRequiredView(source, R.id.lay_seting_show, "field 'laySetingShow' and method 'onViewClicked'");
    target.laySetingShow = Utils.castView(view, R.id.lay_seting_show, "field 'laySetingShow'", LinearLayout.class);
    laySetingShowView = view;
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
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references; code that uses them after unbind
    // gets a NullPointerException.
    target.spnDateSet = null;
    target.spnTimeSet = null;
    target.spnLanguageSet = null;
    target.btnSaveSet = null;
    target.imgEmailSet = null;
    target.imgWebSet = null;
    target.tvTelSet = null;
    target.tvVersionSet = null;
    target.tvTelversionSet = null;
    target.tvCopyrightSet = null;
    target.laySetingShow = null;
    target.layRootSet = null;
    target.spnDate2Set = null;
    target.spnTime2Set = null;
    target.spnLanguage2Set = null;

    // Listeners are detached before the saved views are released, so these views stop calling into
    // the activity.
    btnSaveSetView.setOnClickListener(null);
    btnSaveSetView = null;
    imgEmailSetView.setOnClickListener(null);
    imgEmailSetView = null;
    imgWebSetView.setOnClickListener(null);
    imgWebSetView = null;
    laySetingShowView.setOnClickListener(null);
    laySetingShowView = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
