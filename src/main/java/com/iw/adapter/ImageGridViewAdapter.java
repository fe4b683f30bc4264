/*
 * Backs the multi-image grid inside a post. Each cell is a square image view that loads the
 * image's small URL, resized to 120 by 120 pixels and centre-cropped so that every cell looks
 * uniform whatever the source's aspect ratio.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.ImageText;
import com.iw.widget.SquaredImageView;

import java.util.List;

/**
 * 九宫格adapter
 */
public class ImageGridViewAdapter extends SimpleBaseAdapter<ImageText.Image> {
    public ImageGridViewAdapter(Context context, List<ImageText.Image> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.gridview_item_square;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageText.Image image = data.get(position);
        SquaredImageView imageView = holder.getView(R.id.image);
        // The view is tagged with the same small-image URL it displays, so a click handler can
        // recover which image was tapped.
        imageView.setTag(image.getSmall());
        App.getInstance().picasso(image.getSmall()).resize(120, 120).centerCrop().into(imageView);

        return convertView;
    }

}
