/*
 * Binds the views of MainActivity's layout to its fields and wires six of them to the activity's
 * single onViewClicked handler, then undoes all of this in unbind. The constructor first lets the
 * base binding do its own lookups. It then resolves each id under the given root view, casts the
 * view to the field's type and stores it on the target. Clickable views are also kept in this
 * binding's own fields so unbind can detach their listeners. unbind clears the target reference
 * first, so a second call throws, and it finishes with the base unbind.
 */
package com.selnolin.biotime;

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
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private MainActivity target;

  /**
   * Views that were given click listeners, held here so unbind can remove those listeners after
   * the target's fields are nulled.
   */
  private View imageViewBoundView;
  private View llRecentBoundView;
  private View imgClickBoundView;
  private View rbHouseCheck1BoundView;
  private View rbHouseCheck2BoundView;
  private View tvTitleMainBoundView;

  /**
   * Uses the window's decor view as the search root, so an id anywhere in the window's view tree
   * can be found.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding runs first, so inherited fields are bound before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent, so a
    // layout missing any of these ids stops binding at that point.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    imageViewBoundView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this one handler, which receives the clicked view so it can
        // branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recent, "field 'llRecent' and method 'onViewClicked'");
    target.llRecent = Utils.castView(view, R.id.ll_recent, "field 'llRecent'", LinearLayout.class);
    llRecentBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_click, "field 'imgClick' and method 'onViewClicked'");
    target.imgClick = Utils.castView(view, R.id.img_click, "field 'imgClick'", ImageView.class);
    imgClickBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_house_check_1, "field 'rbHouseCheck1' and method 'onViewClicked'");
    target.rbHouseCheck1 = Utils.castView(view, R.id.rb_house_check_1, "field 'rbHouseCheck1'", RadioButton.class);
    rbHouseCheck1BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_house_check_2, "field 'rbHouseCheck2' and method 'onViewClicked'");
    target.rbHouseCheck2 = Utils.castView(view, R.id.rb_house_check_2, "field 'rbHouseCheck2'", RadioButton.class);
    rbHouseCheck2BoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only as fields, with no click handler, use findRequiredViewAsType, which finds
    // and casts in one step.
    target.rgHouseCheck = Utils.findRequiredViewAsType(source, R.id.rg_house_check, "field 'rgHouseCheck'", RadioGroup.class);
    target.activityShouYe = Utils.findRequiredViewAsType(source, R.id.activity_shou_ye, "field 'activityShouYe'", LinearLayout.class);
    target.rlvRecordMain = Utils.findRequiredViewAsType(source, R.id.rlv_record_main, "field 'rlvRecordMain'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_main, "field 'tvTitleMain' and method 'onViewClicked'");
    target.tvTitleMain = Utils.castView(view, R.id.tv_title_main, "field 'tvTitleMain'", TextView.class);
    tvTitleMainBoundView = view;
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
    // Copied to a local so the field can be cleared before the rest of the teardown; a null here
    // means unbind already ran.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer references these views after teardown.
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

    // Listeners are detached from the held views because the anonymous listeners capture the
    // target activity.
    imageViewBoundView.setOnClickListener(null);
    imageViewBoundView = null;
    llRecentBoundView.setOnClickListener(null);
    llRecentBoundView = null;
    imgClickBoundView.setOnClickListener(null);
    imgClickBoundView = null;
    rbHouseCheck1BoundView.setOnClickListener(null);
    rbHouseCheck1BoundView = null;
    rbHouseCheck2BoundView.setOnClickListener(null);
    rbHouseCheck2BoundView = null;
    tvTitleMainBoundView.setOnClickListener(null);
    tvTitleMainBoundView = null;

    // Base teardown runs last, after this class's own references are released.
    super.unbind();
  }
}
