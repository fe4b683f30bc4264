/*
 * Shows a bottom-anchored dialog with a grid password field. It reports the entry only once the
 * grid is full, through a passwordChangedListener the caller sets. The listener is read at the
 * moment the grid fills, so it can be set before or after show, but must be set before the last
 * character is typed.
 */
package com.iw.widget;

import android.content.Context;
import android.view.View;

import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.iw.app.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PaypasswordDialog extends BottomBaseDialog {
    GridPasswordView gridPasswordView;
    public void setPasswordChangedListener(passwordChangedListener passwordChangedListener) {
        this.passwordChangedListener = passwordChangedListener;
    }

    passwordChangedListener passwordChangedListener;
    public PaypasswordDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);
        View inflate=View.inflate(context, R.layout.view_dialog_paypassword,null);
        gridPasswordView=(GridPasswordView)inflate.findViewById(R.id.pswView);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // Partial entries are ignored; only onMaxLength hands the text on.
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(String psw) {
                passwordChangedListener.onMaxLength(psw);
            }
        });
        return inflate;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    public interface passwordChangedListener{
        void onMaxLength(String result);
    }
}
