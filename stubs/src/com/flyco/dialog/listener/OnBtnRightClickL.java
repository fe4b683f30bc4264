// Stand-in for FlycoDialog's OnBtnRightClickL: called on a tap on the right button of a NormalDialog.
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {
    void onBtnRightClick();
}
