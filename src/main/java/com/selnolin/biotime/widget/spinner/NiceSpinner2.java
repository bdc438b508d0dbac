/*
 * A NiceSpinner with its text at the end side; the gravity set after super replaces the start
 * gravity the parent set.
 */
package com.selnolin.biotime.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 设置页用的下拉选择框：与 NiceSpinner 相同，文字靠右显示
 */
public class NiceSpinner2 extends NiceSpinner {

    public NiceSpinner2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }
}
