/*
 * Shows a tag picker in a dialog: a list, a title and cancel/confirm buttons. The caller passes
 * the BaseAdapter to the constructor, may set a title, and registers three callbacks. BaseDialog
 * calls onCreateView to inflate the layout and find the views, then setUiBeforShow to attach the
 * adapter and send row, cancel and confirm taps to those callbacks. The dialog keeps no selection
 * state of its own.
 */
package com.iw.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.iw.app.R;

//标签选择对话框
public class ChooseTagsDialog extends BaseDialog{
    private ListView listView;
    private TextView titleView;
    private TextView cancleView;
    private TextView confirmView;
    private String title;
    private IChooseTagsDialogOnItemClick iChooseTagsDialogOnItemClick;
    private ILeftClick iLeftClick;
    private IRightClick iRightClick;
    private BaseAdapter adapter;

    public void setiChooseTagsDialogOnItemClick(IChooseTagsDialogOnItemClick iChooseTagsDialogOnItemClick) {
        this.iChooseTagsDialogOnItemClick = iChooseTagsDialogOnItemClick;
    }

    public void setiLeftClick(ILeftClick iLeftClick) {
        this.iLeftClick = iLeftClick;
    }

    public void setiRightClick(IRightClick iRightClick) {
        this.iRightClick = iRightClick;
    }

    /**
     * Only stores the adapter; setUiBeforShow attaches it to the list once the views exist.
     */
    public ChooseTagsDialog(Context context,BaseAdapter adapter) {
        super(context);
        this.adapter=adapter;
    }

    @Override
    public View onCreateView() {
        // Width and height are both set to 0.7 through BaseDialog's scale setters, before the
        // layout is inflated.
        widthScale(0.7f);
        heightScale(0.7f);
        View inflate=View.inflate(context, R.layout.view_dialog_choosetags,null);
        listView=(ListView)inflate.findViewById(R.id.listview);
        titleView=(TextView)inflate.findViewById(R.id.title);
        cancleView=(TextView)inflate.findViewById(R.id.cancel);
        confirmView=(TextView)inflate.findViewById(R.id.confirm);
        return inflate;
    }


    /**
     * Only setUiBeforShow reads this value, so it takes effect only when set before the dialog is
     * shown.
     */
    public void title(String title){
        this.title=title;
    }

    @Override
    public boolean setUiBeforShow() {
        // A null or empty title falls back to the default heading.
        titleView.setText(TextUtils.isEmpty(title)?"选择标签":title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tap through unchanged. The item, cancel and confirm listeners must
                // each be set before their views can be tapped.
                iChooseTagsDialogOnItemClick.onOperItemClick(parent,view,position,id);
            }
        });
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iLeftClick.click(v);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRightClick.click(v);
            }
        });
        return false;
    }

    /**
     * 单项点击事件
     */
    public interface IChooseTagsDialogOnItemClick{
        void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 左边点击事件
     */
    public  interface ILeftClick{
        void click(View view);
    }

    /**
     * 右边点击事件
     */
    public interface IRightClick{
        void click(View view);
    }

}
