package com.selnolin.biotime.activity_v2.notification;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvDataGrid = Utils.findRequiredViewAsType(source, R.id.lv_rencent_nl, "field 'rvDataGrid'", RecyclerView.class);
    target.trRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_nl, "field 'trRefresh'", TwinklingRefreshLayout.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llEmptyData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDataGrid = null;
    target.trRefresh = null;
    target.llEmptyData = null;

    super.unbind();
  }
}
