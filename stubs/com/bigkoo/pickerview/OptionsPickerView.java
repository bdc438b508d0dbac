// Stand-in for Android-PickerView's OptionsPickerView: one wheel of options in a dialog;
// returnData() hands the chosen position to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;

    private OptionsPickerView(Builder b) {
        super(b.context, b.layoutRes, b.customListener, b.isDialog);
        listener = b.listener;
        wheel(0);
    }

    public void setPicker(List<?> options1Items) {
        wheel(0).setItems(options1Items);
        wheel(0).setCurrentItem(0);
    }

    public void returnData() {
        // A null listener throws here, where the library skips the call; v is always null, where
        // the library passes its click view.
        listener.onOptionsSelect(wheel(0).getCurrentItem(), 0, 0, null);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
