/*
 * Binds AnnouncementActivity's list, refresh layout, empty-state views and add image to its
 * fields, and sends clicks on the add image to onViewClicked with no argument. The constructor
 * lets the base binding run first, then looks up each id under the given root. unbind clears the
 * target, the fields and the listener, then calls the base unbind, and it throws if called twice.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class AnnouncementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AnnouncementActivity target;

  /**
   * Kept so unbind can remove the click listener, which captures the activity.
   */
  private View imgAddAccounBoundView;

  public AnnouncementActivity_ViewBinding(AnnouncementActivity target) {
    // Searches the whole window's view tree through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AnnouncementActivity_ViewBinding(final AnnouncementActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    // The add image is found as a plain view first because it needs both the field assignment and
    // a listener.
    view = Utils.findRequiredView(source, R.id.img_add_accoun, "field 'imgAddAccoun' and method 'onViewClicked'");
    target.imgAddAccoun = Utils.castView(view, R.id.img_add_accoun, "field 'imgAddAccoun'", ImageView.class);
    imgAddAccounBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AnnouncementActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.imgAddAccoun = null;

    imgAddAccounBoundView.setOnClickListener(null);
    imgAddAccounBoundView = null;

    super.unbind();
  }
}
