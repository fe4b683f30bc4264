/*
 * Shows the logged-in user's available balance and leads to recharge, refund and pay-password
 * screens. onResume fetches the balance through RestService each time, keeps the raw string in
 * totalAmount and displays it divided by 100 with two decimals. The refund and pay-password
 * buttons both first ask the server whether a pay password exists. If it does, refund opens
 * RefundActivity with totalAmount, and the pay-password button offers two verification routes. If
 * not, a dialog offers to create one. onActivityResult turns a successful verification into the
 * reset screen.
 */
package com.iw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.iw.activity.App;
import com.iw.activity.PhoneVerificationCodeActivity;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.User;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import java.text.NumberFormat;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

/**
 * 我的账户
 */
public class MyAccountActivity extends ToolBarActivity {

    @InjectView(R.id.available_amount)
    TextView availableAmount;
    @InjectView(R.id.recharge_btn)
    FancyButton rechargeBtn;
    @InjectView(R.id.refound_btn)
    FancyButton refoundBtn;

    /**
     * Raw, unscaled balance from the server. It is handed unchanged to RefundActivity and stays
     * "0" until a fetch succeeds.
     */
    private String totalAmount = "0";//账户总额

    @OnClick(R.id.recharge_btn)
    public void rechargeClick() {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.refound_btn)
    public void refoundClick() {
       // Type 1 selects the refund branch and type 2 the pay-password reset branch in
       // checkPaypasswordIsExist.
       checkPaypasswordIsExist(1);
    }

    @OnClick(R.id.paypassword_btn)
    public void paypasswordClick() {
        checkPaypasswordIsExist(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 comes from the phone verification screen and needs result 1. Request 22 comes
        // from CreatePaypasswordActivity and needs RESET_TYPE. Both open CreatePaypasswordActivity
        // in RESET_TYPE mode; any other combination does nothing.
        if (requestCode == 11 && resultCode == 1) {
            Intent intent = new Intent(this, CreatePaypasswordActivity.class);
            intent.putExtra("type", CreatePaypasswordActivity.RESET_TYPE);
            startActivity(intent);
        } else if (requestCode == 22 && resultCode == CreatePaypasswordActivity.RESET_TYPE) {
            Intent intent = new Intent(this, CreatePaypasswordActivity.class);
            intent.putExtra("type", CreatePaypasswordActivity.RESET_TYPE);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the balance is reloaded after the recharge
        // or refund screens close.
        findAvailableAmount(App.getInstance().getLoginUserId());
    }

    private void findAvailableAmount(String userId) {
        RestService.getService().findAvailableAmount(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // A non-200 code or a failed call leaves the label and totalAmount as they were.
                if (baseData.getCode() == 200) {
                    totalAmount = baseData.getData();
                    // "0" is shown as is. Any other value is parsed, divided by 100 and formatted
                    // with at least two decimals in the default locale, e.g. "123456" shows as
                    // ¥1,234.56 with English grouping.
                    if (totalAmount.equals("0")) {
                        availableAmount.setText("¥" + totalAmount);
                    } else {
                        NumberFormat nbf = NumberFormat.getInstance();
                        nbf.setMinimumFractionDigits(2);
                        availableAmount.setText("¥" + nbf.format(Double.valueOf(totalAmount) / 100));
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void checkPaypasswordIsExist(final int type) {
        RestService.getService().checkPayPasswordIsExist(App.getInstance().getLoginUserId(), new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    // Data "1" continues to the requested flow; any other value shows the dialog
                    // offering to create a pay password.
                    if(baseData.getData().equals("1")){
                        if (type == 1) {
                            Intent intent = new Intent(MyAccountActivity.this, RefundActivity.class);
                            intent.putExtra("totalAmount", totalAmount);
                            startActivity(intent);
                        } else if (type == 2) {
                            final String[] strs = {"手机验证", "密保验证"};
                            final ActionSheetDialog dialog = new ActionSheetDialog(MyAccountActivity.this, strs, null);
                            dialog.itemTextColor(R.color.black);
                            dialog.title("通过其中一种方式来重置支付密码");
                            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                                @Override
                                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    switch (position) {
                                        case 0:
                                            Intent intent = new Intent(MyAccountActivity.this, PhoneVerificationCodeActivity.class);
                                            // The phone number comes from the locally stored User
                                            // row for the logged-in user; if there is no such row,
                                            // nothing is started, but the sheet still closes.
                                            List<User> userList = DataSupport.where("userid=?", App.getInstance().getLoginUserId()).find(User.class);
                                            if (userList != null && userList.size() > 0) {
                                                intent.putExtra("phone", userList.get(0).getMobile());
                                                startActivityForResult(intent, 11);
                                            }
                                            break;
                                        case 1:
                                            intent = new Intent(MyAccountActivity.this, CreatePaypasswordActivity.class);
                                            intent.putExtra("type", CreatePaypasswordActivity.VERIFICATION_TYPE);
                                            startActivityForResult(intent, 22);
                                            break;
                                    }
                                    // The sheet is dismissed whichever item was chosen.
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        final NormalDialog dialog = new NormalDialog(MyAccountActivity.this);
                        // The left button opens CreatePaypasswordActivity in CREATE_TYPE mode; the
                        // right button only closes the dialog.
                        dialog.content("退款需要支付密码，您还没有支付密码，是否创建？")
                                .isTitleShow(false);
                        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {
                                Intent intent = new Intent(MyAccountActivity.this, CreatePaypasswordActivity.class);
                                intent.putExtra("type", CreatePaypasswordActivity.CREATE_TYPE);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myaccount, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and account_details opens AccountDetailsActivity; every item is
        // reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.account_details) {
            Intent intent = new Intent(this, AccountDetailsActivity.class);
            startActivity(intent);
        }
        return true;
    }
}
