/*
 * Looks up each view field of ContactActivity in the given root view by id and assigns it, after
 * the base binding has done its own work. unbind reverses this by nulling the same fields before
 * the base unbind runs.
 */
package com.selnolin.biotime.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.biotime.R;
import com.selnolin.biotime.base.BaseActivity_ViewBinding;

public class ContactActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ContactActivity target;

    /**
     * With no root given, the activity window's decor view is searched, so setContentView must
     * already have run.
     */
    public ContactActivity_ViewBinding(ContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactActivity_ViewBinding(ContactActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or the view has
        // another type, so the layout must hold all seven of these ids.
        target.etSearchContact = Utils.findRequiredViewAsType(source, R.id.et_search_contact, "field 'etSearchContact'", EditText.class);
        target.rlvContact = Utils.findRequiredViewAsType(source, R.id.rlv_contact, "field 'rlvContact'", RecyclerView.class);
        target.refreshContact = Utils.findRequiredViewAsType(source, R.id.refresh_contact, "field 'refreshContact'", TwinklingRefreshLayout.class);
        target.imgSc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgSc'", ImageView.class);
        target.tvSc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tvSc'", TextView.class);
        target.llScwu = Utils.findRequiredViewAsType(source, R.id.ll_scwu, "field 'llScwu'", LinearLayout.class);
        target.layRootContact = Utils.findRequiredViewAsType(source, R.id.lay_root_contact, "field 'layRootContact'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // Guards against unbinding twice: target is cleared before the fields, so a repeat call
        // stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearchContact = null;
        target.rlvContact = null;
        target.refreshContact = null;
        target.imgSc = null;
        target.tvSc = null;
        target.llScwu = null;
        target.layRootContact = null;

        super.unbind();
    }
}
