/*
 * Renders each crowdfunding entry as a list row with the project name in square brackets above a
 * wide cover image. The screen width is read once in the constructor. Every row's image is sized
 * from it to a 16:9 box before Picasso loads the icon URL, so rows keep a fixed height while
 * images are still loading.
 */
package com.iw.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.Crowdfunding;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 众筹adapter（大图）
 */
public class CrowdfundingAdapter2 extends SimpleBaseAdapter<Crowdfunding>{
    private int screenWidth;
    private int screenHeight;
    public CrowdfundingAdapter2(Context context, List<Crowdfunding> data) {
        super(context, data);

        // Screen size is captured once, when the adapter is built; getItemView reads only the
        // width.
        DisplayMetrics dm =context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_crowdfunding2;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Crowdfunding crowdfunding = data.get(position);
        TextView name = holder.getView(R.id.name);
        ImageView image = holder.getView(R.id.image);

        name.setText("["+crowdfunding.getCrowdfundingName()+"]");
        //更改大小
        int height = screenWidth*9/16;//根据屏幕的宽和16:9的比例算出高度
        // The cast requires the image's parent in the item layout to be a FrameLayout; any other
        // parent type makes it throw ClassCastException.
        FrameLayout.LayoutParams linearParams =(FrameLayout.LayoutParams) image.getLayoutParams();
        linearParams.height=height;
        image.setLayoutParams(linearParams);

        Picasso.with(context).load(crowdfunding.getIcon()).into(image);
        return convertView;
    }

}
