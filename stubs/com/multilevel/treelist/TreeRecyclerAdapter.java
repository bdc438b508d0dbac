// Stand-in for multilevel treelist's TreeRecyclerAdapter: links a flat list of Nodes into a tree by id / pId,
// lists the visible nodes (indented by level) and opens or closes a node when its row is clicked.
// A subclass creates the view holders and binds each node.
package com.multilevel.treelist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    /** Every node, in tree order (each parent before its children). */
    protected final List<Node> mAllNodes = new ArrayList<>();
    /** The nodes shown: those whose ancestors are all expanded. */
    protected final List<Node> mNodes = new ArrayList<>();
    protected final int iconExpand;
    protected final int iconNoExpand;
    private boolean childFollow;

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        for (Node node : datas) {
            node.setParent(null);
            node.getChildren().clear();
        }
        for (Node node : datas) {
            for (Node other : datas) {
                if (other != node && other.getpId() != null && other.getpId().equals(node.getId())) {
                    node.getChildren().add(other);
                    other.setParent(node);
                }
            }
        }
        for (Node node : datas) {
            if (node.isRoot()) {
                addInTreeOrder(node, defaultExpandLevel);
            }
        }
        refreshVisible();
    }

    private void addInTreeOrder(Node node, int defaultExpandLevel) {
        mAllNodes.add(node);
        node.setExpand(node.getLevel() < defaultExpandLevel);
        for (Node child : node.getChildren()) {
            addInTreeOrder(child, defaultExpandLevel);
        }
    }

    private void refreshVisible() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            node.setIcon(node.isLeaf() ? -1 : node.isExpand() ? iconExpand : iconNoExpand);
            if (node.isParentExpand()) {
                mNodes.add(node);
            }
        }
        notifyDataSetChanged();
    }

    /** Opens a closed node or closes an open one (a leaf has nothing to open). */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refreshVisible();
        }
    }

    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    /** Whether checking a node also checks (or unchecks) everything under it. */
    public void setChildFollow(boolean childFollow) {
        this.childFollow = childFollow;
    }

    protected void setChecked(Node node, boolean checked) {
        node.setChecked(checked);
        if (childFollow) {
            for (Node child : node.getChildren()) {
                setChecked(child, checked);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Node node = mNodes.get(position);
        int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
        holder.itemView.setPadding(indent, holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(),
                holder.itemView.getPaddingBottom());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrCollapse(holder.getAdapterPosition());
            }
        });
        onBindViewHolder(node, holder, position);
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);
}
