// Stand-in for Android-PickerView's WheelView: a vertical wheel of text items; drag or tap to choose one.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> items = new ArrayList<>();
    private String label = "";
    private int current;
    private int itemsVisible = 7;
    private boolean cyclic;
    private int dividerColor = 0xFFD5D5D5;
    private float offset, downY;
    private boolean dragged;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(17);
    }

    public void setItemsVisible(int count) {
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    public void setItems(List<?> items) {
        this.items = items;
        current = Math.max(0, Math.min(current, items.size() - 1));
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int index) {
        current = Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2f;
    }

    private String text(int index) {
        // The label follows every item here, where the library by default draws it only beside the
        // centred item.
        return items.get(index) + label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < items.size(); i++) {
            width = Math.max(width, paint.measureText(text(i)));
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * itemsVisible), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Items are drawn flat and evenly spaced, where the library draws them on a curved,
        // three-dimensional wheel.
        float h = itemHeight(), cy = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        int n = items.size(), half = itemsVisible / 2;
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = current + i;
            if (cyclic && n > 0) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = cy + i * h + offset;
            paint.setColor(Math.abs(y - cy) < h / 2 ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(text(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                dragged |= Math.abs(offset) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // a drag moves by the rows dragged; a tap selects the row tapped
                int steps = dragged ? -Math.round(offset / itemHeight()) : Math.round((downY - getHeight() / 2f) / itemHeight());
                offset = 0;
                select(current + steps);
                break;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void select(int index) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        current = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
        invalidate();
        if (listener != null) {
            listener.onItemSelected(current);
        }
    }
}
