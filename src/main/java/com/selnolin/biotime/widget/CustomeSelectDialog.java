/*
 * Shows a confirm-style dialog as soon as it is constructed and reports the user's choice once
 * through onSelectFinishCallBack.doWork. Every shorter constructor delegates to the full one:
 * empty or null strings keep the layout's own text, a colour of 0 keeps the layout's colour, and
 * closing by touch-outside or back defaults to allowed. type 1 shows only the OK button; any other
 * type also shows cancel. The clicked flag ties the button handlers to the dismiss listener, so a
 * button press and the dismiss that follows it produce a single callback.
 */
package com.selnolin.biotime.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selnolin.biotime.R;

public class CustomeSelectDialog {

    private Activity basecontext;
    MyDialog dialog;

    public interface onSelectFinishCallBack {
        /**
         * true means the OK button or a type-1 dismissal; false means the cancel button or a
         * dismissal of any other type.
         */
        void doWork(boolean isconfirm);       // false 取消

        void doBack();
    }

    private onSelectFinishCallBack callBack;
    private int type = 1;
    /**
     * Set by a button handler just before it dismisses. The dismiss listener then sees it, clears
     * it and returns, so that press is not reported twice.
     */
    private boolean clicked = false;
    private String str_title = "";
    private String str_note = "";          // 描述
    /**
     * Held as a CharSequence, and setUiBeforShow passes it straight to setText.
     */
    private CharSequence str_note2 = "";          // 描述
    private String str_cancle = "";        //  取消按钮的字
    private String str_ok = "";            // 确定按钮字

    /**
     * 0 is the sentinel for "leave the layout colour", so a fully transparent colour (0) cannot be
     * requested.
     */
    private int color_tv_ok = 0;            // 确定字的颜色
    private int color_tv_cancle = 0;        // 取消按钮的颜色

    public CustomeSelectDialog(int type, Activity context, String str_note,
                               onSelectFinishCallBack call_back) {
        this(type, context, "", str_note, "", "", "", 0, 0, true, true, call_back);
    }


    public CustomeSelectDialog(int type, Activity context, String str_note, String str_cancle_ok,
                               onSelectFinishCallBack call_back) {
        this(type, context, "", str_note, "", "", str_cancle_ok, 0, 0, true, true, call_back);
    }


    public CustomeSelectDialog(int type, Activity context, String str_note, int color_ok, int color_cancle,
                               onSelectFinishCallBack call_back) {
        this(type, context, "", str_note, "", "", "", color_ok, color_cancle, true, true, call_back);
    }

    public CustomeSelectDialog(int type, Activity context, String str_note, String str_cancle, String str_ok, int color_ok, int color_cancle,
                               onSelectFinishCallBack call_back) {
        this(type, context, "", str_note, "", str_cancle, str_ok, color_ok, color_cancle, true, true, call_back);
    }


    public CustomeSelectDialog(int type, Activity context, String str_note, String str_ok,
                               boolean isTouchOut, boolean isCancle, onSelectFinishCallBack call_back) {
        this(type, context, "", str_note, "", "", str_ok, 0, 0, isTouchOut, isCancle, call_back);
    }


    public CustomeSelectDialog(int type, Activity context, String str_title, String str_note, String str_note2, String str_cancle, String str_ok,
                               int color_tv_ok, int color_tv_cancle,
                               onSelectFinishCallBack call_back) {
        this(type, context, str_title, str_note, str_note2, str_cancle, str_ok, color_tv_ok, color_tv_cancle, true, true, call_back);
    }

    public CustomeSelectDialog(int type, Activity context, String str_title, String str_note, String str_note2, String str_cancle, String str_ok,
                               int color_tv_ok, int color_tv_cancle, boolean isTouchOut, boolean isCancle,
                               onSelectFinishCallBack call_back) {
        this.type = type;
        this.basecontext = context;
        this.callBack = call_back;
        this.str_title = str_title;
        this.str_note = str_note;
        this.str_note2 = str_note2;
        this.str_cancle = str_cancle;
        this.str_ok = str_ok;
        this.color_tv_ok = color_tv_ok;
        this.color_tv_cancle = color_tv_cancle;
        // The view fields are set before the dialog is built and shown, so MyDialog's callbacks
        // read these values.
        dialog = new MyDialog(context);
        dialog.widthScale(0.7f);
        dialog.show();
        // These come after show but still govern later touches and back presses. When either is
        // true, a user can close the dialog without a button, and the dismiss listener below
        // reports that case.
        dialog.setCanceledOnTouchOutside(isTouchOut);
        dialog.setCancelable(isCancle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For example, a tap on cancel sets clicked, calls doWork(false) and dismisses.
                // This listener then only resets clicked, so the next dismissal after showDialog
                // is reported again.
                if (clicked) {
                    clicked = false;
                    return;
                }
                // A dismissal without a button press is treated as confirm for single-button type
                // 1 and as cancel for every other type.
                if (type == 1) {
                    callBack.doWork(true);
                    dialog.dismiss();
                } else {
                    callBack.doWork(false);
                    dialog.dismiss();
                }

            }
        });


    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 提醒dialog
     */
    class MyDialog extends BaseDialog<MyDialog> {
        private TextView mTvTitleMydialog;
        private TextView mTvNoteMydialog;
        private TextView mTvNote2Mydialog;
        private TextView mTvCancleMydialog;
        private TextView mTvSureMydialog;
        private LinearLayout mLayCancleMydialog;

        public MyDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.dialog_mycustome, null);
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(10)));
            mTvTitleMydialog = (TextView) inflate.findViewById(R.id.tv_title_mydialog);
            mTvNoteMydialog = (TextView) inflate.findViewById(R.id.tv_note_mydialog);
            mTvNote2Mydialog = (TextView) inflate.findViewById(R.id.tv_note2_mydialog);
            mLayCancleMydialog = (LinearLayout) inflate.findViewById(R.id.lay_cancle_mydialog);

            mTvCancleMydialog = (TextView) inflate.findViewById(R.id.tv_cancle_mydialog);
            mTvSureMydialog = (TextView) inflate.findViewById(R.id.tv_sure_mydialog);

            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // type 1 hides the whole cancel row and colours OK blue. A nonzero color_tv_ok set
            // below still overrides that blue, because it is applied afterwards.
            if (type == 1) {
                mLayCancleMydialog.setVisibility(View.GONE);
                mTvSureMydialog.setTextColor(basecontext.getResources().getColor(R.color.Blue));
            } else {
                mLayCancleMydialog.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(str_title)) {
                mTvTitleMydialog.setText(str_title);
            }

            if (!TextUtils.isEmpty(str_note)) {
                mTvNoteMydialog.setText(str_note);
            }

            // The second note line is visible only when it has text. Otherwise it is set to GONE
            // and takes no space.
            if (!TextUtils.isEmpty(str_note2)) {
                mTvNote2Mydialog.setText(str_note2);
                mTvNote2Mydialog.setVisibility(View.VISIBLE);
            } else {
                mTvNote2Mydialog.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(str_ok)) {
                mTvSureMydialog.setText(str_ok);
            }
            if (!TextUtils.isEmpty(str_cancle)) {
                mTvCancleMydialog.setText(str_cancle);
            }
            if (color_tv_ok != 0) {
                mTvSureMydialog.setTextColor(color_tv_ok);
            }
            if (color_tv_cancle != 0) {
                mTvCancleMydialog.setTextColor(color_tv_cancle);
            }


            mTvSureMydialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clicked must be set before dismiss, because dismiss triggers the listener
                    // that checks it.
                    clicked = true;
                    callBack.doWork(true);
                    dismiss();
                }
            });


            mTvCancleMydialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clicked = true;
                    callBack.doWork(false);
                    dismiss();

                }
            });


        }

    }
}
