/*
 * Lists friends, with a rounded head picture loaded through the app's Picasso helper, the
 * nickname, and one line of detail text.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.Friend;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.List;

public class FriendAdapter extends SimpleBaseAdapter<Friend> {

    public FriendAdapter(Context context, List<Friend> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_myfriend;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Friend friend = data.get(position);
        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);
        TextView info = holder.getView(R.id.info);

        nick.setText(friend.getNick());
        // Only a null majors name falls back to the university name. An empty majors name is shown
        // as it is, which leaves the line blank.
        info.setText(friend.getMajorsName() == null ? friend.getUniversityName() : friend.getMajorsName());


        App.getInstance().picasso(friend.getSmallHeadIcon()).into(headpic);

        return convertView;
    }
}
