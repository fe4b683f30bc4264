// Stand-in for MediaChooser's picker screen: lists the image files of the device's pictures folder, each
// with a check box (up to MediaChooser's limit); "完成" broadcasts "lNc_imageSelectedAction" with the checked
// absolute paths under "list" and closes. instance is the picker opened last.
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.fragment.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class BucketHomeFragmentActivity extends Activity {
    public static BucketHomeFragmentActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setTitle("选择图片");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (File file : images()) {
            String path = file.getAbsolutePath();
            CheckBox box = new CheckBox(this);
            box.setText(file.getName());
            box.setChecked(ImageFragment.mSelectedItems.contains(path));
            box.setOnCheckedChangeListener((view, checked) -> {
                if (!MediaChooser.check(path, checked)) {
                    view.setChecked(false);
                    Toast.makeText(this, "最多选择" + MediaChooser.getSelectionLimit() + "张", Toast.LENGTH_SHORT).show();
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(view -> {
            Intent intent = new Intent("lNc_imageSelectedAction").setPackage(getPackageName());
            intent.putStringArrayListExtra("list", new ArrayList<>(ImageFragment.mSelectedItems));
            sendBroadcast(intent);
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private static File[] images() {
        // Only image files lying directly in the public pictures folder are listed, none from its
        // subfolders. The library's picker finds images through the device's media store, grouped
        // into albums.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles(file -> file.isFile()
                && file.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|bmp|webp)"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
