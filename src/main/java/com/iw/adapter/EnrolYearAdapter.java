/*
 * Shows enrolment years as plain strings, reusing the university list row layout and putting each
 * year into its universityName text view.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;

import java.util.List;

public class EnrolYearAdapter extends SimpleBaseAdapter<String>{
    public EnrolYearAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_university;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Each string is shown exactly as stored, with no formatting.
        String enrolYear = data.get(position);
        TextView content = holder.getView(R.id.universityName);
        content.setText(enrolYear);
        return convertView;
    }
}
