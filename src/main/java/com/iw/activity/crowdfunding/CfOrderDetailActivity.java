/*
 * Shows one crowdfunding order fetched from the server and lets the user enter an express number
 * to mark it delivered. onCreate reads the two ids and a list position from the launching intent,
 * then starts the load. The success callback fills the views and picks which rows to show from the
 * reward's delivery way and the order's isDeliver flag. confirmClick posts the express number, and
 * on success returns result code 33 with the unchanged position so the caller can update its row.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.CfOrderDetail;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit.RetrofitError;

public class CfOrderDetailActivity extends ToolBarActivity {
    @InjectView(R.id.receiver_right)
    TextView receiverRight;
    @InjectView(R.id.phone_right)
    TextView phoneRight;
    @InjectView(R.id.receiver_address_right)
    TextView receiverAddressRight;
    @InjectView(R.id.support_amount_right)
    TextView supportAmountRight;
    @InjectView(R.id.support_num_right)
    TextView supportNumRight;
    @InjectView(R.id.reward_content_right)
    TextView rewardContentRight;
    @InjectView(R.id.order_num_right)
    TextView orderNumRight;
    @InjectView(R.id.order_time_right)
    TextView orderTimeRight;
    @InjectView(R.id.expressNumber)
    EditText expressNumber;
    @InjectView(R.id.confirm_btn)
    FancyButton confirmBtn;
    @InjectView(R.id.express_num_right)
    TextView expressNumRight;
    @InjectView(R.id.expressNum_container)
    RelativeLayout expressNumContainer;
    @InjectView(R.id.receiver_item)
    RelativeLayout receiverItem;
    @InjectView(R.id.phone_item)
    RelativeLayout phoneItem;
    @InjectView(R.id.receiver_address_item)
    RelativeLayout receiverAddressItem;
    @InjectView(R.id.order_num_item)
    RelativeLayout orderNumItem;
    @InjectView(R.id.expressNumber_item)
    LinearLayout expressNumberItem;

    private String crowdfundingId;
    private String crowdfundingOrderId;
    /**
     * This is the order's index in the caller's list; it defaults to 0 when the extra is absent
     * and is only echoed back in the result.
     */
    private int position;

    @OnClick(R.id.confirm_btn)
    public void confirmClick() {
        // Trimming means input made only of spaces counts as empty, so no request is sent for it.
        String expressNum = expressNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(expressNum)) {
           deliverCrowdfundingOrder4Express(expressNum);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cf_order_detail);
        crowdfundingId = getIntent().getStringExtra("crowdfundingId");
        crowdfundingOrderId = getIntent().getStringExtra("crowdfundingOrderId");
        position = getIntent().getIntExtra("position", 0);
        // Both ids are needed for the request; if either is missing, nothing is loaded and the
        // views keep their layout defaults.
        if (!TextUtils.isEmpty(crowdfundingId)&& !TextUtils.isEmpty(crowdfundingOrderId)){
            loadCrowdfundingOrderDetails(crowdfundingId,crowdfundingOrderId);
        }
    }

    private void loadCrowdfundingOrderDetails(String crowdfundingId, String crowdfundingOrderId) {
        RestService.getService().loadCrowdfundingOrderDetails(App.getInstance().getLoginUserId(), crowdfundingId, crowdfundingOrderId, new RestCallBack(
                new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        // Only code 200 fills the screen; any other code leaves it unchanged.
                        if (baseData.getCode()==200){
                            Gson gson=new Gson();
                            CfOrderDetail cod=gson.fromJson(baseData.getData(), CfOrderDetail.class);
                            // Delivery way "1" hides the receiver, phone, address, order number
                            // and express rows, so only amount, count, reward details and time are
                            // filled.
                            if(cod.getCrowdfundingReward().getDeliveryway().equals("1")){
                                receiverItem.setVisibility(View.GONE);
                                phoneItem.setVisibility(View.GONE);
                                receiverAddressItem.setVisibility(View.GONE);
                                orderNumItem.setVisibility(View.GONE);
                                expressNumberItem.setVisibility(View.GONE);
                                // The amount is divided by 100 before display, so 5000 is shown as
                                // 50.
                                supportAmountRight.setText(""+cod.getAmount()/100);
                                supportNumRight.setText(""+cod.getNum());
                                rewardContentRight.setText(cod.getCrowdfundingReward().getDetails());
                                orderTimeRight.setText(cod.getCreateTime());
                            } else {
                                receiverRight.setText(cod.getConsigneeName());
                                phoneRight.setText(cod.getMobile());
                                receiverAddressRight.setText(cod.getAddress());
                                supportAmountRight.setText(""+cod.getAmount()/100);
                                supportNumRight.setText(""+cod.getNum());
                                rewardContentRight.setText(cod.getCrowdfundingReward().getDetails());
                                orderTimeRight.setText(cod.getCreateTime());
                                // "N" means not yet delivered, so the express input and confirm
                                // button are shown; any other value shows the stored express
                                // number and hides the input.
                                if (cod.getIsDeliver().equals("N")){
                                    expressNumber.setVisibility(View.VISIBLE);
                                    confirmBtn.setVisibility(View.VISIBLE);
                                } else {
                                    expressNumRight.setText(cod.getExpressNumber());
                                    expressNumContainer.setVisibility(View.VISIBLE);
                                    expressNumber.setVisibility(View.GONE);
                                    confirmBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {

                    }
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen; true is returned for every item, so each
        // menu selection counts as handled.
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return true;
    }

    private void deliverCrowdfundingOrder4Express(String expressNum){
        RestService.getService().deliverCrowdfundingOrder4Express(App.getInstance().getLoginUserId(),
                crowdfundingOrderId, expressNum, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode()==200){
                    // The position goes back unchanged so CfOrderFragment can find the same
                    // adapter row without reloading.
                    Intent intent=new Intent();
                    intent.putExtra("position",position);
                    // Result code 33 must match the check in CfOrderFragment.onActivityResult, or
                    // the row will not be marked delivered.
                    CfOrderDetailActivity.this.setResult(33,intent);
                    finish();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }
}
