/*
 * Turns crowdfunding reward entries into list rows showing the price, any quota, the delivery
 * terms and a support button. Amounts are parsed from strings and divided by 100 with integer
 * division before display. One click listener, supplied through setOnClickListener, is shared by
 * every row's image and by each support button that is still available. Rows tag those views with
 * their position so the listener can look the entry up. The listener is read while a row is bound,
 * so rows bound before setOnClickListener is called get a null listener. The isFinish flag is
 * fixed at construction and disables every support button.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.CrowdfundingDetail;
import com.iw.bean.CrowdfundingDetail.CrowdfundingRewardEntity;

import java.util.List;

public class RewardAdapter extends SimpleBaseAdapter<CrowdfundingDetail.CrowdfundingRewardEntity> {
    /**
     * Shared listener for images and available support buttons; read on each bind, not stored per
     * row.
     */
    private View.OnClickListener onClickListener;
    private boolean isFinish = false;

    public RewardAdapter(Context context, List<CrowdfundingRewardEntity> data, boolean isFinish) {
        super(context, data);
        this.isFinish = isFinish;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_return;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CrowdfundingRewardEntity crowdfundingRewardEntity = data.get(position);
        TextView rewardAmount = holder.getView(R.id.rewardAmount);
        TextView details = holder.getView(R.id.details);
        ImageView image = holder.getView(R.id.image);
        TextView deliveryWay = holder.getView(R.id.delivery_way);
        TextView deliveryAmount = holder.getView(R.id.delivery_amount);
        TextView pickupAddress = holder.getView(R.id.pickup_address);
        TextView deliveryDays = holder.getView(R.id.deliveryDays);
        TextView supportPeopleNum = holder.getView(R.id.supportPeopleNum);
        TextView supportBtn = holder.getView(R.id.support_btn);
        // Integer division drops the remainder, so "1999" shows as ¥19; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        String amount = "¥" + (Integer.valueOf(crowdfundingRewardEntity.getRewardAmount()) / 100);
        // A peopleNum of "0" means no quota; for peopleNum "50" and surplusNum "3" the text is
        // "(限额50份，剩余3份)".
        String personNum = crowdfundingRewardEntity.getPeopleNum().equals("0") ? "(不限额)" : "(限额" + crowdfundingRewardEntity.getPeopleNum() + "份，剩余"
                + crowdfundingRewardEntity.getSurplusNum() + "份)";
        rewardAmount.setText(amount + " " + personNum);
        details.setText(crowdfundingRewardEntity.getDetails());
        App.getInstance().picasso(crowdfundingRewardEntity.getSmall()).into(image);

        // Only "0" means courier delivery; any other value is treated as self-pickup. Each branch
        // sets both views' visibility because a recycled row may still carry the other branch's
        // settings.
        if (crowdfundingRewardEntity.getDeliveryway().equals("0")) {
            deliveryWay.setText("配送方式: 快递");
            // A delivery amount of "0" shows free shipping; otherwise it is divided like the
            // price, so "500" shows 5元.
            String deliveryPrice = crowdfundingRewardEntity.getDeliveryAmount().equals("0") ? "配送费用: 免运费" : "配送费用: "
                    + (Integer.valueOf(crowdfundingRewardEntity.getDeliveryAmount()) / 100) + "元";
            deliveryAmount.setText(deliveryPrice);
            deliveryAmount.setVisibility(View.VISIBLE);
            pickupAddress.setVisibility(View.GONE);
        } else {
            deliveryWay.setText("配送方式: 自取");
            pickupAddress.setText("自取地址: " + crowdfundingRewardEntity.getPickupAddress());
            pickupAddress.setVisibility(View.VISIBLE);
            deliveryAmount.setVisibility(View.GONE);
        }
        deliveryDays.setText("预计回报发送时间: 项目成功结束后" + crowdfundingRewardEntity.getDeliveryDays() + "天内");
        supportPeopleNum.setText(crowdfundingRewardEntity.getSupportPeopleNum() + "人已支持");
        supportBtn.setText("支持" + (Integer.valueOf(crowdfundingRewardEntity.getRewardAmount()) / 100) + "元");

        // Finished projects get a grey, disabled button whatever the remaining count.
        if (isFinish) {
            supportBtn.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
            supportBtn.setTextColor(context.getResources().getColor(R.color.gray_text));
            supportBtn.setEnabled(false);

        } else {
            // Colours and the enabled state are reset here because a recycled row may have been
            // greyed out.
            supportBtn.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
            supportBtn.setTextColor(context.getResources().getColor(R.color.white));
            supportBtn.setEnabled(true);

            // A reward counts as sold out only when it has a quota and surplusNum is 0 or less.
            // The button stays enabled with white text but shows a toast instead of calling the
            // shared listener.
            if (Integer.valueOf(crowdfundingRewardEntity.getSurplusNum()) <= 0 && !crowdfundingRewardEntity.getPeopleNum().equals("0")) {
                supportBtn.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
                supportBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        App.getInstance().toast("该回报剩余0份");
                    }
                });

            } else {
                // The position tag lets the shared listener find this entry in the data list.
                supportBtn.setTag(position);
                supportBtn.setOnClickListener(onClickListener);
            }
        }

        // The image is always clickable, even for finished projects or sold-out rewards.
        image.setTag(position);
        image.setOnClickListener(onClickListener);
        return convertView;
    }
}
