/*
 * Loading dialog built in code: a rounded white panel with a spinning progress bar beside a
 * message. setDialog creates one, sets its message and cancel listener, and returns it without
 * showing it, so the caller shows and dismisses it.
 */
package com.selnolin.biotime.widget.loadview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈 + 提示文字
 */
public class WaitDialog extends Dialog {

    /**
     * Written only by setDialog, after construction.
     */
    private TextView tvMessage;

    public WaitDialog(Context context) {
        super(context);
        // Must run before setContentView, which the window requires for feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        // A default ProgressBar is the indeterminate spinner.
        root.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.DKGRAY);
        tvMessage.setPadding(pad, 0, 0, 0);
        root.addView(tvMessage);
        setContentView(root);
        // Replaces the window background with a blank GradientDrawable, so only the rounded panel
        // is drawn.
        getWindow().setBackgroundDrawable(new GradientDrawable());
    }

    public static WaitDialog setDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        WaitDialog dialog = new WaitDialog(context);
        dialog.tvMessage.setText(message);
        // The listener runs when the dialog is cancelled, for example by the back key.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
