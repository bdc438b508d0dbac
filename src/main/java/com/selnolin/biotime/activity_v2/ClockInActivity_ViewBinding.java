/*
 * Binds the clock-in screen's views from a root view into the activity's fields through
 * ButterKnife, and clears them again. Six of the views get a debounced click listener, and every
 * one of those listeners forwards to the activity's single onViewClicked(View) method. Those six
 * views are also kept in this object so that unbind can detach their listeners. The constructor
 * must run before unbind, and unbind may run only once.
 */
package com.selnolin.biotime.activity_v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.hedan.piechart_library.PieChart_View;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ClockInActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity while bindings are live. unbind sets it to null and uses that as its marker
   * that clearing has already happened.
   */
  private ClockInActivity target;

  /**
   * Keeps each view that has a click listener, because unbind needs it to remove that listener
   * after the activity's own fields are nulled.
   */
  private View imageViewView;
  private View llRecentView;
  private View imgClickView;
  private View rbHouseCheck1View;
  private View rbHouseCheck2View;
  private View tvTitleMainView;

  public ClockInActivity_ViewBinding(ClockInActivity target) {
    // Searches the whole window by passing its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public ClockInActivity_ViewBinding(final ClockInActivity target, View source) {
    // The base binding runs first, so the inherited fields are bound before this screen's own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout.
    // Because of this, every one of these views must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    imageViewView = view;
    // The debounced listener passes the clicked view to onViewClicked, so that method has to tell
    // the six views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recent, "field 'llRecent' and method 'onViewClicked'");
    target.llRecent = Utils.castView(view, R.id.ll_recent, "field 'llRecent'", LinearLayout.class);
    llRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_click, "field 'imgClick' and method 'onViewClicked'");
    target.imgClick = Utils.castView(view, R.id.img_click, "field 'imgClick'", ImageView.class);
    imgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_house_check_1, "field 'rbHouseCheck1' and method 'onViewClicked'");
    target.rbHouseCheck1 = Utils.castView(view, R.id.rb_house_check_1, "field 'rbHouseCheck1'", RadioButton.class);
    rbHouseCheck1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_house_check_2, "field 'rbHouseCheck2' and method 'onViewClicked'");
    target.rbHouseCheck2 = Utils.castView(view, R.id.rb_house_check_2, "field 'rbHouseCheck2'", RadioButton.class);
    rbHouseCheck2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call, and no reference to them is
    // kept here.
    target.rgHouseCheck = Utils.findRequiredViewAsType(source, R.id.rg_house_check, "field 'rgHouseCheck'", RadioGroup.class);
    target.activityShouYe = Utils.findRequiredViewAsType(source, R.id.activity_shou_ye, "field 'activityShouYe'", LinearLayout.class);
    target.rlvRecordMain = Utils.findRequiredViewAsType(source, R.id.rlv_record_main, "field 'rlvRecordMain'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_main, "field 'tvTitleMain' and method 'onViewClicked'");
    target.tvTitleMain = Utils.castView(view, R.id.tv_title_main, "field 'tvTitleMain'", TextView.class);
    tvTitleMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pieView = Utils.findRequiredViewAsType(source, R.id.pie_view, "field 'pieView'", PieChart_View.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twinkrefresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ClockInActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity outlives its
    // layout.
    target.imageView = null;
    target.llRecent = null;
    target.imgClick = null;
    target.rbHouseCheck1 = null;
    target.rbHouseCheck2 = null;
    target.rgHouseCheck = null;
    target.activityShouYe = null;
    target.rlvRecordMain = null;
    target.tvTitleMain = null;
    target.pieView = null;
    target.mMapView = null;
    target.twinkRefresh = null;

    // The anonymous listeners capture the activity, so each listener is detached before its view
    // reference is dropped.
    imageViewView.setOnClickListener(null);
    imageViewView = null;
    llRecentView.setOnClickListener(null);
    llRecentView = null;
    imgClickView.setOnClickListener(null);
    imgClickView = null;
    rbHouseCheck1View.setOnClickListener(null);
    rbHouseCheck1View = null;
    rbHouseCheck2View.setOnClickListener(null);
    rbHouseCheck2View = null;
    tvTitleMainView.setOnClickListener(null);
    tvTitleMainView = null;

    // The base fields are cleared last, after this screen's own fields.
    super.unbind();
  }
}
