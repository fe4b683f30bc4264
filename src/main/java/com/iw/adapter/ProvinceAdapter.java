/*
 * Lists Province entries by writing each province name into a row of the university list-item
 * layout. That layout is reused, which is why the target view id is universityName.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.Province;

import java.util.List;

public class ProvinceAdapter extends SimpleBaseAdapter<Province> {

    public ProvinceAdapter(Context context, List<Province> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_university;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Province province = data.get(position);
        TextView name = holder.getView(R.id.universityName);
        name.setText(province.getProvinceName());
        return convertView;
    }
}
