/*
 * Login screen that checks phone and password input, hands the login to LoginPresenter, and reacts
 * through the ILoginView callbacks. loginClick shows a spinner in place of the button until
 * loginFailed restores the button, or until loginSuccess opens MainActivity and closes this
 * screen. Register and forgot-password both pass through PhoneVerificationCodeActivity, told apart
 * by request codes 1 and 2, and continue in onActivityResult.
 */
package com.iw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.app.R;
import com.iw.mvp.presenter.LoginPresenter;
import com.iw.mvp.view_interface.ILoginView;
import com.iw.utils.MD5Util;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.iw.widget.meterial_edittext.validation.RegexpValidator;

import mehdi.sakout.fancybuttons.FancyButton;

public class LoginActivity extends ToolBarActivity implements ILoginView {

    @InjectView(R.id.phone_et)
    MaterialEditText phoneEt;
    @InjectView(R.id.password_et)
    MaterialEditText passwordEt;
    @InjectView(R.id.login_btn)
    FancyButton loginBtn;
    @InjectView(R.id.forget_btn)
    TextView forgetBtn;
    @InjectView(R.id.progressbar)
    ProgressBar progressbar;

    private String passwordStr = "";
    private String phoneStr = "";

    /**
     * Created at construction, before onCreate runs, with the activity itself passed twice.
     */
    private LoginPresenter presenter = new LoginPresenter(this, this);

    @OnClick(R.id.login_btn)
    public void loginClick() {
        // Both checks run before the && so both fields show their errors at once. The password
        // must be 6 to 16 word characters (letters, digits, underscore), so "abc12" fails and
        // "abc_123" passes; the phone must be exactly 11 digits.
        String passwordPattern = "^[\\w]{6,16}$";
        boolean passwordCheck = passwordEt.validateWith(new RegexpValidator("密码限制在6-16位", passwordPattern));
        String phonePattern = "^\\d{11}$";
        boolean phoneCheck = phoneEt.validateWith(new RegexpValidator("手机号11位数", phonePattern));

        if(passwordCheck && phoneCheck) {
            // The text is trimmed only after validation has run.
            phoneStr = phoneEt.getText().toString().trim();
            passwordStr = passwordEt.getText().toString().trim();

            loginBtn.setVisibility(View.INVISIBLE);
            progressbar.setVisibility(View.VISIBLE);

            // Only the MD5 hash of the password is sent, with two empty strings as the last
            // arguments.
            presenter.login(phoneStr, MD5Util.MD5(passwordStr), "", "");
        }
    }

    @OnClick(R.id.register_btn)
    public void registerBtnClick() {
        Intent intent = new Intent(this, PhoneVerificationCodeActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.forget_btn)
    public void forgetClick(){
        Intent intent = new Intent(this, PhoneVerificationCodeActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the verification screen continues; any other result does
        // nothing. The forgot-password path keeps this screen open, while the register path
        // finishes it.
        if (requestCode == 2 && resultCode == 1) {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            intent.putExtra("phone", data.getStringExtra("phone"));
            startActivity(intent);
        } else if (requestCode == 1 && resultCode == 1) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("phone", data.getStringExtra("phone"));
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Asks the presenter to check the app's version code as soon as the screen is created.
        presenter.updateVersion(App.getInstance().getVersionCode());
    }

    @Override
    public void loginSuccess() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void loginFailed(String errorStr) {
        loginBtn.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.INVISIBLE);
        App.getInstance().toast(errorStr);
    }
}
