/*
 * Binds ManualLogRequestActivity's views through ButterKnife. Each of the four clickable views is
 * looked up once, cast, stored on the activity and given a debounced listener that forwards to
 * onViewClicked. The remaining text, image and edit views are only stored. Each clickable view is
 * also kept here so that unbind can remove its listener after the activity's fields are nulled;
 * unbind may run once, and a second call throws.
 */
package com.selnolin.biotime.activity_v2.manual_log;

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

public class ManualLogRequestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ManualLogRequestActivity target;

  /**
   * The same views as the activity's clickable fields, held separately so their listeners can
   * still be removed in unbind.
   */
  private View llPunchTimeClick;
  private View llPunchStateClick;
  private View llWorkCodeClick;
  private View btnSubmitClick;

  public ManualLogRequestActivity_ViewBinding(ManualLogRequestActivity target) {
    // Binds against the decor view, so setContentView must have run first, as onCreate does before
    // calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ManualLogRequestActivity_ViewBinding(final ManualLogRequestActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the message names both, so a missing
    // id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_punch_time, "field 'llPunchTime' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout.
    target.llPunchTime = Utils.castView(view, R.id.ll_punch_time, "field 'llPunchTime'", LinearLayout.class);
    llPunchTimeClick = view;
    // The debounced listener drops a click that follows another in very quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPunchTime = Utils.findRequiredViewAsType(source, R.id.tv_punch_time, "field 'tvPunchTime'", TextView.class);
    target.imgPunchTime = Utils.findRequiredViewAsType(source, R.id.img_punch_time, "field 'imgPunchTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_punch_state, "field 'llPunchState' and method 'onViewClicked'");
    target.llPunchState = Utils.castView(view, R.id.ll_punch_state, "field 'llPunchState'", LinearLayout.class);
    llPunchStateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPunchState = Utils.findRequiredViewAsType(source, R.id.tv_punch_state, "field 'tvPunchState'", TextView.class);
    target.imgPunchState = Utils.findRequiredViewAsType(source, R.id.img_punch_state, "field 'imgPunchState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_work_code, "field 'llWorkCode' and method 'onViewClicked'");
    target.llWorkCode = Utils.castView(view, R.id.ll_work_code, "field 'llWorkCode'", LinearLayout.class);
    llWorkCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWorkCode = Utils.findRequiredViewAsType(source, R.id.tv_work_code, "field 'tvWorkCode'", TextView.class);
    target.imgWorkCode = Utils.findRequiredViewAsType(source, R.id.img_work_code, "field 'imgWorkCode'", ImageView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    // castView throws if the view is not a Button.
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClick = view;
    // Debouncing here keeps two clicks in very quick succession on submit from both calling
    // create.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManualLogRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call fails at the check above.
    this.target = null;

    target.llPunchTime = null;
    target.tvPunchTime = null;
    target.imgPunchTime = null;
    target.llPunchState = null;
    target.tvPunchState = null;
    target.imgPunchState = null;
    target.llWorkCode = null;
    target.tvWorkCode = null;
    target.imgWorkCode = null;
    target.etReason = null;
    target.btnSubmit = null;

    // Listeners are removed from the views kept here, which also releases their references to the
    // activity.
    llPunchTimeClick.setOnClickListener(null);
    llPunchTimeClick = null;
    llPunchStateClick.setOnClickListener(null);
    llPunchStateClick = null;
    llWorkCodeClick.setOnClickListener(null);
    llWorkCodeClick = null;
    btnSubmitClick.setOnClickListener(null);
    btnSubmitClick = null;

    // The base binding's own views are released last.
    super.unbind();
  }
}
