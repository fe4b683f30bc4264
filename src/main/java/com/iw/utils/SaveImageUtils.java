/*
 * Writes a bitmap as full-quality JPEG into the shared Pictures directory; the second method then
 * asks the media scanner to index the file so gallery apps list it.
 */
package com.iw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture to the public pictures folder and has the gallery pick it up.
 */
public class SaveImageUtils {

    public static File saveFile(Bitmap bitmap, String fileName) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // An existing folder passes; otherwise mkdirs returning false means the folder could not
        // be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            // Runs even if compress throws.
            out.close();
        }
        return file;
    }

    public static void updateSystemGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
