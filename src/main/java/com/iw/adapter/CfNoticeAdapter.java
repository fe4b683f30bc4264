/*
 * Binds crowdfunding notices. Every row shows the icon, project name, time and notice text. When
 * the adapter is built with type 1, a purchase notice adds a line with the share count and total
 * amount, and a finished-project notice hides that line. Any other type hides the line on every
 * row.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.CrowdfundingNotice;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CfNoticeAdapter extends SimpleBaseAdapter<CrowdfundingNotice> {

    /**
     * The only constructor sets this field, so the default of 1 is always overwritten.
     */
    private int type = 1;

    public CfNoticeAdapter(Context context, List<CrowdfundingNotice> data, int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_cf_notice;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        CrowdfundingNotice notice = data.get(position);

        RoundedImageView icon = holder.getView(R.id.icon);
        TextView cfName = holder.getView(R.id.crowdfunding_name);
        TextView time = holder.getView(R.id.time);
        TextView content1 = holder.getView(R.id.content1);
        TextView content2 = holder.getView(R.id.content2);

        Picasso.with(context).load(notice.getIcon()).into(icon);
        cfName.setText(notice.getCrowdfundingName());
        time.setText(notice.getTime());

        if (type == 1) {
            // getCommand must not be null. A type-1 notice whose command matches neither string
            // leaves content1 as a reused row had it.
            if (notice.getCommand().equals("crowdfundingBuySuccess2Supporter")) {  //支持
                // The multiply runs before the integer division. With rewardAmount "1050" and
                // orderNum "3", the result is 3150 / 100 = 31. Non-numeric strings throw
                // NumberFormatException.
                int amount = Integer.valueOf(notice.getRewardAmount()) * Integer.valueOf(notice.getOrderNum()) / 100;
                content1.setText("份数：" + notice.getOrderNum() + "份" + "  金额：" + amount + "元");
                content1.setVisibility(View.VISIBLE);
            } else if (notice.getCommand().equals("todayFinishCrowdfunding2Supporter")) { //众筹结束
                content1.setVisibility(View.GONE);
            }
        } else {
            content1.setVisibility(View.GONE);
        }

        content2.setText(notice.getNotice_content());
        return convertView;
    }
}
