// Stand-in for com.flyco.dialog's OnBtnClickL: what a dialog button runs when pressed.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
