/*
 * Lists tags as selectable rows; each Tag's isChecked flag drives the row's pressed look. setCheck
 * flips one tag's flag and refreshes the list, and getChecked gathers the currently selected tags.
 * Selection lives in the Tag objects themselves, so it is shared with whoever else holds that
 * list.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends SimpleBaseAdapter<Tag> {

	public TagAdapter(Context context, List<Tag> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.listview_item_common;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		Tag type = data.get(position);
		TextView content = holder.getView(R.id.content);
		content.setText(type.getTagName());
		// The pressed state stands in for a checked mark and is set both ways, since a recycled
		// row may have been pressed.
		if (type.isChecked()) {
			content.setPressed(true);
		} else {
			content.setPressed(false);
		}
		return convertView;
	}

	public void setCheck(int position) {
		boolean isChecked = data.get(position).isChecked();
		if (isChecked) {
			data.get(position).setIsChecked(false);
		} else {
			data.get(position).setIsChecked(true);
		}
		// Redraws the rows so the changed pressed state appears.
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list in data order, empty when nothing is checked.
	 */
	public List<Tag> getChecked() {
		List<Tag> list = new ArrayList<Tag>();
		for (Tag tag : data) {
			if (tag.isChecked()) {
				list.add(tag);
			}
		}
		return list;
	}

}
