/*
 * Verifies a phone number by SMS code through SMSSDK, always with country code 86. Tapping the
 * code button sends a request and shows a progress dialog. SMSSDK reports results to eh. Get-code
 * results are posted through handler to the main thread, and submit results go straight to
 * afterSubmmitCode. A successful request starts countDown, which relabels the button once a second
 * and re-enables it after 60 seconds. Tapping next checks for an 11-digit phone and a 4-digit
 * code, then submits them. A confirmed code sends the phone back to the caller with result code 1
 * and finishes.
 */
package com.iw.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.iw.app.R;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.L;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.iw.widget.meterial_edittext.validation.RegexpValidator;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 手机号注册，验证手机号
 */
public class PhoneVerificationCodeActivity extends ToolBarActivity {

    @InjectView(R.id.get_verification_code_btn) FancyButton getVerificationCodeBtn;
    @InjectView(R.id.phone_et) MaterialEditText phoneEt;
    @InjectView(R.id.verification_code_et) MaterialEditText verificationCodeEt;
    @InjectView(R.id.next_btn) FancyButton nextBtn;
    private ProgressDialog progressDialog;

    /**
     * timer drives the on-screen countdown. isTimerRunning records that a countdown is in
     * progress, so onResume can restart one that onPause cancelled.
     */
    private Timer timer = null;
    private boolean isTimerRunning = false;
    /**
     * Seconds left shown on the code button. It goes down by one per tick and is reset to 60 when
     * it reaches 0.
     */
    private int timeOutNumber = 60;

    /**
     * Holds the "phone" extra from the launching intent. After a successful submission it holds
     * the number SMSSDK returns instead.
     */
    private String phoneStr = "";

    @OnClick(R.id.get_verification_code_btn)
    public void verificationCodeClick(){
        // An empty or whitespace-only phone does nothing. Otherwise the button is locked until
        // afterGetCode re-enables it on failure or the countdown ends, which keeps a second
        // request from being sent.
        if (!TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
            KeyBoardUtils.closeKeybord(phoneEt, this);
            getVerificationCodeBtn.setClickable(false);

            // 国家代码86
            SMSSDK.getVerificationCode("86", phoneEt.getText().toString().trim());

            // handler dismisses this dialog when the get-code result arrives, whether it succeeded
            // or failed.
            progressDialog = new ProgressDialog(this, 0);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("获取验证码...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


        }
    }

    @OnClick(R.id.next_btn)
    public void nextClick(){
        // Example: "12345678901" matches, while a 10-digit "1234567890" or a number with a leading
        // "+" fails.
        String phonePattern = "^\\d{11}$";
        boolean phoneValid = phoneEt.validateWith(new RegexpValidator("手机号11位数", phonePattern));
        String verificationCodePattern = "^\\d{4}$";
        // Both fields are validated before the combined check, with no short-circuit between them.
        // The outcome reaches eh as EVENT_SUBMIT_VERIFICATION_CODE.
        boolean codeValid = verificationCodeEt.validateWith(new RegexpValidator("验证码是4位数字", verificationCodePattern));
        if (codeValid && phoneValid) {
            SMSSDK.submitVerificationCode("86", phoneEt.getText().toString().trim(), verificationCodeEt.getText().toString().trim());
        }
    }


    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification_code);
        // A non-empty "phone" extra fills the field and disables it, so the code can only go to
        // that number.
        phoneStr = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phoneStr)) {
            phoneEt.setText(phoneStr);
            phoneEt.setEnabled(false);
        }

        //初始化smssdk
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        SMSSDK.getContacts(false);
        //注册短信验证回调
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Only the Timer is stopped here. timeOutNumber keeps its value, and isTimerRunning stays
        // true so onResume knows to resume.
        if (timer != null && isTimerRunning) {
            timer.cancel();
        }
        KeyBoardUtils.closeKeybord(phoneEt, this);
        KeyBoardUtils.closeKeybord(verificationCodeEt, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 继续离开页面时取消的倒数计时
        if (timer != null && isTimerRunning) {
            // countDown builds a new Timer that continues from the current timeOutNumber, because
            // that field is not reset here.
            countDown();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing eh stops SMSSDK from calling into this destroyed activity.
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * 注册回调方法
     */
    EventHandler eh=new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            L.d("afterEvent", "result=" + result + " event=" + event);

            // On success, a submit result is handled right here on the callback's thread. A
            // get-code result is posted to handler, because it touches the dialog and the button.
            if (result == SMSSDK.RESULT_COMPLETE) {
                L.d("验证码回调完成");
                //回调完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                    //提交验证码成功
                    System.out.println(data.toString());
                    afterSubmmitCode(result, data);

                }else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //获取验证码成功，交给主线程处理
                    Message msg = new Message();
                    // what 1 is the only code handler acts on. arg1 carries the result so
                    // afterGetCode can tell success from failure.
                    msg.what = 1;
                    msg.arg1 = result;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }else {
                //错误等在此处理
                L.d("验证码回调失败");
                // On failure, a submit event goes to afterSubmmitCode, which toasts. Any other
                // event is treated like a get-code result and posted to handler, after data is
                // cast to Throwable.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    afterSubmmitCode(result, data);
                } else {
                    ((Throwable)data).printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = result;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case 1:
                    // progressDialog was created in verificationCodeClick, just before the request
                    // whose result this is.
                    progressDialog.dismiss();
                    afterGetCode(msg.arg1, msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 获取验证码的回调
     */
    private void afterGetCode(int result, Object data) {
        // Success starts the countdown, which keeps the button locked. Failure unlocks it at once
        // so the user can ask again.
        if (result == SMSSDK.RESULT_COMPLETE) {
            L.d("获取验证码成功");
            countDown();
        } else {
            getVerificationCodeBtn.setClickable(true);
            App.getInstance().toast("验证码获取失败");
        }
    }

    /**
     * 提交验证码的回调
     */
    private void afterSubmmitCode(int result, Object data) {
        if (result == SMSSDK.RESULT_COMPLETE) {
            L.d("提交验证码成功");
            // 把验证过的手机号返回给上一个页面
            Intent intent = new Intent();
            // On success, data is a HashMap whose "phone" entry is the verified number. It is
            // returned under the same "phone" key with result code 1.
            phoneStr = ((HashMap) data).get("phone").toString();
            intent.putExtra("phone", phoneStr);
            setResult(1, intent);
            finish();
        } else {
            ((Throwable)data).printStackTrace();
            L.d("验证码不正确");
            App.getInstance().toast("验证码不正确，请检查");
        }
    }

    /**
     * 倒数计时
     */
    private void countDown() {
        // Each tick runs on the UI thread. Starting at 60, the label shows "60s", "59s" and so on
        // down to "1s". The next tick finds 0: it restores the label, unlocks the button, resets
        // the count to 60 and cancels the timer, so the button stays locked for about a minute.
        getVerificationCodeBtn.setClickable(false);
        timer = new Timer();
        isTimerRunning = true;
        // A delay of 0 makes the first tick fire immediately; a period of 1000 ms makes later
        // ticks one second apart.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeOutNumber == 0) {
                            getVerificationCodeBtn.setClickable(true);
                            getVerificationCodeBtn.setText("验证码");
                            timeOutNumber = 60;
                            timer.cancel();
                            isTimerRunning = false;
                            return;
                        }
                        getVerificationCodeBtn.setText(timeOutNumber + "s");
                        timeOutNumber--;
                    }
                });

            }
        }, 0, 1000);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen without setting a result. Every item is
            // reported as handled, because the method always returns true.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
