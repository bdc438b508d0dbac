/*
 * Interpolates a float angle in a straight line for property animations; for example fraction 0.25
 * from 0 to 90 gives 22.5.
 */
package com.selnolin.biotime.widget.ArcMenu;

import android.animation.TypeEvaluator;

/**
 * 扇形菜单展开 / 收起时的角度插值
 */
public class AngleEvaluator implements TypeEvaluator<Float> {

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        return startValue + fraction * (endValue - startValue);
    }
}
