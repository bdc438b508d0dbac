/*
 * Spring-like overshoot curve for Android animations, where factor sets the oscillation period.
 */
package com.selnolin.biotime.utils.springanimal;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {  
    private float factor;  
  
    public SpringScaleInterpolator(float factor) {  
        this.factor = factor;  
    }  
  
    @Override  
    public float getInterpolation(float v) {  
        // The curve is 2^(-10v)·sin((v − factor/4)·2π/factor) + 1; at v = 0 it gives sin(−π/2) + 1
        // = 0, and it settles near 1 as v grows.
        return (float) (Math.pow(2, -10 * v) * Math.sin((v - factor / 4) * (2 * Math.PI) / factor) + 1);  
    }  
}
