// Stand-in for FlycoDialog's OnBtnLeftClickL: called on a tap on the left button of a NormalDialog.
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {
    void onBtnLeftClick();
}
