/*
 * Binds each NearbyPeople entry to a row showing avatar, nick, university, a sex icon and a coarse
 * distance label. The raw distance is never shown: getItemView maps it into 100-meter steps below
 * 1000 and 1000-meter steps up to 5000, and anything beyond that gets one final label.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.NearbyPeople;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.List;

public class NearbyPeopleAdapter extends SimpleBaseAdapter<NearbyPeople> {

    public NearbyPeopleAdapter(Context context, List<NearbyPeople> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_nearby_people;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        NearbyPeople nearbyPeople = data.get(position);

        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);
        TextView university = holder.getView(R.id.university);
        ImageView sex = holder.getView(R.id.sex);
        TextView distance = holder.getView(R.id.distance);

        nick.setText(nearbyPeople.getNick());
        // Only the exact value "男" gets the male icon. Any other string gets the female icon, and
        // a null sex would throw.
        if (nearbyPeople.getSex().equals("男")) {
            sex.setImageResource(R.mipmap.icon_male);
        } else {
            sex.setImageResource(R.mipmap.icon_female);
        }
        university.setText(nearbyPeople.getUniversityName());
        App.getInstance().picasso(nearbyPeople.getSmallHeadIcon()).into(headpic);
        int dis = nearbyPeople.getDistance();

        // Each label names the upper bound of its bucket. 250 gives "300米以内", 1500 gives "2千米以内"
        // and 5000 or more gives "5千米以外". A negative value falls into the first bucket.
        if (dis < 100) {
            distance.setText("100米以内");
        } else if (dis >= 100 && dis < 200) {
            distance.setText("200米以内");
        } else if (dis >= 200 && dis < 300) {
            distance.setText("300米以内");
        } else if (dis >= 300 && dis < 400) {
            distance.setText("400米以内");
        } else if (dis >= 400 && dis < 500) {
            distance.setText("500米以内");
        } else if (dis >= 500 && dis < 600) {
            distance.setText("600米以内");
        } else if (dis >= 600 && dis < 700) {
            distance.setText("700米以内");
        } else if (dis >= 700 && dis < 800) {
            distance.setText("800米以内");
        } else if (dis >= 800 && dis < 900) {
            distance.setText("900米以内");
        } else if (dis >= 900 && dis < 1000) {
            // The 900–999 bucket is labelled with the 1-kilometer bound instead of "1000米".
            distance.setText("1千米以内");
        } else if (dis >= 1000 && dis < 2000) {
            distance.setText("2千米以内");
        } else if (dis >= 2000 && dis < 3000) {
            distance.setText("3千米以内");
        } else if (dis >= 3000 && dis < 4000) {
            distance.setText("4千米以内");
        } else if (dis >= 4000 && dis < 5000) {
            distance.setText("5千米以内");
        } else {
            distance.setText("5千米以外");
        }
        return convertView;
    }

}
