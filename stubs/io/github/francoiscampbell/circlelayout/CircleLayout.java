// Stand-in for io.github.francoiscampbell's CircleLayout: a ViewGroup placing its visible children evenly on a circle,
// the first one at angleOffset degrees.
package io.github.francoiscampbell.circlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CircleLayout extends ViewGroup {

    private float angleOffset;

    public CircleLayout(Context context, AttributeSet attrs) {
        // The XML attributes are not read here, so the offset stays 0 until setAngleOffset is
        // called, unlike the library, which takes its settings from attrs.
        super(context, attrs);
    }

    public void setAngleOffset(float angleOffset) {
        this.angleOffset = angleOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<View> children = new ArrayList<>();
        int maxChildSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            children.add(child);
            maxChildSize = Math.max(maxChildSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        float radius = Math.min(cx, cy) - maxChildSize / 2f;
        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            double angle = Math.toRadians(angleOffset) + 2 * Math.PI * i / children.size();
            int x = (int) (cx + radius * Math.cos(angle));
            int y = (int) (cy + radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
