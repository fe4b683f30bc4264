/*
 * Binds user search results to friend-list rows, showing each user's nickname, a major or
 * university line and an avatar loaded through App's picasso helper. Views come from the row
 * holder on every bind.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.User;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.List;

public class SearchUserAdapter extends SimpleBaseAdapter<User> {

	@InjectView(R.id.headpic)
	RoundedImageView headpic;
	@InjectView(R.id.nick)
	TextView nick;
	@InjectView(R.id.info)
	TextView info;

	public SearchUserAdapter(Context context, List<User> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.listview_item_myfriend;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		User user = data.get(position);
		// These locals shadow the injected fields of the same names; getItemView never reads the
		// fields.
		RoundedImageView headpic = holder.getView(R.id.headpic);
		TextView nick = holder.getView(R.id.nick);
		TextView info = holder.getView(R.id.info);
		nick.setText(user.getNick());
		// Falls back to the university name only when the major is null; an empty major is still
		// shown.
		info.setText(user.getMajorsName() == null ? user.getUniversityName()
				: user.getMajorsName());
		App.getInstance().picasso(user.getSmallHeadIcon()).into(headpic);
		return convertView;
	}

}
