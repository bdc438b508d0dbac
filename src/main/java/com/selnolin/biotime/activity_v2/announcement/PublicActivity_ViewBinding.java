/*
 * Assigns PublicActivity's view fields from its layout and routes clicks on the add button to
 * onViewClicked; unbind reverses all of this. Each lookup is required, so a view missing from the
 * layout raises an error during binding.
 */
package com.selnolin.biotime.activity_v2.announcement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class PublicActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublicActivity target;

  private View imgAddView;

  /**
   * Uses the window's decor view as the root in which every id is searched.
   */
  public PublicActivity_ViewBinding(PublicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublicActivity_ViewBinding(final PublicActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    View view;
    // One lookup supplies both the imgAdd field and the click target. The view is also kept in
    // imgAddView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_add_accoun, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.img_add_accoun, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llEmptyPage = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llEmptyPage'", LinearLayout.class);
  }

  /**
   * Clears the target first, so a second call throws. It then nulls the fields and removes the
   * click listener before the base class unbinds.
   */
  @Override
  public void unbind() {
    PublicActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
    target.imgAdd = null;
    target.llEmptyPage = null;

    imgAddView.setOnClickListener(null);
    imgAddView = null;

    super.unbind();
  }
}
