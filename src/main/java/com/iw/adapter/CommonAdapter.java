/*
 * Shows a list of plain strings, one per row, in the content text view of a common row layout,
 * with no click handling or formatting.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;

import java.util.List;

public class CommonAdapter extends SimpleBaseAdapter<String> {

    public CommonAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_common;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        String str = data.get(position);
        TextView tv = holder.getView(R.id.content);
        tv.setText(str);
        return convertView;

    }
}
