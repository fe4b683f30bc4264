/*
 * Shows an image full screen and closes on a tap. The pre-draw listener waits until the view has
 * its size, places it on the thumbnail rectangle passed in the extras, and animates it back to
 * full size over 300 ms.
 */
package com.iw.activity.discovery;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iw.activity.App;
import com.iw.app.R;
import com.squareup.picasso.RequestCreator;

/**
 * 查看大图: the picture full screen, grown out of the thumbnail's rectangle; a tap closes it.
 */
public class ImageDetailActivity extends Activity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_detail);
        imageView = (ImageView) findViewById(R.id.imageview);

        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("INTENT_IMAGE_URL_TAG");
        String bigUrl = bundle.getString("INTENT_IMAGE__BIG_URL_TAG");
        // A missing or empty big URL falls back to the normal one.
        RequestCreator req = App.getInstance().picasso(TextUtils.isEmpty(bigUrl) ? url : bigUrl);
        // When picasso returns null nothing is loaded and the view stays empty.
        if (req != null) {
            req.into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Screen position and size of the thumbnail; missing keys read as 0.
        final int x = bundle.getInt("INTENT_IMAGE_X_TAG");
        final int y = bundle.getInt("INTENT_IMAGE_Y_TAG");
        final int w = bundle.getInt("INTENT_IMAGE_W_TAG");
        final int h = bundle.getInt("INTENT_IMAGE_H_TAG");
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the setup runs on the first draw only.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Without a thumbnail size, or before the view has a size, the image simply
                // appears without animation.
                if (w > 0 && h > 0 && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);
                    // A top-left pivot makes the scaled view's corner land exactly on the
                    // thumbnail's corner.
                    imageView.setPivotX(0);
                    imageView.setPivotY(0);
                    // For a 200x150 thumbnail in a 1080x1920 view, the scale starts at about 0.185
                    // by 0.078.
                    imageView.setScaleX((float) w / imageView.getWidth());
                    imageView.setScaleY((float) h / imageView.getHeight());
                    // Offsets are screen differences: a thumbnail at (40, 300) over a view at (0,
                    // 0) starts 40 right and 300 down.
                    imageView.setTranslationX(x - location[0]);
                    imageView.setTranslationY(y - location[1]);
                    imageView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
                }
                // Returning true lets this first frame draw with the starting transform.
                return true;
            }
        });
    }
}
