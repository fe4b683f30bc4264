/*
 * Opens the asset through the context's AssetManager, copies it in 8 KB chunks into memory and
 * decodes all the bytes as UTF-8 at the end.
 */
package com.iw.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole asset file as UTF-8 text.
 */
public class AssetsReadUtil {
    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Open and read failures become unchecked, with the file name as the message.
            throw new IllegalStateException(fileName, e);
        }
    }
}
