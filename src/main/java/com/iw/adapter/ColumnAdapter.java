/*
 * Binds one row per Column with its name, title and icon, loading the icon through the app's
 * picasso helper from the URL the Column holds. The rows have no click handling of their own.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.Column;

import java.util.List;

public class ColumnAdapter extends SimpleBaseAdapter<Column> {

    public ColumnAdapter(Context context, List<Column> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_column;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        // There is no type switch or visibility change, so every row fills the same three views.
        Column column = data.get(position);
        TextView name = holder.getView(R.id.name);
        TextView title = holder.getView(R.id.title);
        ImageView icon = holder.getView(R.id.view_index_item01_left);

        name.setText(column.getName());
        title.setText(column.getTitle());
        App.getInstance().picasso(column.getIcon()).into(icon);
        return convertView;

    }
}
