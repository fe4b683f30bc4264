// Stand-in for the zxing demo module's CaptureActivity, the camera that scans a QR code (a device): the
// code's text is typed in and handed back under "result"; back returns no data.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫描二维码");
        EditText text = new EditText(this);
        text.setHint("二维码内容");
        Button scan = new Button(this);
        scan.setText("确定");
        scan.setOnClickListener(view -> {
            String result = text.getText().toString().trim();
            if (!TextUtils.isEmpty(result)) {
                setResult(RESULT_OK, new Intent().putExtra("result", result));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(text);
        root.addView(scan);
        setContentView(root);
    }
}
