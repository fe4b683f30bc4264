/*
 * Builds a title bar from the view_custom_actionbar layout, with left, title and right TextViews
 * whose text, icons and clicks are set from code. Each text setter accepts a String, shown as it
 * is, or an Integer, loaded as a string resource. Any other value, null included, is ignored. The
 * click setters adapt the bar's own ClickListener to View.OnClickListener.
 */
package com.iw.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iw.app.R;

public class CustomActionbar extends RelativeLayout {
    private View actionbar;
    private TextView title;
    private TextView left;
    private TextView right;

    /**
     * Inflating with attachToRoot true makes the layout children of this view, which is why
     * findViewById on this finds the three labels. The shorter constructors both end up here.
     */
    public CustomActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        actionbar= LayoutInflater.from(context).inflate(R.layout.view_custom_actionbar, this, true);
        left=(TextView) findViewById(R.id.custom_actionbar_left);
        right=(TextView) findViewById(R.id.custom_actionbar_right);
        title=(TextView) findViewById(R.id.custom_actionbar_title);
    }

    public CustomActionbar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CustomActionbar(Context context) {
        this(context, null);
    }


    /**
     * 设置标题
     * @param textObj
     */
    public void setTitle(Object textObj) {
        // For example, setTitle("Home") shows that text and setTitle(someStringResId) loads the
        // resource. A Long or null matches neither branch, so the old title stays.
        if (textObj instanceof String) {
            String str = (String) textObj;
            title.setText(str);
        }else if(textObj instanceof Integer){
            int resid=(Integer)textObj;
            title.setText(resid);
        }
    }

    /**
     * 设置左边文字
     * @param textObj
     */
    public void setLeft(Object textObj) {
        // Follows the same String/Integer rule as setTitle.
        if (textObj instanceof String) {
            String str = (String) textObj;
            left.setText(str);
        }else if(textObj instanceof Integer){
            int resid=(Integer)textObj;
            left.setText(resid);
        }
    }

    public void setLeft(Object textObj,int drawableResid) {
        setLeft(textObj);
        Drawable drawable= getResources().getDrawable(drawableResid);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size here. Otherwise the bounds stay zero-sized and the icon gets no area.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        left.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * 设置右边文字
     * @param textObj
     */
    public void setRight(Object textObj) {
        if (textObj instanceof String) {
            String str = (String) textObj;
            right.setText(str);
        }else if(textObj instanceof Integer){
            int resid=(Integer)textObj;
            right.setText(resid);
        }
    }

    public void setRight(Object textObj,int drawableId) {
        // Sets the text first by the same rule, then puts the icon into the left compound slot of
        // the right label.
        setRight(textObj);
        Drawable drawable= getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * 设置左边点击监听事件
     * @param clickListener
     */
    public void setLeftClickListener(final ClickListener clickListener){
        // Each call replaces the left label's earlier listener.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    /**
     * 设置右边点击监听事件
     * @param clickListener
     */
    public void setRightClickListener(final ClickListener clickListener){
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    public interface ClickListener{
        void onClick(View view);
    }

}
