/*
 * Encodes the trimmed text of an input field into a bitmap via EncodingHandler.createQRCode when
 * the button is pressed, and shows it in the image view.
 */
package com.iw.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.zxing.WriterException;
import com.iw.app.R;
import com.zxing.encoding.EncodingHandler;

/**
 * 二维码生成测试
 */
public class TestQRcodeActivity extends ToolBarActivity {

	private EditText edittext;
	private Button btn;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_qrcode);
		ButterKnife.inject(this);

		findViews();
	}

	private void findViews() {
		edittext = (EditText) findViewById(R.id.edittext);
		btn = (Button) findViewById(R.id.btn);
		image = (ImageView) findViewById(R.id.image);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means input made only of spaces also counts as empty and produces
				// no image.
				String str = edittext.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					return;
				}

				try {
					// If encoding fails, the exception is printed and the previous image stays.
					Bitmap qRCodeBitmap = EncodingHandler.createQRCode(str, 450);
					image.setImageBitmap(qRCodeBitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
