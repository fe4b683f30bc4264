// Stand-in for FlycoDialog's NormalDialog: title, content and two buttons; each calls its listener, or
// closes the dialog when it has none. Labels unless btnText says otherwise: left "确定", right "取消".
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.base.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    private OnBtnLeftClickL onBtnLeftClickL;
    private OnBtnRightClickL onBtnRightClickL;

    public NormalDialog(Context context) {
        super(context, "确定", "取消");
    }

    public void setOnBtnLeftClickL(OnBtnLeftClickL onBtnLeftClickL) {
        this.onBtnLeftClickL = onBtnLeftClickL;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL onBtnRightClickL) {
        this.onBtnRightClickL = onBtnRightClickL;
    }

    @Override
    protected void onBtnClick(int index) {
        if (index == 0 && onBtnLeftClickL != null) {
            onBtnLeftClickL.onBtnLeftClick();
        } else if (index == 1 && onBtnRightClickL != null) {
            onBtnRightClickL.onBtnRightClick();
        } else {
            dismiss();
        }
    }
}
