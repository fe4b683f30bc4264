/*
 * Binds one row per AMLike in the same way as the comment rows: the liker's avatar, nick and
 * formatted time, then a preview of the liked item. The image and text shown in that preview
 * depend on getLikeVoType, and there is no reply button or parent line. Only the avatar and the
 * preview container are clickable. Both carry the row position as tag and use the listener given
 * to setClickListener, which is read as each row is bound.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.AMLike;
import com.iw.emoji.ExpressionUtil;
import com.iw.utils.IWTimeUtils;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AMLikeAdapter extends SimpleBaseAdapter<AMLike> {

    /**
     * Null until setClickListener is called, and rows bound while it is null get no click handler.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AMLikeAdapter(Context context, List<AMLike> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_am_like;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        AMLike amLike = data.get(position);

        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);
        TextView time = holder.getView(R.id.time);
        ImageView image = holder.getView(R.id.image);
        TextView imgcontent = holder.getView(R.id.imgcontent);
        TextView columnName = holder.getView(R.id.column_name);
        View imgcontentContainer = holder.getView(R.id.imgcontent_container);

        Picasso.with(context).load(amLike.getLikeHeadPic()).into(headpic);
        nick.setText(amLike.getLikeNick());
        time.setText(IWTimeUtils.getFormatTime(amLike.getDate()));

        // Values other than 0, 1 and 2 set nothing in the preview, so a reused row keeps its
        // earlier image and text.
        final int type = amLike.getLikeVoType();
        if (type == 0) {        // image and text
            Picasso.with(context).load(amLike.getImage()).into(image);
            imgcontent.setText(ExpressionUtil.prase(context, amLike.getImgContent()));
            columnName.setText(amLike.getColumnName());
            image.setVisibility(View.VISIBLE);
            imgcontent.setVisibility(View.VISIBLE);
        } else if (type == 1) {        // text only
            imgcontent.setText(ExpressionUtil.prase(context, amLike.getImgContent()));
            columnName.setText(amLike.getColumnName());
            image.setVisibility(View.GONE);
            imgcontent.setVisibility(View.VISIBLE);
        } else if (type == 2) {        // image only
            Picasso.with(context).load(amLike.getImage()).into(image);
            columnName.setText(amLike.getColumnName());
            image.setVisibility(View.VISIBLE);
            imgcontent.setVisibility(View.GONE);
        }

        // The position tags let the one shared listener tell rows apart; without them a click
        // could not be tied to an item in data.
        headpic.setTag(position);
        imgcontentContainer.setTag(position);

        headpic.setOnClickListener(clickListener);
        imgcontentContainer.setOnClickListener(clickListener);
        return convertView;

    }
}
