/*
 * Shows a single list from a caller-supplied BaseAdapter in a titled dialog with no buttons, and
 * sends row taps to the registered item callback. As in ChooseTagsDialog, onCreateView looks up
 * the views, and setUiBeforShow binds the title, adapter and listener.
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

public class ChooseUniversityDialog extends BaseDialog{
    private ListView listView;
    private TextView titleView;
    private String title;
    private IChooseItemDialogOnItemClick iChooseItemDialogOnItemClick;
    private BaseAdapter adapter;

    public void setiChooseItemDialogOnItemClick(IChooseItemDialogOnItemClick iChooseItemDialogOnItemClick) {
        this.iChooseItemDialogOnItemClick = iChooseItemDialogOnItemClick;
    }

    public ChooseUniversityDialog(Context context,BaseAdapter adapter) {
        super(context);
        this.adapter=adapter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.7f);
        heightScale(0.7f);
        View inflate=View.inflate(context, R.layout.view_dialog_chooseuniversity,null);
        listView=(ListView)inflate.findViewById(R.id.listview);
        titleView=(TextView)inflate.findViewById(R.id.title);
        return inflate;
    }


    /**
     * Read only in setUiBeforShow, so it must be set before the dialog is shown.
     */
    public void title(String title){
        this.title=title;
    }

    @Override
    public boolean setUiBeforShow() {
        // With no title this uses the same default text as ChooseTagsDialog.
        titleView.setText(TextUtils.isEmpty(title)?"选择标签":title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed on unchanged. setiChooseItemDialogOnItemClick must
                // be called before any row can be tapped.
                iChooseItemDialogOnItemClick.onOperItemClick(parent,view,position,id);
            }
        });
        return false;
    }

    public interface IChooseItemDialogOnItemClick{
        void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
    }

}
