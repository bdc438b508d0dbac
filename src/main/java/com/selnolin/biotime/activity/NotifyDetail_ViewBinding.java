/*
 * Connects NotifyDetail's annotated fields to the views in its layout and routes taps on the
 * delete layout to onViewClicked. The constructor looks up each view by id, checks its type and
 * assigns it to the activity field. unbind reverses this by clearing every field and the click
 * listener, and it may be called only once.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class NotifyDetail_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private NotifyDetail target;

  /**
   * Holds the delete layout view so that unbind can detach its click listener.
   */
  private View view7f090183;

  @UiThread
  public NotifyDetail_ViewBinding(NotifyDetail target) {
    // Uses the window's decor view as the search root, so every bound id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyDetail_ViewBinding(final NotifyDetail target, View source) {
    // The base class binds its own fields before this class binds the views specific to this
    // screen.
    super(target, source);

    this.target = target;

    View view;
    target.imgHeadNd = Utils.findRequiredViewAsType(source, R.id.img_head_nd, "field 'imgHeadNd'", RoundedImageView.class);
    target.tvNameNd = Utils.findRequiredViewAsType(source, R.id.tv_name_nd, "field 'tvNameNd'", TextView.class);
    target.tvDate1Nd = Utils.findRequiredViewAsType(source, R.id.tv_date1_nd, "field 'tvDate1Nd'", TextView.class);
    target.tvTime1Nd = Utils.findRequiredViewAsType(source, R.id.tv_time1_nd, "field 'tvTime1Nd'", TextView.class);
    target.layTime1Nd = Utils.findRequiredViewAsType(source, R.id.lay_time1_nd, "field 'layTime1Nd'", LinearLayout.class);
    target.tvType1Nd = Utils.findRequiredViewAsType(source, R.id.tv_type1_nd, "field 'tvType1Nd'", TextView.class);
    target.imgSplitNd = Utils.findRequiredViewAsType(source, R.id.img_split_nd, "field 'imgSplitNd'", ImageView.class);
    target.tvDate2Nd = Utils.findRequiredViewAsType(source, R.id.tv_date2_nd, "field 'tvDate2Nd'", TextView.class);
    target.tvTime2Nd = Utils.findRequiredViewAsType(source, R.id.tv_time2_nd, "field 'tvTime2Nd'", TextView.class);
    target.layTime2Nd = Utils.findRequiredViewAsType(source, R.id.lay_time2_nd, "field 'layTime2Nd'", LinearLayout.class);
    target.tvType2Nd = Utils.findRequiredViewAsType(source, R.id.tv_type2_nd, "field 'tvType2Nd'", TextView.class);
    target.lvRencentNd = Utils.findRequiredViewAsType(source, R.id.lv_rencent_nd, "field 'lvRencentNd'", RecyclerView.class);
    target.refreshNd = Utils.findRequiredViewAsType(source, R.id.refresh_nd, "field 'refreshNd'", TwinklingRefreshLayout.class);
    target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
    target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
    // Looked up untyped first, because this view needs both a field assignment and a click
    // listener; castView then checks that it is a FrameLayout.
    view = Utils.findRequiredView(source, R.id.lay_del_nd, "field 'layDelNd' and method 'onViewClicked'");
    target.layDelNd = Utils.castView(view, R.id.lay_del_nd, "field 'layDelNd'", FrameLayout.class);
    view7f090183 = view;
    // DebouncingOnClickListener passes the tap on to onViewClicked only while its debounce allows
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotifyDetail target = this.target;
    // Rejects a second call so the fields and listener are not cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeadNd = null;
    target.tvNameNd = null;
    target.tvDate1Nd = null;
    target.tvTime1Nd = null;
    target.layTime1Nd = null;
    target.tvType1Nd = null;
    target.imgSplitNd = null;
    target.tvDate2Nd = null;
    target.tvTime2Nd = null;
    target.layTime2Nd = null;
    target.tvType2Nd = null;
    target.lvRencentNd = null;
    target.refreshNd = null;
    target.imgSc = null;
    target.tvSc = null;
    target.llScwu = null;
    target.layDelNd = null;

    // The anonymous listener holds target, so detaching it stops the delete view from keeping the
    // activity reachable.
    view7f090183.setOnClickListener(null);
    view7f090183 = null;

    // Runs last so the base class clears its own fields after this class has cleared its views.
    super.unbind();
  }
}
