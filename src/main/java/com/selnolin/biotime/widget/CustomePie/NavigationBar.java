/*
 * Custom view that draws a half-disc split into equal slices over the top, with a white inner
 * half-disc on which a coloured arc shows percent. Slot 0 of each array is never drawn, so count-1
 * slices appear. setComponents supplies slice texts and colours. A tap in the upper half picks the
 * slice under it when its index is within enabledCount. The tap then points the inner arc at that
 * slice's middle, marks it checked and tells the listener. All drawing uses the bottom centre of
 * the view as the circle centre.
 */
package com.selnolin.biotime.widget.CustomePie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 半圆饼图导航：第 1..count-1 项平分上半圆（第 0 项为占位），点击某一扇区选中它；
 * percent 是内圈进度弧占半圆的百分比
 */
public class NavigationBar extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChange(int selection, int previousSelection, boolean animated);
    }

    /**
     * Slot count including the unused slot 0; fewer than 2 disables drawing and touch.
     */
    private int count;
    /**
     * Highest slice index that reacts to touch; higher slices are drawn but ignore taps.
     */
    private int enabledCount;
    private String[] texts = new String[0];
    private int[] colors = new int[0];
    private int[] checkedColors = new int[0];
    /**
     * Percent of the half circle filled by the inner arc; 1 percent is 1.8 degrees.
     */
    private int percent;
    /**
     * -1 means no slice is checked.
     */
    private int checked = -1;
    private OnCheckedChangeListener listener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outer = new RectF();
    private final RectF inner = new RectF();

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Each array needs at least count entries, because onDraw reads indexes 1 to count-1.
     */
    public void setComponents(int count, int enabledCount, String[] texts, int[] colors, int[] checkedColors) {
        this.count = count;
        this.enabledCount = enabledCount;
        this.texts = texts;
        this.colors = colors;
        this.checkedColors = checkedColors;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setChecked(int selection) {
        checked = selection;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private float sweep() {
        // Degrees per slice; for example count 5 gives 45 and count 2 gives one 180-degree slice.
        return 180f / (count - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height defaults to half the width, enough for a half circle, unless the height spec
        // requires another size.
        setMeasuredDimension(width, resolveSize(width / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count < 2) return;
        float cx = getWidth() / 2f, cy = getHeight();
        // Radius fits both half the width and the full height, less the outline width so the
        // stroke is not cut off.
        float radius = Math.min(getWidth() / 2f, getHeight()) - linePaint.getStrokeWidth();
        float innerRadius = radius * 0.45f;
        outer.set(cx - radius, cy - radius, cx + radius, cy + radius);
        inner.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        float sweep = sweep();
        for (int i = 1; i < count; i++) {
            // Canvas angles run clockwise from the right, so 180 is the left edge and slices go
            // over the top to 360 on the right.
            float start = 180 + (i - 1) * sweep;
            fillPaint.setColor(i == checked ? checkedColors[i] : colors[i]);
            canvas.drawArc(outer, start, sweep, true, fillPaint);
            canvas.drawArc(outer, start, sweep, true, linePaint);
            if (texts[i] != null) {
                double mid = Math.toRadians(start + sweep / 2);
                // Labels sit midway between the inner and outer radius at each slice's centre
                // angle.
                float r = (radius + innerRadius) / 2;
                canvas.drawText(texts[i], cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), textPaint);
            }
        }
        // 内圈：白底加进度弧
        fillPaint.setColor(Color.WHITE);
        canvas.drawArc(inner, 180, 180, true, fillPaint);
        // The progress arc takes the checked slice's colour and appears only for a real slice.
        if (checked > 0 && checked < checkedColors.length) {
            fillPaint.setColor(checkedColors[checked]);
            // For example percent 50 draws 90 degrees, from the left up to the top.
            canvas.drawArc(inner, 180, percent * 1.8f, true, fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count < 2) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight();
            // atan2 gives -180 to 0 for points above the centre, so adding 180 maps the upper half
            // to 0-180.
            double angle = Math.toDegrees(Math.atan2(dy, dx)) + 180; // 左 0，上 90，右 180
            // For example count 5 (sweep 45) and angle 100 gives 100/45 = 2, plus 1 is slice 3.
            // Angle exactly 180 would give 5 and is capped at 4.
            int selection = Math.min(count - 1, (int) (angle / sweep()) + 1);
            // dy above 0 is below the centre line, outside the half disc, so it is ignored.
            if (dy <= 0 && selection <= enabledCount) {
                int previous = checked;
                // Points the arc at the slice's middle; slice 3 of sweep 45 gives 2.5 * 45 / 180 *
                // 100 = 62.5, truncated to 62.
                percent = (int) ((selection - 0.5f) * sweep() / 180 * 100);
                setChecked(selection);
                if (listener != null) listener.onCheckedChange(selection, previous, true);
            }
            // Lets click listeners and accessibility see the tap whether or not a slice was
            // chosen.
            performClick();
        }
        // Returning true claims the gesture from ACTION_DOWN on, so ACTION_UP reaches this view.
        return true;
    }
}
