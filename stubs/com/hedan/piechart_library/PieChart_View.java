// Stand-in for piechart_library's PieChart_View: draws its PieChartBean slices as Canvas arcs with their texts;
// startAnimator() sweeps them in, and when touch is on a touched slice is pulled out.
package com.hedan.piechart_library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieChart_View extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieChartBean> data = new ArrayList<>();
    private boolean touchFlag = true;
    private int textOrientation;
    private float progress = 1f;
    private int selected = -1;

    public PieChart_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setIsTouchFlag(boolean touchFlag) {
        this.touchFlag = touchFlag;
        selected = -1;
        invalidate();
    }

    /** 0: texts drawn level; 1: texts turned along their slice's middle line. */
    public void setTextOrientation(int orientation) {
        textOrientation = orientation;
        invalidate();
    }

    public void setData(List<PieChartBean> data) {
        this.data = data;
        selected = -1;
        invalidate();
    }

    public void startAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float total() {
        float total = 0;
        for (PieChartBean bean : data) {
            total += bean.value;
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = total();
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            PieChartBean bean = data.get(i);
            float sweep = 360f * bean.value / total * progress;
            double mid = Math.toRadians(start + sweep / 2);
            float shift = i == selected ? radius * 0.06f : 0;
            float dx = (float) Math.cos(mid) * shift, dy = (float) Math.sin(mid) * shift;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            arcPaint.setColor(bean.color);
            canvas.drawArc(oval, start, sweep, true, arcPaint);
            if (bean.text != null && progress >= 1f) {
                float tx = cx + dx + (float) Math.cos(mid) * radius * 0.65f;
                float ty = cy + dy + (float) Math.sin(mid) * radius * 0.65f;
                canvas.save();
                if (textOrientation == 1) {
                    // along the slice's edge of the circle, kept upright
                    float angle = ((start + sweep / 2 + 90) % 360 + 360) % 360;
                    canvas.rotate(angle > 90 && angle < 270 ? angle - 180 : angle, tx, ty);
                }
                canvas.drawText(bean.text, tx, ty - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                canvas.restore();
            }
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchFlag || event.getAction() != MotionEvent.ACTION_DOWN) {
            return touchFlag || super.onTouchEvent(event);
        }
        float total = total();
        // angle of the touch, clockwise from 12 o'clock, as the slices are laid out
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        angle = (angle + 360) % 360;
        float start = 0;
        for (int i = 0; i < data.size() && total > 0; i++) {
            float sweep = 360f * data.get(i).value / total;
            if (angle >= start && angle < start + sweep) {
                selected = selected == i ? -1 : i;
                invalidate();
                break;
            }
            start += sweep;
        }
        return true;
    }
}
