/*
 * Collects an Alipay account, an account name and a refund amount, then asks for the pay password
 * before sending the refund. The "totalAmount" extra is in cents and sets the ceiling shown in the
 * hint. The amount field's watcher keeps isValid and amount in step with each edit. confirmClick
 * opens the password dialog only when both account fields are filled and isValid is true. A
 * full-length password dismisses the dialog and calls refund, which finishes the screen only on a
 * 200 response.
 */
package com.iw.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.MD5Util;
import com.iw.widget.PaypasswordDialog;
import com.iw.widget.meterial_edittext.MaterialEditText;

import java.text.NumberFormat;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit.RetrofitError;

public class RefundActivity extends ToolBarActivity {
    @InjectView(R.id.accountEt) MaterialEditText accountEt;
    @InjectView(R.id.accountNameEt) MaterialEditText accountNameEt;
    @InjectView(R.id.amountEt) MaterialEditText amountEt;

    @InjectView(R.id.confirm_btn) FancyButton confirmBtn;

    /**
     * Raw cents string from the intent. A missing or non-numeric value makes Double.valueOf throw,
     * both in onCreate and in every later text change.
     */
    private String totalAmount;

    @OnClick(R.id.confirm_btn) public void confirmClick(){
        final String accountStr = accountEt.getText().toString().trim();
        final String accountNameStr = accountNameEt.getText().toString().trim();
        // isValid is written only by the amount watcher, so an amount that was never typed blocks
        // the dialog.
        if (!TextUtils.isEmpty(accountStr) && !TextUtils.isEmpty(accountNameStr) && isValid){
            final PaypasswordDialog dialog = new PaypasswordDialog(this);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    KeyBoardUtils.closeKeybord(accountEt,RefundActivity.this);
                }
            });
            dialog.setPasswordChangedListener(new PaypasswordDialog.passwordChangedListener() {
                @Override
                public void onMaxLength(final String password) {
                    dialog.dismiss();
                    confirmBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyBoardUtils.closeKeybord(accountEt,RefundActivity.this);
                        }
                    },600);
                    // The amount is converted back to cents and rounded, so 12.5 becomes 1250 and
                    // is sent as "1250". The password is sent as the MD5 of its MD5.
                    refund(""+Math.round(amount*100), accountNameStr, accountStr, MD5Util.MD5(MD5Util.MD5(password)));
                }
            });
            dialog.show();
            // The keyboard opens 600ms after the dialog is shown, the same delay used for closing
            // it.
            confirmBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.openKeybord(accountEt, RefundActivity.this);
                }
            },600);

        }
    }

    /**
     * Holds the last amount that passed validation; it is not cleared when a later input fails, so
     * isValid is the real gate.
     */
    private Double amount;
    private boolean isValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);

        totalAmount = getIntent().getStringExtra("totalAmount");
        NumberFormat nbf = NumberFormat.getInstance();
        nbf.setMinimumFractionDigits(2);
        // The cents are shown in yuan with at least two decimals in the default locale. For
        // example, "12345" displays as 123.45 and "100" as 1.00.
        String totalAmountStr = nbf.format(Double.valueOf(totalAmount)/100);
        amountEt.setHint("退款金额<="+totalAmountStr+"元");
        amountEt.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher =  new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String amountStr = amountEt.getText().toString().trim();
            Double maxAmount = Double.valueOf(totalAmount)/100;
            // an empty field, or a lone "." or "-", is no amount
            isValid = false;
            try {
                // Parsing only to test the text. A value Double cannot parse blanks amountStr, so
                // neither branch below runs and the previous helper text stays.
                Double.valueOf(amountStr);
            } catch (NumberFormatException e) {
                amountStr = "";
            }
            // With totalAmount "5000", the ceiling is 50.0: "60" shows the over-limit message,
            // while "50" is accepted and stored in amount.
            if (!TextUtils.isEmpty(amountStr) && Double.valueOf(amountStr)>maxAmount){
                isValid = false;
                amountEt.setHelperText("超出退款额度！");
                amountEt.setHelperTextColor(getResources().getColor(R.color.theme_color));
            }else if (!TextUtils.isEmpty(amountStr) && Double.valueOf(amountStr)<=maxAmount){
                isValid = true;
                amountEt.setHelperText("");
                amount = Double.valueOf(amountStr);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hides the soft keyboard through whichever view currently holds focus.
        hideKeyboard();
    }

    private void refund(String amount, String realName, String accountnumber, String md5PayPassword){
        RestService.getService().aliPayRefund(App.getInstance().getLoginUserId(), amount, realName, accountnumber, md5PayPassword, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Any code other than 200 is reported as a wrong pay password, whatever the
                // server's actual reason.
                if (baseData.getCode() == 200){
                    finish();
                }else {
                    App.getInstance().toast("支付密码错误");
                }
            }

            // Network or conversion failures are swallowed: no message is shown and the screen
            // stays open.
            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
