// Stand-in for FlycoDialog's OnBtnClickL: called on a tap on the one button of a NormalTipDialog.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
