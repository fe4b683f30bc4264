/*
 * Takes an amount from the field and, on confirm, hands it to PayService.pay. The callback reports
 * the outcome and closes the screen only when the payment went through.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.InjectView;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;

import stub.billing.PayService;

/**
 * 充值: the payment goes to the billing service; the balance itself is kept by the server.
 */
public class RechargeActivity extends ToolBarActivity {
    @InjectView(R.id.amountEt)
    EditText amountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recharge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            // Stays 0 when parsing fails, so the check below also refuses non-numeric text.
            double amount = 0;
            try {
                amount = Double.parseDouble(amountEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                // an empty field is no amount
            }
            // Zero and negative amounts are refused as well.
            if (amount > 0) {
                PayService.pay(amount, new PayService.PayCallback() {
                    @Override
                    public void onResult(boolean paid) {
                        if (paid) {
                            App.getInstance().toast("充值成功");
                            // Closes only on success; a failed payment keeps the amount for
                            // another try.
                            finish();
                        } else {
                            App.getInstance().toast("充值未成功");
                        }
                    }
                });
            } else {
                App.getInstance().toast("请输入充值金额");
            }
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so none reaches the base class.
        return true;
    }
}
