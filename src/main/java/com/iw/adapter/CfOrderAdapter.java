/*
 * Lists the orders of a crowdfunding project, showing each buyer's avatar, nick and one status
 * button. deliveryway sets what the button means. With 0 (delivery), an undelivered order gets an
 * active button wired to the shared listener. With 1 (verification), the button only shows state
 * and is always disabled. Each branch resets text, colours, border and enabled state, because a
 * reused row may still carry another order's look. The button carries the row position as tag.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.CfOrder;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class CfOrderAdapter extends SimpleBaseAdapter<CfOrder> {

    View.OnClickListener clickListener;
    /**
     * Stays 0 unless the three-argument constructor sets it. Values other than 0 and 1 leave the
     * button as the layout or a reused row left it.
     */
    int deliveryway = 0;

    public CfOrderAdapter(Context context, List<CfOrder> data) {
        super(context, data);
    }

    public CfOrderAdapter(Context context, List<CfOrder> data, int deliveryway) {
        super(context, data);
        this.deliveryway = deliveryway;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_cf_order;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        CfOrder cfOrder = data.get(position);

        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);
        FancyButton send = holder.getView(R.id.send_btn);

        App.getInstance().picasso(cfOrder.getSmallHeadIcon()).into(headpic);
        nick.setText(cfOrder.getNick());
        send.setTag(position);

        // 发货
        if (deliveryway == 0) {
            // Only the exact string "N" counts as undelivered. Any other value shows the delivered
            // state, and a null value throws.
            if (cfOrder.getIsDeliver().equals("N")) {
                send.setText("我要发货");
                // The layout's look, which a reused row that showed a delivered order has lost.
                send.setTextColor(context.getResources().getColor(R.color.white));
                send.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
                send.setBorderWidth(0);
                send.setEnabled(true);
                send.setOnClickListener(clickListener);
            } else {
                send.setText("已发货");
                send.setTextColor(context.getResources().getColor(R.color.gray_bg));
                send.setBackgroundColor(context.getResources().getColor(R.color.white));
                send.setBorderWidth(1);
                send.setBorderColor(context.getResources().getColor(R.color.gray_bg));

                send.setEnabled(false);
                // Clearing the listener as well as disabling the button keeps an earlier row's
                // handler from firing on this order.
                send.setOnClickListener(null);
            }
        } else if (deliveryway == 1) {      // 验证
            // Both verification states use the same gray, disabled look and differ only in their
            // text.
            if (cfOrder.getIsDeliver().equals("N")) {   // 未验证
                send.setText("待验证");
                send.setTextColor(context.getResources().getColor(R.color.gray_bg));
                send.setBackgroundColor(context.getResources().getColor(R.color.white));
                send.setBorderWidth(1);
                send.setBorderColor(context.getResources().getColor(R.color.gray_bg));

                send.setEnabled(false);
                send.setOnClickListener(null);
            } else {        // 已验证
                send.setText("已验证");
                send.setTextColor(context.getResources().getColor(R.color.gray_bg));
                send.setBackgroundColor(context.getResources().getColor(R.color.white));
                send.setBorderWidth(1);
                send.setBorderColor(context.getResources().getColor(R.color.gray_bg));

                send.setEnabled(false);
                send.setOnClickListener(null);
            }
        }
        return convertView;
    }
}
