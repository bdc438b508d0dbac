/*
 * Connects TrainingRequestActivity's annotated fields to views found under a source view, and
 * sends clicks on the type row, both time rows and the submit button to onViewClicked(). It keeps
 * those four clickable views in its own fields so that unbind() can later remove their listeners.
 * unbind() clears every field it set on the activity and can run once only.
 */
package com.selnolin.biotime.activity_v2.training;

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

public class TrainingRequestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrainingRequestActivity target;

  /**
   * The four view fields hold the clickable views so that unbind() can remove their listeners
   * after the activity's references are cleared.
   */
  private View view7f0902fd;

  private View view7f0901ea;

  private View view7f0901e3;

  private View view7f090085;

  public TrainingRequestActivity_ViewBinding(TrainingRequestActivity target) {
    // Without a given root view, searches from the activity window's decor view, which contains
    // the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public TrainingRequestActivity_ViewBinding(final TrainingRequestActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and method that need this view, so a lookup that
    // finds no view can say which binding failed.
    view = Utils.findRequiredView(source, R.id.training_type, "field 'llPayCode' and method 'onViewClicked'");
    target.llPayCode = Utils.castView(view, R.id.training_type, "field 'llPayCode'", LinearLayout.class);
    view7f0902fd = view;
    // DebouncingOnClickListener drops a second click that comes in quick succession, which guards
    // against opening a picker or submitting twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in a single step and are not stored
    // here.
    target.tvPayCode = Utils.findRequiredViewAsType(source, R.id.tv_training_type, "field 'tvPayCode'", TextView.class);
    target.imgPayCode = Utils.findRequiredViewAsType(source, R.id.img_training_type, "field 'imgPayCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
    target.llStartTime = Utils.castView(view, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    view7f0901ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.imgStartTime = Utils.findRequiredViewAsType(source, R.id.img_start_time, "field 'imgStartTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
    target.llEndTime = Utils.castView(view, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    view7f0901e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.imgEndTime = Utils.findRequiredViewAsType(source, R.id.img_end_time, "field 'imgEndTime'", ImageView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    // The submit button shares onViewClicked with the three rows, and that method tells them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view7f090085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainingRequestActivity target = this.target;
    // Clearing target first makes a second unbind() call fail here instead of dereferencing views
    // that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPayCode = null;
    target.tvPayCode = null;
    target.imgPayCode = null;
    target.llStartTime = null;
    target.tvStartTime = null;
    target.imgStartTime = null;
    target.llEndTime = null;
    target.tvEndTime = null;
    target.imgEndTime = null;
    target.etReason = null;
    target.btnSubmit = null;

    // Removing the listeners drops each anonymous listener's reference to the activity, which is
    // captured as target.
    view7f0902fd.setOnClickListener(null);
    view7f0902fd = null;
    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
    view7f090085.setOnClickListener(null);
    view7f090085 = null;

    // The superclass unbinds its own views last, after this class has released its own.
    super.unbind();
  }
}
