/*
 * Binds crowdfunding projects the user supported to rows showing a cover, the name, a progress bar
 * with its percentage, remaining days and a status line. The binding is the same as for created
 * projects, uses the same layout, and reads the same fields from MySupportCf.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.MySupportCf;
import com.iw.widget.numberprogressbar.NumberProgressBar;

import java.util.List;

public class MySupportCfListAdapter extends SimpleBaseAdapter<MySupportCf> {
    public MySupportCfListAdapter(Context context, List<MySupportCf> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_my_support_cf;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        MySupportCf mySupportCf = data.get(position);
        ImageView image = holder.getView(R.id.image);
        NumberProgressBar numberProgressBar = holder.getView(R.id.number_progress_bar);
        TextView haveAmountPrecent = holder.getView(R.id.haveAmountPrecent);
        TextView name = holder.getView(R.id.name);
        TextView surplusDay = holder.getView(R.id.surplusDay);
        TextView isSucced = holder.getView(R.id.isSucced);

        App.getInstance().picasso(mySupportCf.getIcon()).into(image);

        //进度
        int percent = (int) (mySupportCf.getHaveAmount() * 100L / mySupportCf.getAmount());
        numberProgressBar.setProgress(percent);
        haveAmountPrecent.setText("已完成" + percent + "%");

        name.setText(mySupportCf.getCrowdfundingName());

        // The days field is a string and is parsed here. A negative count, for a project past its
        // end, is shown as 0 days.
        int surplusDay_ = Integer.valueOf(mySupportCf.getSurplusDay());
        surplusDay.setText(surplusDay_ > 0 ? "剩余天数：" + surplusDay_ + "天" : "剩余天数：" + "0天");

        //众筹项目状态 Y成功 N失败 W审核中
        if (mySupportCf.getIsLive().equals("W")) {
            isSucced.setText("项目状态：审核中");
        } else if (mySupportCf.getIsLive().equals("N")) {
            isSucced.setText("项目状态：审核未通过");
        } else if (mySupportCf.getIsLive().equals("Y")) {

            //众筹操作状态 Y成功 N失败
            if (mySupportCf.getIsFinish().equals("Y")) {
                isSucced.setText(mySupportCf.getIsSucceed().equals("N") ? "项目状态：筹集失败" : "项目状态：筹集成功并结束");
            } else {
                isSucced.setText(mySupportCf.getIsSucceed().equals("N") ? "项目状态：筹集中" : "项目状态：筹集成功");
            }
        }

        return convertView;
    }
}
