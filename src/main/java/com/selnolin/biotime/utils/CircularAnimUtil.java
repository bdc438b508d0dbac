/*
 * Plays a circular reveal before starting a page. A plain view with an oval background is added to
 * the window's decor view, centred on the tapped view. It is scaled up from the tapped view's size
 * until it covers the whole window, and then the new activity starts. The cover is removed a
 * second later.
 */
package com.selnolin.biotime.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * 圆形扩散转场：从 triggerView 中心展开一个颜色圆铺满屏幕，然后打开 intent 指向的页面
 */
public class CircularAnimUtil {

    /**
     * Animation length in milliseconds.
     */
    public static final long DURATION = 618;

    public static void startActivity(final Activity activity, final Intent intent, View triggerView, int colorRes) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        triggerView.getLocationInWindow(location);
        // Centre of the trigger in window coordinates, which match the decor view because it is
        // the window's root.
        int cx = location[0] + triggerView.getWidth() / 2;
        int cy = location[1] + triggerView.getHeight() / 2;
        int w = decor.getWidth();
        int h = decor.getHeight();
        // 能盖住整个窗口的半径：圆心到最远角的距离
        int radius = (int) Math.ceil(Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy)));
        // Example: a 1080×1920 window with the centre at (540, 1800) gives hypot(540, 1800) ≈
        // 1879.3, so the radius is 1880. The max with 1 guards a window of zero size.
        radius = Math.max(radius, 1);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(activity, colorRes));
        final View cover = new View(activity);
        cover.setBackground(circle);
        // A square of side 2r. The margins place its centre on (cx, cy), which works because the
        // decor view is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(radius * 2, radius * 2);
        params.leftMargin = cx - radius;
        params.topMargin = cy - radius;
        decor.addView(cover, params);

        // The start scale makes the circle begin at the trigger's size. Example: a 100 px trigger
        // with r = 1880 gives 100 / 3760 ≈ 0.027. Scaling pivots on the view's centre by default,
        // so the circle grows from (cx, cy).
        float start = Math.max(triggerView.getWidth(), triggerView.getHeight()) / (2f * radius);
        AnimatorSet reveal = new AnimatorSet();
        reveal.playTogether(ObjectAnimator.ofFloat(cover, View.SCALE_X, start, 1f),
                ObjectAnimator.ofFloat(cover, View.SCALE_Y, start, 1f));
        reveal.setDuration(DURATION);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The new page starts only after the circle fully covers the window.
                activity.startActivity(intent);
                // A fade replaces the default slide, so the switch from the solid colour looks
                // smooth.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // 新页面盖住后再移除圆
                decor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(cover);
                    }
                }, 1000);
            }
        });
        // Must run after the decor view is laid out, or its width and height are 0.
        reveal.start();
    }
}
