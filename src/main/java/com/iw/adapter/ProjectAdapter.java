/*
 * Shows project rows that use the listview_item_project layout without binding any item data into
 * them.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;

import com.iw.app.R;
import com.iw.bean.Project;

import java.util.List;

public class ProjectAdapter extends SimpleBaseAdapter<Project>{
	
	public ProjectAdapter(Context context, List<Project> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.listview_item_project;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		return convertView;
	}

	@Override
	public int getCount() {
		// Reports ten rows whatever the data list holds, so the row count does not depend on the
		// list's size.
		return 10;
	}

}
