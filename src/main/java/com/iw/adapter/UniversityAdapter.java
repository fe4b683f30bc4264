/*
 * Shows each University as a row containing only its name. Layout choice and view recycling are
 * left to SimpleBaseAdapter.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.University;

import java.util.List;

public class UniversityAdapter extends SimpleBaseAdapter<University> {

	public UniversityAdapter(Context context, List<University> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.listview_item_university;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// The position is used directly as an index into data, so it must be within the list's
		// bounds.
		University university = data.get(position);
		TextView universityNameView = holder.getView(R.id.universityName);
		universityNameView.setText(university.getUniversityName());
		return convertView;
	}

}
