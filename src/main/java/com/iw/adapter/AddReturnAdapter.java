/*
 * Lists reward tiers as one row per Reward, each labelled by its type and offering add, or edit
 * and delete, buttons. The three buttons carry the row position as tag and go to the listener
 * passed to the three-argument constructor; the two-argument constructor leaves them with none.
 * addFoot and replace change the backing list in place, and getData returns that same list, so
 * changes made through any of them are seen by all.
 */
package com.iw.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iw.activity.crowdfunding.CreateReturnActivity;
import com.iw.app.R;
import com.iw.bean.Reward;

import java.util.List;

public class AddReturnAdapter extends SimpleBaseAdapter<Reward> {

    private View.OnClickListener onClickListener;

    public AddReturnAdapter(Context context, List<Reward> data) {
        super(context, data);
    }

    public AddReturnAdapter(Context context, List<Reward> data, View.OnClickListener onClickListener) {
        super(context, data);
        this.onClickListener = onClickListener;
    }

    public List<Reward> getData() {
        return data;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_addreturn;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        final TextView tv = holder.getView(R.id.textView1);
        final ImageView delete = holder.getView(R.id.delete_btn);
        final ImageView add = holder.getView(R.id.add_btn);
        final ImageView edit = holder.getView(R.id.edit_btn);

        Reward re = data.get(position);
        // Types 1 and 2 get their own labels, and every other type, including 0, falls through to
        // the third label.
        if (re.getType() == 1) {
            tv.setText("回报一");
        } else if (re.getType() == 2) {
            tv.setText("回报二");
        } else {
            tv.setText("回报三");
        }
        delete.setTag(position);
        add.setTag(position);
        edit.setTag(position);
        delete.setOnClickListener(onClickListener);
        add.setOnClickListener(onClickListener);
        edit.setOnClickListener(onClickListener);
        // State 17 shows only the add button. Any other state shows delete and edit and hides add,
        // so each row offers one set or the other.
        if (re.getState() == 17) {
            delete.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Appends at the end of the list; nothing here refreshes the view.
     */
    public void addFoot(Reward re) {
        data.add(re);
    }

    /**
     * Swaps re in at the index of the first reward with the same type, keeping the list order. If
     * no type matches, data is unchanged and re is dropped.
     */
    public void replace(Reward re) {
        for (int i = 0; i < data.size(); i++) {
            Reward r = data.get(i);
            if (re.getType() == r.getType()) {
                data.remove(i);
                data.add(i, re);
                break;
            }
        }
    }

    /**
     * Handles clicks for one row through direct references to its buttons. Delete switches the row
     * to its add state, while add and edit both open CreateReturnActivity for a result with
     * request code 1. The cast requires context to be a FragmentActivity, or the click throws
     * ClassCastException.
     */
    class ClickListener implements View.OnClickListener {

        private ImageView deleteBtn;
        private ImageView addBtn;
        private ImageView editBtn;
        private int position;

        public ClickListener(int position, ImageView addBtn, ImageView deleteBtn, ImageView editBtn) {
            this.position = position;
            this.addBtn = addBtn;
            this.deleteBtn = deleteBtn;
            this.editBtn = editBtn;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_btn:
                    deleteBtn.setVisibility(View.GONE);
                    editBtn.setVisibility(View.GONE);
                    addBtn.setVisibility(View.VISIBLE);
                    break;
                case R.id.add_btn:
                    Intent createCompany = new Intent(context, CreateReturnActivity.class);
                    ((FragmentActivity) context).startActivityForResult(createCompany, 1);
                    break;
                case R.id.edit_btn:
                    Intent createCompany2 = new Intent(context, CreateReturnActivity.class);
                    ((FragmentActivity) context).startActivityForResult(createCompany2, 1);
                    break;
                default:
                    break;
            }
        }
    }
}
