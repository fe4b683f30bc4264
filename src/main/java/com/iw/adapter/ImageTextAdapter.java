/*
 * Binds feed posts: author avatar and nickname, text, formatted time, like and comment counters,
 * and either one image or a grid of thumbnails. One shared View.OnClickListener handles the
 * comment, like, avatar, single-image and delete views, each tagged with the row position. A
 * separate item listener goes only to the thumbnail grid. Rows are recycled, so every branch sets
 * visibility and listeners explicitly.
 */
package com.iw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.bean.ImageText;
import com.iw.emoji.ExpressionUtil;
import com.iw.utils.IWTimeUtils;
import com.iw.widget.NoScrollGridView;
import com.iw.widget.round_imageview.RoundedImageView;

import java.util.List;

public class ImageTextAdapter extends SimpleBaseAdapter<ImageText> {
    /**
     * All tagged views share this handler and carry the same position tag, so it has to switch on
     * the clicked view.
     */
    private View.OnClickListener clickListener;
    /**
     * The grid's position argument indexes the post's images, not the feed.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ImageTextAdapter(Context context,List<ImageText> data) {
        super(context,data);
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_imagetext;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageText imageText = data.get(position);
        TextView content = holder.getView(R.id.content);
        TextView time = holder.getView(R.id.time);
        RoundedImageView headpic = holder.getView(R.id.headpic);
        TextView nick = holder.getView(R.id.nick);
        ImageView image = holder.getView(R.id.image);
        NoScrollGridView images = holder.getView(R.id.gridview);
        TextView commentView = holder.getView(R.id.comment);
        TextView likeView = holder.getView(R.id.like);
        ImageView delete = holder.getView(R.id.delete_btn);


        content.setText(ExpressionUtil.prase(context,imageText.getContent()));
        time.setText(IWTimeUtils.getFormatTime(imageText.getCreateTime()));
        nick.setText(imageText.getNick());

        App.getInstance().picasso(imageText.getUserSmallHeadIcon()).resize(100,100).into(headpic);


        // An isLike value of 0 shows the unfilled icon; any other value shows the filled one.
        if(imageText.getIsLike() == 0){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_like);
            // setCompoundDrawables draws at the drawable's current bounds, so bounds must be set
            // first or the icon has zero size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            likeView.setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_likefill);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            likeView.setCompoundDrawables(drawable, null, null, null);
        }

        // A zero count shows a word label instead of a number: 0 likes shows "在意", while 3 likes
        // shows "3".
        if(imageText.getLikeNum() == 0){
            likeView.setText("在意");
        }else{
            likeView.setText(""+imageText.getLikeNum());
        }
        if(imageText.getCommentNum() == 0){
            commentView.setText("评论");
        }else{
            commentView.setText(""+imageText.getCommentNum());
        }


        List<ImageText.Image> imageList = imageText.getImage();
        // One image goes into the single image view, two or more go into the grid, and a null or
        // empty list hides both.
        if(imageList != null && imageList.size() > 0){
            if(imageList.size() > 1){
                //gridview
                ImageGridViewAdapter adapter = new ImageGridViewAdapter(context, imageList);
                images.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                image.setVisibility(View.GONE);
                images.setVisibility(View.VISIBLE);
                // The hidden view's listener is cleared, so a recycled row never fires the handler
                // meant for the other layout.
                image.setOnClickListener(null);
                images.setOnItemClickListener(itemClickListener);
            }else{
                //imageview
                App.getInstance().picasso(imageList.get(0).getSmall()).into(image);
                image.setVisibility(View.VISIBLE);
                images.setVisibility(View.GONE);
                image.setTag(position);
                image.setOnClickListener(clickListener);
                images.setOnItemClickListener(null);
            }
        }else {
            image.setVisibility(View.GONE);
            images.setVisibility(View.GONE);
        }

        //是否显示删除按钮
        if(imageText.getUserId() == Integer.valueOf(App.getInstance().getLoginUserId())){
            delete.setVisibility(View.VISIBLE);
            delete.setTag(position);
            delete.setOnClickListener(clickListener);
        }else{
            delete.setVisibility(View.GONE);
        }



        // Set after the branches on every bind, so the position tags always match the post now
        // shown.
        commentView.setTag(position);
        commentView.setOnClickListener(clickListener);
        likeView.setTag(position);
        likeView.setOnClickListener(clickListener);
        headpic.setTag(position);
        headpic.setOnClickListener(clickListener);


        return convertView;
    }
}
