/*
 * Paints divider bars for a RecyclerView grid, a bar below and a bar to the right of each attached
 * child, in the configured colour and thickness. The bars are drawn in onDraw, so they go beneath
 * the item views. getItemOffsets reserves no extra space, so the bars show only where margins or
 * gaps leave room.
 */
package com.selnolin.biotime.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerWidth;

    public GridDividerItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation gives every item zero offsets, so the dividers take no layout
        // space of their own.
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        draw(c, parent);
    }

    /**
     * 绘制每个子项底部和右侧的分隔线
     *
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    private void draw(Canvas canvas, RecyclerView parent) {
        // Covers only the children currently attached, that is the visible ones, on each redraw.
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            //划底线
            int left = child.getLeft();
            int right = child.getRight();
            // The bar starts below the child's bottom margin; for example bottom 200, bottomMargin
            // 4 and thickness 2 fill y 204 to 206 across the child's width.
            int top =  child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + mDividerWidth;//底线高度
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }

            //划右线
            top = child.getTop();
            // The bar starts after the child's right margin. Its bottom is extended by the
            // thickness past the child, which fills the corner where the right and bottom bars
            // meet; for example right 300, rightMargin 0 and thickness 2 fill x 300 to 302.
            left = child.getRight() + layoutParams.rightMargin;
            bottom = child.getBottom() + mDividerWidth;
            right = left + mDividerWidth;//右线宽度
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
