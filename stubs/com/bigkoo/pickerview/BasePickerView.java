// Stand-in for Android-PickerView's BasePickerView: a Dialog showing the caller's layout with the wheels under it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout wheelRow;
    private final List<WheelView> wheels = new ArrayList<>();

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog) {
        this.context = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        View custom = null;
        if (layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(custom);
            collectWheels(custom);
        }
        wheelRow = new LinearLayout(context);
        content.addView(wheelRow);
        // The library adds a non-dialog picker to the activity's decor view, but this stub always
        // uses a Dialog, and isDialog only sets its gravity and width.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        if (!isDialog) {
            // shown as a panel along the bottom of the screen rather than a centred dialog
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (customListener != null) {
            customListener.customLayout(custom);
        }
    }

    /**
     * The library finds a custom layout's wheels by resource id, but this stub takes every
     * WheelView in the layout in tree order.
     */
    private void collectWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The index-th wheel: the custom layout's own WheelViews first, in order, then new ones in a row below it. */
    protected WheelView wheel(int index) {
        while (wheels.size() <= index) {
            WheelView wheel = new WheelView(context);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.add(wheel);
        }
        return wheels.get(index);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
