/*
 * Connects ApplySchedule's layout to its fields and click handler. The constructor looks up each
 * view by id, assigns it to the activity field, and routes clicks on the select row and the submit
 * button to onViewClicked through debouncing listeners. unbind undoes this, nulling the fields and
 * detaching both listeners before chaining to the base unbind; clearing the saved target makes a
 * second unbind throw.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ApplySchedule_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which uses it to detect that bindings are already cleared.
   */
  private ApplySchedule target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View laySelectArClick;
  private View btnSubmitClick;

  public ApplySchedule_ViewBinding(ApplySchedule target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ApplySchedule_ViewBinding(final ApplySchedule target, View source) {
    // The base class binds its own views first.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.tvDateAr = Utils.findRequiredViewAsType(source, R.id.tv_date_ar, "field 'tvDateAr'", TextView.class);
    target.tvTypeAr = Utils.findRequiredViewAsType(source, R.id.tv_type_ar, "field 'tvTypeAr'", TextView.class);
    target.tvSelectAr = Utils.findRequiredViewAsType(source, R.id.tv_select_ar, "field 'tvSelectAr'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lay_select_ar, "field 'laySelectAr' and method 'onViewClicked'");
    target.laySelectAr = Utils.castView(view, R.id.lay_select_ar, "field 'laySelectAr'", LinearLayout.class);
    laySelectArClick = view;
    // The debouncing listener limits a quick double tap to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplySchedule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateAr = null;
    target.tvTypeAr = null;
    target.tvSelectAr = null;
    target.imgType = null;
    target.laySelectAr = null;
    target.etReason = null;
    target.btnSubmit = null;

    // Detaching the listeners drops the references they hold to the activity.
    laySelectArClick.setOnClickListener(null);
    laySelectArClick = null;
    btnSubmitClick.setOnClickListener(null);
    btnSubmitClick = null;

    super.unbind();
  }
}
