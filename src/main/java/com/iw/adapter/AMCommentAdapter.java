/*
 * Binds one notification row per AMComment. Each row shows the commenter's avatar, nick, formatted
 * time and comment text, then a preview of the item that was commented on. Which parts of that
 * preview appear depends on the comment's type, and the parent comment is shown when there is one.
 * getItemResource names the row layout, and getItemView reads its child views through the holder.
 * The avatar, reply button and preview container each carry the row position as tag and share one
 * listener. setClickListener should therefore be called before rows are bound, because a row bound
 * earlier keeps the listener it got then.
 */
package com.iw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.app.R;
import com.iw.bean.AMComment;
import com.iw.emoji.ExpressionUtil;
import com.iw.utils.IWTimeUtils;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AMCommentAdapter extends SimpleBaseAdapter<AMComment> {

    /**
     * Shared by every clickable view of every row, and read when a row is bound rather than when
     * it is clicked.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AMCommentAdapter(Context context, List<AMComment> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_am_comment;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        AMComment amComment = data.get(position);

        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);
        TextView time = holder.getView(R.id.time);
        TextView replyBtn = holder.getView(R.id.reply_btn);
        TextView commentContent = holder.getView(R.id.commentContent);
        ImageView image = holder.getView(R.id.image);
        TextView imgcontent = holder.getView(R.id.imgcontent);
        TextView columnName = holder.getView(R.id.column_name);
        TextView parentCommentContent = holder.getView(R.id.parentCommentContent);
        View imgcontentContainer = holder.getView(R.id.imgcontent_container);

        Picasso.with(context).load(amComment.getCommentHeadPic()).into(headpic);
        nick.setText(amComment.getCommentNick());
        time.setText(IWTimeUtils.getFormatTime(amComment.getDate()));
        commentContent.setText(amComment.getCommentContent());

        // Only types 0, 1 and 2 touch the preview. Any other value leaves image, imgcontent and
        // columnName as a reused row last set them.
        final int type = amComment.getCommentVoType();
        if (type == 0) {        // image and text
            Picasso.with(context).load(amComment.getImage()).into(image);
            imgcontent.setText(ExpressionUtil.prase(context, amComment.getImgContent()));
            columnName.setText(amComment.getColumnName());
            image.setVisibility(View.VISIBLE);
            imgcontent.setVisibility(View.VISIBLE);
        } else if (type == 1) {        // text only
            imgcontent.setText(ExpressionUtil.prase(context, amComment.getImgContent()));
            columnName.setText(amComment.getColumnName());
            image.setVisibility(View.GONE);
            imgcontent.setVisibility(View.VISIBLE);
        } else if (type == 2) {        // image only
            Picasso.with(context).load(amComment.getImage()).into(image);
            columnName.setText(amComment.getColumnName());
            image.setVisibility(View.VISIBLE);
            imgcontent.setVisibility(View.GONE);
        }

        // An empty or null parent content hides the line, so a reused row never shows another
        // comment's parent.
        if(TextUtils.isEmpty(amComment.getParentCommentContent())) {
            parentCommentContent.setVisibility(View.GONE);
        } else {
            parentCommentContent.setText(amComment.getParentCommentNick() + " : " + amComment.getParentCommentContent());
            parentCommentContent.setVisibility(View.VISIBLE);
        }

        // The tag is the row's index into data, so the listener can map a clicked view back to its
        // comment.
        headpic.setTag(position);
        replyBtn.setTag(position);
        imgcontentContainer.setTag(position);

        headpic.setOnClickListener(clickListener);
        replyBtn.setOnClickListener(clickListener);
        imgcontentContainer.setOnClickListener(clickListener);
        return convertView;

    }
}
