/*
 * Connects OTStatusDetailActivity's fields and revoke click handler to views in its layout, and
 * undoes that on unbind. The constructor looks up each required view and assigns it to the
 * matching field of the target. It also attaches a click listener to the revoke area that forwards
 * to onViewClicked. unbind reverses all of this and then calls the base class, which has its own
 * bindings.
 */
package com.selnolin.biotime.activity_v2.overtime;

import android.view.View;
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

public class OTStatusDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind. It is null afterwards, and that null is how a second
     * unbind is detected.
     */
    private OTStatusDetailActivity target;

    /**
     * Kept so that unbind can remove the click listener from the revoke view.
     */
    private View target1;

    @UiThread
    public OTStatusDetailActivity_ViewBinding(OTStatusDetailActivity target) {
        // Uses the activity window's decor view as the root that every lookup searches.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OTStatusDetailActivity_ViewBinding(OTStatusDetailActivity target, View source) {
        // The base binding runs first, so the inherited fields are set before this class's own
        // fields.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // type. The quoted string names the field in that error.
        target.imgApplierPhoto = Utils.findRequiredViewAsType(source, R.id.img_applier_photo, "field 'imgApplierPhoto'", RoundedImageView.class);
        target.tvApplierName = Utils.findRequiredViewAsType(source, R.id.tv_applier_name, "field 'tvApplierName'", TextView.class);
        target.tvPayCode = Utils.findRequiredViewAsType(source, R.id.tv_pay_code, "field 'tvPayCode'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.llReason = Utils.findRequiredViewAsType(source, R.id.lay_reason, "field 'llReason'", LinearLayout.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.refreshLR = Utils.findRequiredViewAsType(source, R.id.tr_refresh, "field 'refreshLR'", TwinklingRefreshLayout.class);
        target.rvApprovalFlow = Utils.findRequiredViewAsType(source, R.id.rv_refresh, "field 'rvApprovalFlow'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.lay_revoke, "method 'onViewClicked'");
        target1 = view;
        // The debouncing listener drops rapid repeated taps, so one burst of taps opens only one
        // confirm dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        OTStatusDetailActivity target = this.target;
        // A second unbind fails fast here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgApplierPhoto = null;
        target.tvApplierName = null;
        target.tvPayCode = null;
        target.tvStartDate = null;
        target.tvStartTime = null;
        target.tvEndDate = null;
        target.tvEndTime = null;
        target.llReason = null;
        target.tvReason = null;
        target.refreshLR = null;
        target.rvApprovalFlow = null;

        // Removing the listener drops the reference to the activity that the anonymous listener
        // holds.
        target1.setOnClickListener(null);
        target1 = null;

        super.unbind();
    }
}
