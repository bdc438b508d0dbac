/*
 * A TextView that works as a drop-down picker. It keeps a list of items, shows the selected item's
 * string form, and on a tap opens a modal ListPopupWindow over the same items. A pick from the
 * popup updates the selection and the text, closes the popup, and then calls any registered
 * listener; setting the index in code never calls the listener. A small triangle is drawn in extra
 * right padding that the constructor reserves.
 */
package com.selnolin.biotime.widget.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中项的文字，点击弹出列表
 */
public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex = 0;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * The color is read once from the text color during construction, so a later change to the
     * text color leaves the arrow as it was.
     */
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        arrowPaint.setColor(getCurrentTextColor());
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // The extra 24dp of right padding keeps the text clear of the arrow, which is centered
        // 14dp from the right edge with a half-width of 4dp; at density 2 that is 48px of padding,
        // with the arrow running from width-36 to width-20.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (24 * density), getPaddingBottom());
        setSingleLine(true);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        // Resets to the first item; an empty list gives empty text with the index still 0.
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        // When the list is not empty, position must lie within it, otherwise get throws
        // IndexOutOfBoundsException.
        setText(items.isEmpty() ? "" : String.valueOf(items.get(position)));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showDropDown() {
        if (items.isEmpty()) return;
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection and text change before the popup closes and before the listener
                // runs, so a listener that reads getSelectedIndex sees the new pick.
                setSelectedIndex(position);
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popup.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 右侧的下拉三角
        float cx = getWidth() - 14 * density, cy = getHeight() / 2f, r = 4 * density;
        Path arrow = new Path();
        arrow.moveTo(cx - r, cy - r / 2);
        arrow.lineTo(cx + r, cy - r / 2);
        arrow.lineTo(cx, cy + r / 2);
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
    }
}
