/*
 * Last step of resetting a forgotten password. It reads the new password from the field named
 * verificationCodeEt and the phone number from the "phone" intent extra. It then sends the phone
 * and the MD5 of the password to the forgotPassword endpoint. A response code of 200 closes the
 * screen, and any other code shows a toast saying the reset failed.
 */
package com.iw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.app.R;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.MD5Util;
import com.iw.widget.meterial_edittext.MaterialEditText;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit.RetrofitError;

public class ForgetPasswordActivity extends ToolBarActivity {

    @InjectView(R.id.verification_code_et)
    MaterialEditText verificationCodeEt;
    @InjectView(R.id.next_btn)
    FancyButton nextBtn;

    @OnClick(R.id.next_btn)
    public void confirmClick() {
        String newPassword = verificationCodeEt.getText().toString().trim();
        String phone = getIntent().getStringExtra("phone");
        // If the trimmed password is empty or the phone extra is missing, nothing happens and the
        // user sees no message.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(phone)) {
            return;
        }
        // Only the MD5 hash of the password is sent, never the plain text.
        resetPassword(phone, MD5Util.MD5(newPassword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_step2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        KeyBoardUtils.closeKeybord(verificationCodeEt, this);
    }

    private void resetPassword(String phone, String newMd5Password) {
        RestService.getService().forgotPassword(phone, newMd5Password, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                // A response that arrives with a code other than 200 keeps the screen open and
                // shows the toast. onFailure is empty, so network errors give the user no
                // feedback.
                if (data.getCode() == 200) {
                    finish();
                } else {
                    App.getInstance().toast("重置失败，请确定该手机号已注册过");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item returns true, so no item ever reaches the superclass; only home closes
        // the screen.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
