/*
 * Decodes a picture file, re-encodes it as JPEG at ever lower quality until it is small enough,
 * and writes the bytes out as a file.
 */
package com.iw.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload.
 */
public class BitmapUtil {

    public Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** JPEG bytes of the bitmap, the quality lowered in steps of 10 until they fit in maxKb kilobytes. */
    public byte[] compressBitmap(Bitmap bitmap, float maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // At most ten encodings run, at 100, then 90 down to 10; if quality 10 is still over
        // maxKb, those bytes are returned anyway.
        while (out.size() / 1024f > maxKb && quality > 10) {
            quality -= 10;
            // Reset so that each size check counts only the newest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public File getFileFromBytes(byte[] bytes, String dir, String name) {
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A write failure is only printed; the File is returned either way.
            e.printStackTrace();
        }
        return file;
    }
}
