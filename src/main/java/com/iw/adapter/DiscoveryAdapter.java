/*
 * Binds discovery columns to list rows showing a name, a title and an icon, with an optional
 * section header above the row. One click listener, supplied through setClickListener, serves both
 * the row body and the header's "more" label. Each of these views carries its row position as a
 * tag, so the listener can find the column in the data list.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.DiscoveryColumn;

import java.util.List;

public class DiscoveryAdapter extends SimpleBaseAdapter<DiscoveryColumn> {
    /**
     * Shared handler for body and "more" clicks; it has to tell them apart by the clicked view,
     * since both carry the same position tag.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public DiscoveryAdapter(Context context,List<DiscoveryColumn> data) {
        super(context,data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_discovery_column;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        DiscoveryColumn column = data.get(position);
        View content = holder.getView(R.id.content);
        TextView name = holder.getView(R.id.name);
        TextView title = holder.getView(R.id.title);
        ImageView icon = holder.getView(R.id.view_index_item01_left);
        View splitContainer = holder.getView(R.id.spilt);

        TextView splitTitle = holder.getView(R.id.split_title);
        TextView splitMore = holder.getView(R.id.split_more);

        name.setText(column.getName());
        title.setText(column.getTitle());
        // Rows are recycled, so both branches set the header's visibility; the "more" tag is
        // refreshed only when the header is shown.
        if(column.isSplit()){
            splitContainer.setVisibility(View.VISIBLE);
            splitTitle.setText(column.getSplitTitle());
            splitMore.setTag(position);

        }else{
            splitContainer.setVisibility(View.GONE);
        }

        // Attached on every bind, so a listener passed to setClickListener reaches only rows bound
        // after that call.
        splitMore.setOnClickListener(clickListener);
        content.setTag(position);
        content.setOnClickListener(clickListener);

        App.getInstance().picasso(column.getIcon()).into(icon);

        return convertView;
    }
}
