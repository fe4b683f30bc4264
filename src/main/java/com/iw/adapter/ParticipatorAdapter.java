/*
 * Binds each User to a participant row showing the small head icon and nick.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.User;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ParticipatorAdapter extends SimpleBaseAdapter<User> {

    public ParticipatorAdapter(Context context, List<User> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_participator;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        User user = data.get(position);

        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);

        // Loads the avatar through Picasso.with on the adapter's context, whereas the other
        // adapters here use the App picasso helper.
        Picasso.with(context).load(user.getSmallHeadIcon()).into(headpic);
        nick.setText(user.getNick());
        return convertView;
    }

}
