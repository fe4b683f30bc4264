/*
 * Lets the user back one reward of a crowdfunding project and pay for it. onCreate reads the
 * CrowdfundingDetail and reward index from the intent, shows the reward, and sets up the delivery
 * mode: express with a shipping fee and a receiver address, or self-pickup at a fixed address. The
 * quantity widget, onActivityResult (receiver address picked in ReceiverInfoListActivity) and
 * payClick share the order state in deliveryWay_, delivertAmount_, consigneeId, mNum and
 * mTotalAmount. All amounts are integers in fen and are shown in yuan.
 */
package com.iw.activity.crowdfunding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.CrowdfundingDetail;
import com.iw.bean.ReceiverInfo;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.widget.AddAndSubView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

import retrofit.RetrofitError;

public class SupportCrowdfundingActivity extends ToolBarActivity {

    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.content)
    TextView content;
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.addAndSubView)
    AddAndSubView addAndSubView;
    //支持方式，0快递，１自取
    @InjectView(R.id.delivery_way)
    TextView deliveryWay;
    //快递费
    @InjectView(R.id.delivery_amount)
    TextView deliveryAmount;
    //快递费
    @InjectView(R.id.delivery_amount_item)
    RelativeLayout deliveryAmountItem;
    //自取地址
    @InjectView(R.id.pickup_address)
    TextView pickupAddress;
    @InjectView(R.id.pickup_address_item)
    RelativeLayout pickupAddressItem;
    //支付金额
    @InjectView(R.id.pay_amount)
    TextView payAmount;
    //收货地址
    @InjectView(R.id.receiver_address)
    TextView receiverAddress;
    @InjectView(R.id.receiver_address_item)
    RelativeLayout receiverAddressItem;


    @InjectView(R.id.pay_btn)
    TextView payBtn;


    private CrowdfundingDetail crowdfundingDetail;
    //众筹_奖励
    private CrowdfundingDetail.CrowdfundingRewardEntity rewardEntity;
    /**
     * Index into the detail's reward list; defaults to 0 when the intent has no "rewardIndex".
     */
    private int rewardIndex;

    //1支持方式：0快递，１自取
    private int deliveryWay_ = 0;
    //2快递费
    private int delivertAmount_ = 0;
    //3收货地址ID
    private String consigneeId = "";
    //自取无需填
    //4支付金额（本次支付金额，即人民币，单位分，含快递费）
    //5支持数量

    private int mNum = 1;
    /**
     * Reward price times quantity plus one shipping fee, in fen; this is the amount sent as the
     * payment total.
     */
    private int mTotalAmount = 0;
    /**
     * Reward-only portion (total minus shipping), computed in payClick just before the request.
     */
    private int mAmount = 0;
    private int singleRewardAmount;

    /**
     * Filled only by loadReceiverAddress.
     */
    private List<ReceiverInfo> receiverInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_crowdfunding);

        Intent intent = getIntent();
        crowdfundingDetail  = (CrowdfundingDetail)intent.getSerializableExtra("crowdfundingDetail");
        rewardIndex = intent.getIntExtra("rewardIndex", 0);
        // The index must be within the reward list or get throws; the null check below guards only
        // a null element.
        rewardEntity = crowdfundingDetail.getCrowdfundingReward().get(rewardIndex);
        if(rewardEntity!=null) {
            name.setText(crowdfundingDetail.getCrowdfundingName());
            content.setText(rewardEntity.getDetails());
            App.getInstance().picasso(rewardEntity.getSmall()).into(image);

            // Only "0" means express; any other value is treated as self-pickup.
            if(rewardEntity.getDeliveryway().equals("0")){
                deliveryWay_ = 0;
                // Shipping parsed from a decimal string of fen; in pickup mode it stays 0, so
                // totals then carry no shipping.
                delivertAmount_ = Integer.valueOf(rewardEntity.getDeliveryAmount());
                deliveryWay.setText("快递");
                // Shown in yuan with the fen kept: 1250 fen shows as "12.5元", 800 as "8元".
                deliveryAmount.setText(rewardEntity.getDeliveryAmount().equals("0") ? "免运费": BigDecimal.valueOf(Integer.valueOf(rewardEntity.getDeliveryAmount()), 2).stripTrailingZeros().toPlainString()+"元");
                deliveryAmountItem.setVisibility(View.VISIBLE);
                // Express needs a receiver address, so its row is shown; pickup hides it and shows
                // the pickup address instead.
                receiverAddressItem.setVisibility(View.VISIBLE);
                pickupAddressItem.setVisibility(View.GONE);
            }else{
                deliveryWay_ = 1;
                deliveryWay.setText("自取");
                pickupAddress.setText(rewardEntity.getPickupAddress());
                deliveryAmountItem.setVisibility(View.GONE);
                receiverAddressItem.setVisibility(View.GONE);
                pickupAddressItem.setVisibility(View.VISIBLE);
            }


            addAndSubView.setNum(1);
            singleRewardAmount = Integer.valueOf(rewardEntity.getRewardAmount());
            // Initial total for quantity 1, e.g. reward 1000 + shipping 800 = 1800 fen, shown as
            // "18元".
            payAmount.setText(BigDecimal.valueOf(singleRewardAmount + delivertAmount_, 2).stripTrailingZeros().toPlainString()+"元");
            mTotalAmount = singleRewardAmount + delivertAmount_;

            addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                @Override
                public void onNumChange(View view, int num) {
                    mNum = num;
                    // Shipping is added once per order, not per unit. For example, 3 × 1000 + 800
                    // = 3800 fen, shown as "38元" (3 × 1550 + 800 = 5450 as "54.5元").
                    mTotalAmount = (singleRewardAmount * num) + delivertAmount_;
                    payAmount.setText(BigDecimal.valueOf(mTotalAmount, 2).stripTrailingZeros().toPlainString() + "元");
                }
            });

            // Placeholder text (choose receiver address) until onActivityResult puts the picked
            // address here.
            receiverAddress.setText("选择收货地址");

        }
    }

    @OnClick(R.id.receiver_address)
    public void reveiverAddressClick(){
        Intent intent = new Intent(this, ReceiverInfoListActivity.class);
        // Request code 2; the result lands in onActivityResult, which does not check the code.
        startActivityForResult(intent, 2);

    }

    @OnClick(R.id.pay_btn)
    public void payClick(){

        // A receiver address is required only for express; pickup orders go out with consigneeId
        // still "".
        if(TextUtils.isEmpty(consigneeId)&&deliveryWay_!=1){
            App.getInstance().toast("请选择收货地址");
            return;
        }

        // For example, 3800 fen total with 800 shipping sends 3000 as the reward amount.
        mAmount = mTotalAmount - delivertAmount_;

        // Every numeric value is sent as a decimal string in fen.
        RestService.getService().supportCrowdfunding(App.getInstance().getLoginUserId(),
                rewardEntity.getCrowdfundingId(),
                rewardEntity.getRewardId(),
                ""+mNum,
                ""+mTotalAmount,
                consigneeId,
                ""+mAmount,
                new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                if(data.getCode() == 200){
                    App.getInstance().toast("购买成功");
                    finish();
                }else if(data.getCode() == 206){
                    App.getInstance().toast("余额不足");
                }else{
                    App.getInstance().toast("购买失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                App.getInstance().toast("购买失败");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is taken as an address pick; data must carry a "receiverInfo" entry, as
        // the row tap in ReceiverInfoListActivity sets.
        if(resultCode == RESULT_OK){
            ReceiverInfo receiverInfo = (ReceiverInfo)data.getSerializableExtra("receiverInfo");
            consigneeId = receiverInfo.getConsigneeId();
            receiverAddress.setText(receiverInfo.getAddress());
        }
    }

    /**
     * Fetches the same consignee list as ReceiverInfoListActivity into receiverInfoList; non-200
     * codes and failures leave the field unchanged.
     */
    private void loadReceiverAddress(){
        RestService.getService().loadConsigneeList(App.getInstance().getLoginUserId(), new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.getCode() == 200) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ReceiverInfo>>() {
                    }.getType();
                    receiverInfoList = gson.fromJson(data.getData(), type);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }
}
