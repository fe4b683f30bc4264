/*
 * Builds the paged emoji picker and renders emoji codes inside text as pictures. initStaticFaces
 * reads the ordered code list, getPagerCount and viewPagerItem cut it into grid pages of columns
 * by rows, and a tap in a grid inserts prase's spanned result at the target's cursor. prase pairs
 * each code with the picture at the same index in emoji_images.
 */
package com.iw.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.iw.adapter.ExpressionAdapter;
import com.iw.app.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji are written in text as codes like "[微笑]" (res/values/emoji.xml: emoji_codes, with their
 * pictures in emoji_images, same order) and shown as images.
 */
public class ExpressionUtil {
    /**
     * Matches a '[', then one or more characters that are not brackets, then ']'; in "a[[x]]" it
     * finds "[x]", and "[]" is not matched.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static List<String> initStaticFaces(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.emoji_codes));
    }

    public static int getPagerCount(int total, int columns, int rows) {
        int perPage = columns * rows;
        // Ceiling division: 23 faces at 7 columns by 3 rows give (23 + 20) / 21 = 2 pages, and 0
        // faces give 0 pages; zero columns or rows make perPage 0 and throw ArithmeticException.
        return (total + perPage - 1) / perPage;
    }

    /** One page of the emoji grid; a tap inserts the emoji at the cursor of target. */
    public static View viewPagerItem(final Context context, int page, List<String> faces, int columns, int rows,
                                     final EditText target) {
        int perPage = columns * rows;
        // page must be below getPagerCount. With 23 faces and 21 per page, page 1 takes indexes 21
        // and 22, while page 2 would start past the end and subList would throw.
        final List<String> pageFaces = faces.subList(page * perPage, Math.min(faces.size(), (page + 1) * perPage));
        TypedArray images = context.getResources().obtainTypedArray(R.array.emoji_images);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(new ExpressionAdapter(context, R.layout.gridview_item_emoji, pageFaces, images));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectionStart is -1 when the field has no cursor, so the emoji then goes to
                // the start of the text.
                int start = Math.max(target.getSelectionStart(), 0);
                // The parsed code is inserted rather than the raw text, so the image span goes
                // straight into the editable text.
                target.getText().insert(start, prase(context, pageFaces.get(position)));
            }
        });
        return grid;
    }

    /** The text with each known emoji code shown as its picture. */
    public static CharSequence prase(Context context, String text) {
        if (text == null) {
            return "";
        }
        // The code list is read from resources again on every call, and its index chooses the
        // image, so both arrays must stay in the same order.
        List<String> codes = initStaticFaces(context);
        TypedArray images = context.getResources().obtainTypedArray(R.array.emoji_images);
        SpannableString result = new SpannableString(text);
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            int i = codes.indexOf(m.group());
            // Bracketed text that is not a known code gets no span and shows as typed.
            if (i >= 0) {
                result.setSpan(new ImageSpan(context, images.getResourceId(i, 0)), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Recycled once every span is made, because getResourceId is only needed inside the loop.
        images.recycle();
        return result;
    }
}
