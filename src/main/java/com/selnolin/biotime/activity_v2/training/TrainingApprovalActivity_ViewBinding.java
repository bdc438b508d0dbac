/*
 * Binds the approval list screen's views to fields of TrainingApprovalActivity and sends clicks on
 * the pending and processed radio buttons and on the approved and rejected text views to its
 * single onViewClicked method, which tells them apart by the clicked view. The constructor looks
 * up each view by id under a root view and fails if one is missing or has the wrong type. unbind
 * later clears every field and listener, and may run only once per binding. The superclass binds
 * and releases the base views; its constructor runs first and its unbind runs last.
 */
package com.selnolin.biotime.activity_v2.training;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class TrainingApprovalActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set only until unbind runs; a null value marks the binding as already cleared.
     */
    private TrainingApprovalActivity target;

    /**
     * Raw views that carry click listeners, kept so unbind can detach them, because each listener
     * holds a reference to the activity.
     */
    private View rbPendingClickView;
    private View rbProcessedClickView;

    private View tvApprovedClickView;
    private View tvRejectedClickView;

    /**
     * Searches under the window's decor view, so the activity's content view must be set before
     * binding.
     */
    public TrainingApprovalActivity_ViewBinding(TrainingApprovalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TrainingApprovalActivity_ViewBinding(final TrainingApprovalActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);

        // The view is fetched untyped and then cast, because the same instance both fills a typed
        // field and keeps its listener reference for unbind.
        View pendingView = Utils.findRequiredView(source, R.id.rb_pending, "field 'rbPending' and method 'onViewClicked'");
        target.rbPending = Utils.castView(pendingView, R.id.rb_pending, "field 'rbPending'", RadioButton.class);
        rbPendingClickView = pendingView;
        // A debounced listener drops clicks that arrive before the main thread has re-enabled
        // listeners after the previous click, so a fast double tap reaches onViewClicked once.
        rbPendingClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        View processedView = Utils.findRequiredView(source, R.id.rb_processed, "field 'rbProcessed' and method 'onViewClicked'");
        target.rbProcessed = Utils.castView(processedView, R.id.rb_processed, "field 'rbProcessed'", RadioButton.class);
        rbProcessedClickView = processedView;
        rbProcessedClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        target.leftLine = Utils.findRequiredViewAsType(source, R.id.left_line_forced, "field 'leftLine'", LinearLayout.class);
        target.rightLine = Utils.findRequiredViewAsType(source, R.id.right_line_forced, "field 'rightLine'", LinearLayout.class);

        target.llApproved = Utils.findRequiredViewAsType(source, R.id.lay_approved, "field 'llApproved'", LinearLayout.class);
        View approvedView = Utils.findRequiredView(source, R.id.tv_approved, "field 'tvApproved' and method 'onViewClicked'");
        target.tvApproved = Utils.castView(approvedView, R.id.tv_approved, "field 'tvApproved'", TextView.class);
        tvApprovedClickView = approvedView;
        tvApprovedClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        View rejectedView = Utils.findRequiredView(source, R.id.tv_rejected, "field 'tvRejected' and method 'onViewClicked'");
        target.tvRejected = Utils.castView(rejectedView, R.id.tv_rejected, "field 'tvRejected'", TextView.class);
        tvRejectedClickView = rejectedView;
        tvRejectedClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.llSpacer = Utils.findRequiredViewAsType(source, R.id.ll_spacer, "field 'llSpacer'", LinearLayout.class);
        target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llEmptyData'", LinearLayout.class);
    }


    @Override
    public void unbind() {
        TrainingApprovalActivity target = this.target;
        // A second unbind call fails fast here instead of working on views that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;

        target.rbPending = null;
        target.rbProcessed = null;

        target.leftLine = null;
        target.rightLine = null;

        target.llApproved = null;
        target.tvApproved = null;
        target.tvRejected = null;
        target.llSpacer = null;
        target.llEmptyData = null;

        // Detaching each listener drops the anonymous class's captured reference to the activity,
        // so the views no longer keep it reachable.
        rbPendingClickView.setOnClickListener(null);
        rbPendingClickView = null;

        rbProcessedClickView.setOnClickListener(null);
        rbProcessedClickView = null;

        tvApprovedClickView.setOnClickListener(null);
        tvApprovedClickView = null;

        tvRejectedClickView.setOnClickListener(null);
        tvRejectedClickView = null;

        // Base bindings are released last, the reverse of the constructor, which binds them first.
        super.unbind();
    }
}
