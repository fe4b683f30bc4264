/*
 * Binds the user's support orders: total, share count, reward details, delivery time frame, unit
 * price, shipping state and time. The reward's delivery way picks between two sections. For
 * pick-up, the row shows the pick-up address and a QR button that opens QrcodeOfMeActivity with
 * the order's ids and auth code. Otherwise it shows the consignee and address, plus the express
 * number once shipped. The complaint button, tagged with the row position, goes to a handler set
 * from outside.
 */
package com.iw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iw.activity.me.QrcodeOfMeActivity;
import com.iw.app.R;
import com.iw.bean.MySupportOrder;
import com.iw.utils.IWTimeUtils;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class MySupportOrderAdapter extends SimpleBaseAdapter<MySupportOrder> {
    /**
     * Receives complaint clicks only; the position tag identifies the order.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MySupportOrderAdapter(Context context, List<MySupportOrder> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_mysupport_order;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final MySupportOrder mySupportOrder = data.get(position);
        TextView name = holder.getView(R.id.name);
        TextView address = holder.getView(R.id.address);
        TextView amount = holder.getView(R.id.amount);        //总价
        TextView supportCount = holder.getView(R.id.support_count);//选择的份数
        TextView rewardContent = holder.getView(R.id.reward_content);
        TextView deliveryDyas = holder.getView(R.id.deliveryDyas);
        TextView rewardAmount = holder.getView(R.id.rewardAmount);     //项目金额
        TextView orderState = holder.getView(R.id.order_state);
        TextView time = holder.getView(R.id.time);

        View pickupContainer = holder.getView(R.id.pickup_container);
        View deliveryContainer = holder.getView(R.id.delivery_container);
        //自提
        TextView pickupAddress = holder.getView(R.id.pickup_address);

        //配送
        TextView expressNum = holder.getView(R.id.expressNum);
        FancyButton complaintsBtn = holder.getView(R.id.complaints_btn);
        View expressNumContainer = holder.getView(R.id.expressNum_container);

        View pickupQrcode = holder.getView(R.id.pickup_qrcode);

        amount.setText("¥" + mySupportOrder.getAmount() / 100 + "元");

        supportCount.setText(mySupportOrder.getNum() + "份");
        rewardContent.setText(mySupportOrder.getCrowdfundingReward().getDetails());
        deliveryDyas.setText("项目成功结束后" + mySupportOrder.getCrowdfundingReward().getDeliveryDays() + "天内");
        // Integer division drops the remainder, so a reward amount of 1999 shows as "回报单价 ¥19".
        rewardAmount.setText("回报单价 ¥" + Integer.valueOf(mySupportOrder.getCrowdfundingReward().getRewardAmount()) / 100);

        // isDeliver Y drives this label and, for delivery orders, whether the express number is
        // shown.
        orderState.setText(mySupportOrder.getIsDeliver().equals("Y") ? "已发货" : "待发货");
        time.setText(IWTimeUtils.getFormatTime(mySupportOrder.getCreateTime()));

//        Deliveryway 1自提  2配送
        if (mySupportOrder.getCrowdfundingReward().getDeliveryway().equals("1")) {
            pickupContainer.setVisibility(View.VISIBLE);
            pickupQrcode.setVisibility(View.VISIBLE);
            deliveryContainer.setVisibility(View.GONE);

            pickupAddress.setText(mySupportOrder.getCrowdfundingReward().getPickupAddress());

            // A new listener is made on each bind and captures this row's order, so a recycled row
            // opens the QR screen for the order it now shows.
            pickupQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, QrcodeOfMeActivity.class);
                    // The extras are keyed by plain strings, which the receiving activity must
                    // read under exactly these names.
                    intent.putExtra("crowdfundingOrderId",mySupportOrder.getCrowdfundingOrderId());
                    intent.putExtra("crowdfundingId",mySupportOrder.getCrowdfundingId());
                    intent.putExtra("authCode",mySupportOrder.getAuthCode());
                    intent.putExtra("type",QrcodeOfMeActivity.TYPE_PICKUP);
                    context.startActivity(intent);
                }
            });
        } else {
            pickupQrcode.setVisibility(View.GONE);
            pickupContainer.setVisibility(View.GONE);
            deliveryContainer.setVisibility(View.VISIBLE);

            //IsDeliver 是否有快递信息Y有 N没有
            if (mySupportOrder.getIsDeliver().equals("Y")) {
                expressNum.setText(mySupportOrder.getExpressNumber());
                expressNumContainer.setVisibility(View.VISIBLE);
            } else {
                expressNumContainer.setVisibility(View.GONE);
            }

            // The consignee name and mobile number are joined with a single space.
            name.setText(mySupportOrder.getConsigneeName() + " " + mySupportOrder.getMobile());
            address.setText(mySupportOrder.getAddress());
        }

        // Set after both branches, so every row, whether pick-up or delivery, carries its current
        // position.
        complaintsBtn.setTag(position);
        complaintsBtn.setOnClickListener(clickListener);

        return convertView;
    }
}
