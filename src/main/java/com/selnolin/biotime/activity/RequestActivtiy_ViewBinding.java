/*
 * Connects RequestActivtiy's annotated fields and its click handler to the views under a layout
 * root. The constructor looks up each required view by id, assigns it to the activity's field, and
 * routes the submit button and the three rows to onViewClicked through DebouncingOnClickListener.
 * unbind reverses this, using the kept view fields to remove the four listeners.
 */
package com.selnolin.biotime.activity;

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

public class RequestActivtiy_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private RequestActivtiy target;

    /**
     * The four views that have click listeners, kept so unbind can detach them.
     */
    private View view7f090085;
    private View view7f0901c5;
    private View view7f0901c2;
    private View view7f0901c1;

    public RequestActivtiy_ViewBinding(RequestActivtiy target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set; onCreate binds only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public RequestActivtiy_ViewBinding(final RequestActivtiy target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has a different type.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
        target.imgStartTime = Utils.findRequiredViewAsType(source, R.id.img_startTime, "field 'imgStartTime'", ImageView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
        target.imgEndTime = Utils.findRequiredViewAsType(source, R.id.img_endTime, "field 'imgEndTime'", ImageView.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
        // Each clickable view is looked up once, cast for its field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        view7f090085 = view;
        // Debounced clicks all go to onViewClicked, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_type, "field 'layType' and method 'onViewClicked'");
        target.layType = Utils.castView(view, R.id.lay_type, "field 'layType'", LinearLayout.class);
        view7f0901c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_time_start, "field 'layTimeStart' and method 'onViewClicked'");
        target.layTimeStart = Utils.castView(view, R.id.lay_time_start, "field 'layTimeStart'", LinearLayout.class);
        view7f0901c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_time_end, "field 'layTimeEnd' and method 'onViewClicked'");
        target.layTimeEnd = Utils.castView(view, R.id.lay_time_end, "field 'layTimeEnd'", LinearLayout.class);
        view7f0901c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RequestActivtiy target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
        target.imgType = null;
        target.tvStartTime = null;
        target.imgStartTime = null;
        target.tvEndTime = null;
        target.imgEndTime = null;
        target.etReason = null;
        target.btnSubmit = null;
        target.layType = null;
        target.layTimeStart = null;
        target.layTimeEnd = null;

        // Removing the listeners stops the views from reaching the activity through the anonymous
        // listeners.
        view7f090085.setOnClickListener(null);
        view7f090085 = null;
        view7f0901c5.setOnClickListener(null);
        view7f0901c5 = null;
        view7f0901c2.setOnClickListener(null);
        view7f0901c2 = null;
        view7f0901c1.setOnClickListener(null);
        view7f0901c1 = null;

        // The base class's bindings are cleared last.
        super.unbind();
    }
}
