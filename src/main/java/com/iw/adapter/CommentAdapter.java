/*
 * Binds comments on an item. Each row shows the avatar, loaded by Universal Image Loader with the
 * app's options, the nick, the formatted creation time, and the comment text with a reply prefix
 * when it answers another user. The avatar and the whole row container always carry the row
 * position as tag and use the shared listener. The delete button is shown, tagged and wired only
 * on comments by the logged-in user.
 */
package com.iw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.Comment;
import com.iw.utils.IWTimeUtils;
import com.iw.widget.round_imageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends SimpleBaseAdapter<Comment> {


    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CommentAdapter(Context context, List<Comment> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_comment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        Comment comment = data.get(position);

        RoundedImageView headpicView = holder.getView(R.id.headpic);
        TextView nickView = holder.getView(R.id.nick);
        TextView timeView = holder.getView(R.id.time);
        TextView contentView = holder.getView(R.id.content);
        ImageView deleteBtn = holder.getView(R.id.delete_btn);

        View container = holder.getView(R.id.container);

        ImageLoader.getInstance().displayImage(comment.getSmallHeadIcon(), headpicView, App.getInstance().universialOptions());

        nickView.setText(comment.getNick());

        timeView.setText(IWTimeUtils.getFormatTime(comment.getCreateTime()));

        // With parent nick "A" and content "ok", the row reads 回复A : ok. An empty or null parent
        // nick shows the content alone.
        if(!TextUtils.isEmpty(comment.getParentCommentNick())) {
            contentView.setText("回复" + comment.getParentCommentNick() + " : " + comment.getContent());
        } else {
            contentView.setText(comment.getContent());
        }

        // comment.getUserId() must not be null, or this throws. Only a match with App.getLoginUserId
        // shows the delete button.
        if(comment.getUserId().equals(App.getInstance().getLoginUserId())) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setTag(position);
            deleteBtn.setOnClickListener(clickListener);
        } else {
            // A hidden delete button keeps the tag and listener from its last row, but a view that
            // is GONE cannot be tapped.
            deleteBtn.setVisibility(View.GONE);
        }

        headpicView.setTag(position);
        headpicView.setOnClickListener(clickListener);
        container.setTag(position);
        container.setOnClickListener(clickListener);

        return convertView;

    }
}
