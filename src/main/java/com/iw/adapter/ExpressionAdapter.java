/*
 * Feeds an emoji grid in which each cell shows the drawable whose resource id sits at the same
 * index in the supplied TypedArray. The string list and the typed array must therefore be in the
 * same order, and the list must be no longer than the array.
 */
package com.iw.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.iw.app.R;

import java.util.List;

/**
 * 表情适配器
 *
 */
public class ExpressionAdapter extends ArrayAdapter<String> {
	private TypedArray typedArray;

	public ExpressionAdapter(Context context, int textViewResourceId,
			List<String> objects , TypedArray typedArray) {
		super(context, textViewResourceId, objects);
		this.typedArray = typedArray;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is offered; otherwise the recycled view is
		// refilled.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.gridview_item_emoji, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.emoji_image);
		String emotionName = getItem(position);
		int resId = typedArray.getResourceId(position,0);
		imageView.setImageResource(resId);
		// The tag holds the drawable id, so a click handler can tell which emoji was picked;
		// getResourceId yields the default 0 when the entry has no resource.
		convertView.setTag(resId);

		return convertView;
	}

}
