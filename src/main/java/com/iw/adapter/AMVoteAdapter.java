/*
 * Binds one row per AMVote. Each row shows the voter's avatar, nick and formatted time, a line
 * naming the option they chose, and the voted item's content and column name. Unlike the comment
 * and like rows there is no type switch, so every row fills the same views. The avatar and content
 * container are tagged with the row position and share the listener set through setClickListener.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.AMVote;
import com.iw.utils.IWTimeUtils;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AMVoteAdapter extends SimpleBaseAdapter<AMVote> {

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AMVoteAdapter(Context context, List<AMVote> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_am_vote;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        AMVote amVote = data.get(position);

        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);
        TextView time = holder.getView(R.id.time);
        TextView commentContent = holder.getView(R.id.commentContent);
        TextView imgcontent = holder.getView(R.id.imgcontent);
        TextView columnName = holder.getView(R.id.column_name);
        View imgcontentContainer = holder.getView(R.id.imgcontent_container);

        Picasso.with(context).load(amVote.getVoteHeadPic()).into(headpic);
        nick.setText(amVote.getVoteNick());
        time.setText(IWTimeUtils.getFormatTime(amVote.getDate()));
        // The option text is wrapped in square brackets after a fixed prefix, so option "A" reads
        // 投了[A].
        commentContent.setText("投了[" + amVote.getVoteOptionContent() + "]");
        imgcontent.setText(amVote.getContent());
        columnName.setText(amVote.getColumnName());

        headpic.setTag(position);
        imgcontentContainer.setTag(position);
        headpic.setOnClickListener(clickListener);
        imgcontentContainer.setOnClickListener(clickListener);
        return convertView;

    }

}
