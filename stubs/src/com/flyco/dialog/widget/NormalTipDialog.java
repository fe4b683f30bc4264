// Stand-in for FlycoDialog's NormalTipDialog: title, content and one button ("确定" unless btnText says
// otherwise) that calls its listener, or closes the dialog when it has none.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseAlertDialog;

public class NormalTipDialog extends BaseAlertDialog<NormalTipDialog> {
    private OnBtnClickL onBtnClickL;

    public NormalTipDialog(Context context) {
        super(context, "确定");
    }

    public void setOnBtnClickL(OnBtnClickL onBtnClickL) {
        this.onBtnClickL = onBtnClickL;
    }

    @Override
    protected void onBtnClick(int index) {
        if (onBtnClickL != null) {
            onBtnClickL.onBtnClick();
        } else {
            dismiss();
        }
    }
}
