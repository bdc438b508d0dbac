// Stand-in for com.flyco.dialog's MaterialDialog: a BaseDialog with a title, a content text and a row of buttons,
// each running its OnBtnClickL (or closing the dialog when it has none).
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {

    private String mTitle = "Tips";
    private String mContent = "";
    private String[] mBtnTexts = {"Cancel", "OK"};
    private int[] mBtnTextColors = {};
    private OnBtnClickL[] mOnBtnClickLs = {};
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button[] mButtons;

    public MaterialDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    public MaterialDialog btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    public MaterialDialog btnTextColor(int... btnTextColors) {
        mBtnTextColors = btnTextColors;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        mOnBtnClickLs = onBtnClickLs;
    }

    @Override
    public View onCreateView() {
        int pad = dp2px(20);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(CornerUtils.cornerDrawable(Color.WHITE, dp2px(3)));
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(18);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setPadding(pad, pad, pad, 0);
        root.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setPadding(pad, pad, pad, pad);
        root.addView(mTvContent);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        mButtons = new Button[mBtnTexts.length];
        for (int i = 0; i < mButtons.length; i++) {
            final int index = i;
            mButtons[i] = new Button(mContext);
            mButtons[i].setBackgroundColor(Color.TRANSPARENT);
            mButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mOnBtnClickLs.length && mOnBtnClickLs[index] != null) {
                        mOnBtnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(mButtons[i]);
        }
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setText(i < mBtnTexts.length ? mBtnTexts[i] : "");
            if (i < mBtnTextColors.length) mButtons[i].setTextColor(mBtnTextColors[i]);
        }
    }
}
