/*
 * Binds one row per Crowdfunding project. Each row shows the name, intro, cover image and days
 * left, plus a progress bar captioned with the target amount and the share already raised. The
 * amount fields are numeric strings parsed with Integer.valueOf, so a non-numeric value throws
 * NumberFormatException while the row is bound.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.Crowdfunding;
import com.iw.widget.numberprogressbar.NumberProgressBar;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CrowdfundingAdapter extends SimpleBaseAdapter<Crowdfunding> {

    public CrowdfundingAdapter(Context context, List<Crowdfunding> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_crowdfunding;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        Crowdfunding crowdfunding = data.get(position);
        TextView name = holder.getView(R.id.name);
        TextView content = holder.getView(R.id.content);
        ImageView image = holder.getView(R.id.image);
        NumberProgressBar numberProgressBar = holder.getView(R.id.number_progress_bar);
        TextView numberProgressBarTv = holder.getView(R.id.number_progress_bar_tv);
        TextView suplusDay = holder.getView(R.id.surplusDay);

        name.setText(crowdfunding.getCrowdfundingName());
        content.setText(crowdfunding.getIntro());
        Picasso.with(context).load(crowdfunding.getIcon()).into(image);
        // getSurplusDay is placed as-is between the prefix and suffix, so 5 reads 还剩5天.
        suplusDay.setText("还剩" + crowdfunding.getSurplusDay() + "天");
        // The percentage is computed in whole numbers, in long so that a large haveAmount does not
        // overflow when multiplied by 100. With haveAmount 2500 and amount 10000 it gives 25. An
        // amount of 0 throws ArithmeticException.
        int crowdfundingPercent = (int) (Integer.valueOf(crowdfunding.getHaveAmount()) * 100L / Integer.valueOf(crowdfunding.getAmount()));
        numberProgressBar.setProgress(crowdfundingPercent);
        // The target is divided by 100 as an integer, so both 10000 and 10050 show as 100; the
        // percent is the value computed above.
        numberProgressBarTv.setText("众筹" + Integer.valueOf(crowdfunding.getAmount()) / 100 + "/已筹集" + crowdfundingPercent + "%");
        return convertView;
    }
}
