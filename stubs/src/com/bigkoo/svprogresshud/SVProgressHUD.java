// Stand-in for SVProgressHUD: a box in the middle of an Activity's content, one per Activity. The spinner
// stays until dismiss; a success or info text goes by itself after 1.5 s. Mask Black dims the screen and
// takes its touches; None lets them through.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Success and info show as text with a leading ✓ or ⓘ character here, where the library shows an
 * icon image.
 */
public class SVProgressHUD {
    private static final String TAG = "SVProgressHUD";

    public enum SVProgressHUDMaskType {
        None, Black
    }

    public static void show(Context context) {
        showWithMaskType(context, SVProgressHUDMaskType.None);
    }

    public static void showWithMaskType(Context context, SVProgressHUDMaskType maskType) {
        show(context, new ProgressBar(context), maskType);
    }

    public static void showSuccessWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        showStatus(context, "✓ " + status, maskType);
    }

    public static void showInfoWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        showStatus(context, "ⓘ " + status, maskType);
    }

    public static void dismiss(Context context) {
        View hud = find(context);
        if (hud != null) {
            ((ViewGroup) hud.getParent()).removeView(hud);
        }
    }

    public static boolean isShowing(Context context) {
        return find(context) != null;
    }

    private static void showStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(16);
        text.setText(status);
        final View hud = show(context, text, maskType);
        hud.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hud.getParent() != null) {
                    ((ViewGroup) hud.getParent()).removeView(hud);
                }
            }
        }, 1500);
    }

    private static View show(Context context, View inner, SVProgressHUDMaskType maskType) {
        dismiss(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xCC000000);
        box.setCornerRadius(padding / 2);
        inner.setBackground(box);
        inner.setPadding(padding, padding, padding, padding);
        FrameLayout hud = new FrameLayout(context);
        hud.setTag(TAG);
        if (maskType == SVProgressHUDMaskType.Black) {
            hud.setBackgroundColor(0x66000000);
            hud.setClickable(true);
        }
        hud.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content(context).addView(hud, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return hud;
    }

    private static ViewGroup content(Context context) {
        return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    }

    private static View find(Context context) {
        return content(context).findViewWithTag(TAG);
    }
}
