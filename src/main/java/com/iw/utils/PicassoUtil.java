/*
 * Starts a Picasso request for a URL with the app context, RGB_565 decoding and shared placeholder
 * and error drawables; callers chain further options and supply the target.
 */
package com.iw.utils;

import android.graphics.Bitmap;

import com.iw.activity.App;
import com.iw.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoUtil {
    public static RequestCreator picasso(String url) {
        return Picasso.with(App.getInstance())
                .load(url)
                        //使用RGB_565可以减少一半的内存
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.default_picture)
                .error(R.drawable.error_picture);

    }
}
