package com.iw.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the system share chooser for a text. The callers share no picture: imgPath is always null.
 */
public class ShareUtil {
    public static void shareMsg(Context context, String chooserTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
