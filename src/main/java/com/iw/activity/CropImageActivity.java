/*
 * Lets the user confirm a centred crop of a picture file. onCreate decodes the image downsampled,
 * sets the frame and output size from the intent's type, and shows a dimmed copy with the frame
 * outlined. The confirm item runs crop, which cuts the frame out of the decoded bitmap, scales it,
 * writes a JPEG to the cache directory and returns the File. bitmap, frame, outWidth and outHeight
 * are set once in onCreate and then read by withFrame and crop.
 */
package com.iw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.InjectView;

import com.iw.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: a centred frame (a square for cropSize, 16:9 for a crowdfunding cover) is cut out of the
 * picked picture, scaled and handed back as a JPEG file under "resultFile" with result code 666.
 */
public class CropImageActivity extends ToolBarActivity {
    @InjectView(R.id.imageview)
    ImageView imageview;

    /**
     * Decoded picture; frame is in its pixel coordinates, not the view's.
     */
    private Bitmap bitmap;
    private Rect frame;
    /**
     * Size of the saved image; crop stretches the frame to this size.
     */
    private int outWidth;
    private int outHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        bitmap = decode(getIntent().getStringExtra("imagePath"));
        // decodeFile returns null for a missing or unreadable file, so the screen closes before
        // frame is ever used.
        if (bitmap == null) {
            App.getInstance().toast("图片加载失败");
            finish();
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int frameW, frameH;
        if ("crop_crowdfunding".equals(getIntent().getStringExtra("type"))) {
            // This is the widest 16:9 frame that fits. For 1280x960, h*16/9 = 1706, so frameW =
            // 1280 and frameH = 720. For 960x1280, frameW = 960 and frameH = 540.
            frameW = Math.min(w, h * 16 / 9);
            frameH = frameW * 9 / 16;
            outWidth = 640;
            outHeight = 360;
        } else {
            // This is the largest square; cropSize defaults to 220 pixels a side.
            frameW = frameH = Math.min(w, h);
            outWidth = outHeight = getIntent().getIntExtra("cropSize", 220);
        }
        // Centres the frame. For 1280x960 with a 960 square, left = 160, top = 0, right = 1120 and
        // bottom = 960.
        frame = new Rect((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        imageview.setImageBitmap(withFrame());
    }

    /** The picture scaled down so its longer side is at most 1280 pixels. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For 4000x3000 the longer side goes
        // 4000, 2000, then 1000, so inSampleSize becomes 4 and the result is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A copy of the picture, dimmed outside the frame and with the frame outlined. */
    private Bitmap withFrame() {
        // Draws on a mutable copy so the overlay never reaches bitmap, which crop cuts from.
        Bitmap shown = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(shown);
        int w = shown.getWidth();
        int h = shown.getHeight();
        Paint paint = new Paint();
        // The four translucent strips cover the rows above and below the frame and the columns
        // beside it, without overlapping.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke grows with width: 2 px below 600 pixels wide, 6 px at 1280.
        paint.setStrokeWidth(Math.max(2, w / 200));
        canvas.drawRect(frame, paint);
        return shown;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The create_paypassword menu supplies the confirm item handled below.
        getMenuInflater().inflate(R.menu.create_paypassword, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            crop();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so none reaches the base class.
        return true;
    }

    private void crop() {
        // Cuts from the undimmed bitmap, so the saved image carries no overlay.
        Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        // The 16:9 frame keeps its ratio at 640x360; a square frame is scaled to cropSize on both
        // sides.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        // Uses the internal cache when external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A millisecond timestamp gives each crop its own file name.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closes in finally so the stream is released even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            // On a write failure the screen stays open and no result is set.
            App.getInstance().toast("图片保存失败");
            return;
        }
        // The result code is 666 rather than RESULT_OK, so the caller checks for 666.
        setResult(666, new Intent().putExtra("resultFile", file));
        finish();
    }
}
