/*
 * Builds tree rows in code for the inherited tree adapter: each row holds an icon, a check box and
 * a name, laid out right to left only when the language is exactly "ar". onCreateViewHolder fixes
 * the child order, and onBindViewHolder reads the children back by that index. A tap on the box
 * passes its new state to the inherited setChecked.
 */
package com.selnolin.biotime.widget.treeView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeRecyclerAdapter;

import java.util.List;

/**
 * 部门树的列表：每行是 展开图标 + 勾选框 + 部门名，阿拉伯语（ar）时从右往左排
 */
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    private final boolean rtl;

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                                     int iconExpand, int iconNoExpand, String language) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
        rtl = "ar".equals(language);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (48 * density));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Layout direction only mirrors where the children appear on screen, so in RTL the icon
        // sits on the right while the child indices stay 0, 1 and 2.
        row.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        int size = (int) (32 * density);
        row.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
        row.addView(new CheckBox(mContext));
        TextView name = new TextView(mContext);
        name.setTextColor(Color.DKGRAY);
        name.setTextDirection(rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        // A width of 0 with weight 1 gives the name all the width left after the 32dp icon and the
        // check box.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        ImageView icon = (ImageView) row.getChildAt(0);
        final CheckBox checkBox = (CheckBox) row.getChildAt(1);
        TextView name = (TextView) row.getChildAt(2);

        if (node.getIcon() == -1) {
            // An icon of -1 hides the image, but INVISIBLE keeps its 32dp slot, so the names stay
            // aligned with rows that do show an icon.
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(node.getIcon());
        }
        checkBox.setChecked(node.isChecked());
        // A new listener is set on every bind because holders are reused for other nodes, and it
        // must capture this node; the setChecked call just above does not fire click listeners, so
        // binding alone sends nothing back.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, checkBox.isChecked());
            }
        });
        name.setText(node.getName());
    }
}
