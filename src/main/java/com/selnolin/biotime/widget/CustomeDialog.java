/*
 * Shows a reminder dialog as soon as it is constructed, using 80% of the screen width, and closes
 * it itself after a short countdown on a Handler. The message is always shown. An empty title is
 * replaced by the prompt_success string, and the ad image is shown only when showAds is true.
 * showDialog and hideDialog let callers reopen or close it early.
 */
package com.selnolin.biotime.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selnolin.biotime.R;
import com.selnolin.biotime.utils.LgU;

public class CustomeDialog {

    private Activity basecontext;
    MyDialog dialog;

    public CustomeDialog(Activity context, String note) {
        this(context, note, false);
    }

    public CustomeDialog(Activity context, String note, boolean showAds) {
        // Passes an empty title, which MyDialog later replaces with the prompt_success string.
        this(context, "", note, showAds);
    }

    public CustomeDialog(Activity context, String title, String note, boolean showAds) {
        dialog = new MyDialog(context, title, note, showAds);
        dialog.widthScale(0.8f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Field initializers run before this constructor body, so handler_time and runnable
        // already exist here. The no-argument Handler uses the current thread's Looper, so
        // construct this on a thread that has one, such as the UI thread.
        handler_time.postDelayed(runnable, 1000);
    }

    /**
     * Number of one-second ticks before the dialog closes. It is never reset, so the countdown
     * runs only once per instance.
     */
    private int timer = 2;

    // 倒计时结束后自动关闭弹窗
    private Handler handler_time = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // With timer at 2, the first tick after 1 s makes it 1 and reposts. The second tick
            // after another second makes it 0 and hides the dialog, so the dialog closes about 2 s
            // after construction.
            timer--;
            LgU.d(timer + "--");
            if (timer <= 0) {
                hideDialog();
            } else {
                handler_time.postDelayed(this, 1000);
            }
        }
    };

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog() {
        // Any exception from dismiss is printed and swallowed, so a timer tick that fires after
        // the dialog's window is gone does not propagate.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提醒dialog
     */
    class MyDialog extends BaseDialog<MyDialog> {
        private TextView mTvNoteMydialog;
        private TextView mTvTitledialog;
        String strtitle = "";
        String mstr_msg = "";

        public MyDialog(Context context, String title, String str_msg, boolean showAds) {
            super(context);
            mstr_msg = str_msg;
            isshowads = showAds;
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the prompt_success
            // string.
            if (TextUtils.isEmpty(title)) {
                strtitle = context.getResources().getString(R.string.prompt_success);
            } else {
                strtitle = title;
            }

        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.lay_login_toast, null);
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(10)));
            mTvNoteMydialog = (TextView) inflate.findViewById(R.id.tv_ads_main);
            mTvTitledialog = (TextView) inflate.findViewById(R.id.tv_title);
            mImgAdsMain = (ImageView) inflate.findViewById(R.id.img_ads_main);
            // Reads isshowads, which is set in the constructor after super returns, so this value
            // is correct only when the view is built after construction.
            mImgAdsMain.setVisibility(isshowads ? View.VISIBLE : View.GONE);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Depends on onCreateView having already filled both TextView fields.
            mTvNoteMydialog.setText(mstr_msg);
            mTvTitledialog.setText(strtitle);
        }

        private ImageView mImgAdsMain;
        private boolean isshowads = false;
    }

}
