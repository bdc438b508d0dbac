/*
 * Generated ButterKnife binding that finds ManualLogActivity's three view fields in the layout and
 * nulls them again on unbind, after the base binding has handled its own fields.
 */
package com.selnolin.biotime.activity_v2.notification;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ManualLogActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ManualLogActivity target;

  public ManualLogActivity_ViewBinding(ManualLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManualLogActivity_ViewBinding(ManualLogActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong type, naming the field
    // in the message.
    target.rvDataGrid = Utils.findRequiredViewAsType(source, R.id.lv_rencent_nl, "field 'rvDataGrid'", RecyclerView.class);
    target.trRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_nl, "field 'trRefresh'", TwinklingRefreshLayout.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llEmptyData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManualLogActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDataGrid = null;
    target.trRefresh = null;
    target.llEmptyData = null;

    // The base binding clears its fields last, after this class's fields.
    super.unbind();
  }
}
