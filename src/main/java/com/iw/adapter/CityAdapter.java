/*
 * Shows each City's name in a one-line row, reusing the university list's row layout and its
 * universityName text view.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.City;

import java.util.List;

public class CityAdapter extends SimpleBaseAdapter<City> {

    public CityAdapter(Context context, List<City> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        // This layout is shared with the university list, so changing it changes both lists.
        return R.layout.listview_item_university;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {


        City city = data.get(position);

        TextView name = holder.getView(R.id.universityName);

        name.setText(city.getCityName());


        return convertView;

    }
}
