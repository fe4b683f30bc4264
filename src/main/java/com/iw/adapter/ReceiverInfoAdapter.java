/*
 * Binds each ReceiverInfo to a row whose text combines name, mobile and address, with delete and
 * edit buttons. Both buttons share one caller-supplied listener and carry the row position as
 * their tag.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.ReceiverInfo;

import java.util.List;

public class ReceiverInfoAdapter extends SimpleBaseAdapter<ReceiverInfo> {


    private View.OnClickListener onClickListener;

    /**
     * The listener is applied during each bind, so it has to be set before rows are drawn for the
     * buttons to respond.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ReceiverInfoAdapter(Context context, List<ReceiverInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_receiverinfo;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ReceiverInfo receiverInfo = data.get(position);

        TextView content = holder.getView(R.id.content);
        TextView deleteBtn = holder.getView(R.id.delete_btn);
        TextView editBtn = holder.getView(R.id.edit_btn);

        // Name and mobile are joined by two spaces on the first line and the address goes on the
        // second, giving for example "name  mobile\naddress".
        content.setText(receiverInfo.getConsigneeName() + "  " + receiverInfo.getMobile() + "\n" + receiverInfo.getAddress());
        // Both buttons get the same listener and the same position tag, so the listener must tell
        // delete from edit by the clicked view's id.
        deleteBtn.setTag(position);
        deleteBtn.setOnClickListener(onClickListener);
        editBtn.setTag(position);
        editBtn.setOnClickListener(onClickListener);
        return convertView;
    }
}
