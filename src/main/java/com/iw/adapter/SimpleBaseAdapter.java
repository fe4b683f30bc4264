/*
 * Backs a list view with a List of items. getView inflates the subclass's row layout only when no
 * recycled row with a known holder is given. It then pairs each new row with a ViewHolder and
 * passes both to getItemView. The add and remove methods edit data in place and ids are plain
 * positions.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list adapter over a List of T: subclasses name the row layout and bind a row through its
 * ViewHolder. Every mutator notifies the list.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    /**
     * Weak keys let discarded rows be collected along with their holders.
     */
    private final Map<View, ViewHolder> holders = new WeakHashMap<View, ViewHolder>();

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty ArrayList, so data is never null. A given list is used
        // directly, so changes here write through to it.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added at the head or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept apart from the row's tag, which adapters may use (a row whose root view they tag).
        ViewHolder holder = convertView == null ? null : holders.get(convertView);
        // A null convertView, or a row this adapter did not create, gets a freshly inflated row
        // and holder.
        if (holder == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            holders.put(convertView, holder);
        }
        return getItemView(position, convertView, holder);
    }

    public void addAll(List<T> list) {
        // A null list adds nothing but still notifies.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addHead(List<T> list) {
        if (list != null) {
            // Keeps the given order at the front: [a, b] added to [c] gives [a, b, c].
            data.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    public void addHead(T item) {
        data.add(0, item);
        notifyDataSetChanged();
    }

    public T getLastItem() {
        // Returns null for an empty list instead of throwing.
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    public void remove(int position) {
        // Removes by index, so a position out of range throws.
        data.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }
}
