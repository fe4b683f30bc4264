/*
 * Runs a test screen whose buttons each launch a feature. Most start another activity; others show
 * a popup picker, an in-app message or a HUD, open a share chooser, or play the notification sound
 * with vibration. onCreate sets the layout, creates the shared OptionsPopupWindow and fills it
 * with a fixed three-level region list. The province/city button later overwrites that same popup
 * with two-level data read from the local database, so from then on button4 shows that data as
 * well. A spring animation shrinks the progress bar while it is pressed, and the back key closes a
 * visible HUD instead of leaving the page.
 */
package com.iw.activity;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.PublishImageTextActivity;
import com.iw.activity.discovery.PublishVoteActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.app.R;
import com.iw.bean.City;
import com.iw.bean.Province;
import com.iw.widget.ProgressLayout;
import com.iw.widget.appmsg.AppMsg;
import com.iw.widget.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TestActivity extends ToolBarActivity {
	/**
	 * These four fields are filled by TestActivity$$ViewInjector.inject and must already be set
	 * when onCreate and the click handlers use them.
	 */
	@InjectView(R.id.number_progress_bar)
	NumberProgressBar numberProgressbar;
	@InjectView(R.id.button4)
	Button btn4;
	@InjectView(R.id.imageview)
	ImageView imageView;
	@InjectView(R.id.progressLayout)
	ProgressLayout progressLayout;

	@OnClick(R.id.button1)
	public void voteClick() {
		Intent intent = new Intent(this, VoteListActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button2)
	public void imageTextClick() {
		Intent intent = new Intent(this, ImageTextListActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button3)
	public void publishImageTextClick() {
		Intent intent = new Intent(this, PublishImageTextActivity.class);
		startActivity(intent);
	}

	/**
	 * Shared by button4 and button13. Its picker data and select listener are whatever
	 * initPickView or initProvinceCityPickView set last.
	 */
	OptionsPopupWindow pwOptions;

	@OnClick(R.id.button4)
	public void pickViewClick() {
		// btn4 is passed only as the parent view for the popup's window; Gravity.BOTTOM with zero
		// offsets places the popup at the bottom edge.
		pwOptions.showAtLocation(btn4, Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.button5)
	public void appMsgClick() {
		AppMsg.makeText(this, "测试", AppMsg.STYLE_CONFIRM).show();
	}

	@OnClick(R.id.button6)
	public void SMSClick() {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();

		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// Entries alternate off and on times in milliseconds, starting with a delay: wait 200,
		// vibrate 200, wait 200, vibrate 200, for 800 ms in total. The -1 plays the pattern once
		// without repeating.
		long[] pattern = { 200, 200, 200, 200 };
		vibrator.vibrate(pattern, -1);
	}

	@OnClick(R.id.button7)
	public void registerClick() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button8)
	public void register2Click() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button9)
	public void loginClick() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button10)
	public void localDbClick() {
		Intent intent = new Intent(this, TestLocalDBActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button11)
	public void publishVoteClick() {
		Intent intent = new Intent(this, PublishVoteActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button12)
	public void qrCodeClick() {
		Intent intent = new Intent(this, TestQRcodeActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.button13)
	public void provinceCityClick() {
		// Rebuilds the shared popup from the database on every click before showing it, replacing
		// the three-level data and listener set by initPickView.
		initProvinceCityPickView();
		pwOptions.showAtLocation(btn4, Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.dialog1)
	public void dialog1Click() {
		SVProgressHUD.showInfoWithStatus(this, "这是提示", SVProgressHUD.SVProgressHUDMaskType.None);
	}

	@OnClick(R.id.share)
	public void shareClick() {
		// Sends plain text. createChooser always shows the app picker, headed by the activity
		// title, even if the user has chosen a default app.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "I have successfully share my message through my app");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		// A dedicated spring system drives one spring whose end value is switched by touches on
		// the progress bar below.
		SpringSystem springSystem = SpringSystem.create();
		final Spring spring = springSystem.createSpring();
		SimpleSpringListener listener = new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				float mCurrentValue = (float) spring.getCurrentValue();
				// Maps spring value v to scale 1 - 0.5v: v = 0 gives full size 1.0, v = 1 gives
				// half size 0.5, and the animation passes through the values in between.
				float scale = 1f - (mCurrentValue * 0.5f);
				numberProgressbar.setScaleX(scale);
				numberProgressbar.setScaleY(scale);
			}
		};
		spring.addListener(listener);

		numberProgressbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					spring.setEndValue(1f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					spring.setEndValue(0f);
					break;
				}
				// Returning true consumes ACTION_DOWN, which lets the view keep receiving the
				// matching ACTION_UP or ACTION_CANCEL that springs it back. It also means the bar
				// gets no normal click handling.
				return true;
			}
		});

		// Must be created before initPickView configures it, and before any click handler reaches
		// pwOptions.
		pwOptions = new OptionsPopupWindow(this);
		initPickView();

		App.getInstance()
				.picasso("http://a.hiphotos.baidu.com/image/w%3D310/sign=3d2b6de3d739b6004dce09b6d9513526/2e2eb9389b504fc2fd87de05e7dde71191ef6dd1.jpg")
				.into(imageView);

		progressLayout.start();
	}

	/**
	 * Index-aligned nested lists: options2Items.get(i) holds the cities of province i, and
	 * options3Items.get(i).get(j) holds the districts of city j in province i. Every level must
	 * keep the same index order.
	 */
	private ArrayList<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();

	/**
	 * Appends to the field lists instead of replacing them, so it relies on being called only
	 * once, from onCreate.
	 */
	private void initPickView() {
		// 选项1
		options1Items.add("广东");
		options1Items.add("湖南");

		// 选项2
		ArrayList<String> options2Items_01 = new ArrayList<String>();
		options2Items_01.add("广州");
		options2Items_01.add("佛山");
		options2Items_01.add("东莞");
		ArrayList<String> options2Items_02 = new ArrayList<String>();
		options2Items_02.add("长沙");
		options2Items_02.add("岳阳");
		options2Items.add(options2Items_01);
		options2Items.add(options2Items_02);

		// 选项3
		ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> options3Items_02 = new ArrayList<ArrayList<String>>();

		ArrayList<String> options3Items_01_01 = new ArrayList<String>();
		options3Items_01_01.add("白云");
		options3Items_01_01.add("天河");
		options3Items_01_01.add("海珠");
		options3Items_01_01.add("越秀");
		options3Items_01.add(options3Items_01_01);

		ArrayList<String> options3Items_01_02 = new ArrayList<String>();
		options3Items_01_02.add("南海");
		options3Items_01.add(options3Items_01_02);
		ArrayList<String> options3Items_01_03 = new ArrayList<String>();
		options3Items_01_03.add("常平");
		options3Items_01_03.add("虎门");
		options3Items_01.add(options3Items_01_03);

		ArrayList<String> options3Items_02_01 = new ArrayList<String>();
		options3Items_02_01.add("长沙1");
		options3Items_02.add(options3Items_02_01);
		ArrayList<String> options3Items_02_02 = new ArrayList<String>();
		options3Items_02_02.add("岳阳1");
		options3Items_02.add(options3Items_02_02);

		options3Items.add(options3Items_01);
		options3Items.add(options3Items_02);

		// 三级联动效果
		pwOptions.setPicker(options1Items, options2Items, options3Items, true);
		pwOptions.setLabels("省", "市", "区");
		pwOptions.setSelectOptions(0, 0, 0);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Indexes the three levels with the selected positions. For example, (0, 1, 0)
				// gives 广东 + 佛山 + 南海, because options2Items.get(0).get(1) is 佛山 and
				// options3Items.get(0).get(1).get(0) is 南海.
				String tx = options1Items.get(options1)
						+ options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
				App.getInstance().toast(tx);
			}
		});
	}

	/**
	 * 省市级联动
	 */
	private void initProvinceCityPickView() {
		// 省列表
		List<Province> provinceList = DataSupport.findAll(Province.class);

		// Local lists captured by the listener below, so each call builds fresh data instead of
		// adding to the results of an earlier click.
		final ArrayList<String> options1Item = new ArrayList<String>();
		final ArrayList<ArrayList<String>> options2Item = new ArrayList<ArrayList<String>>();

		// 遍历省列表
		for (Province province : provinceList) {
			String provinceCode = province.getProvinceCode();
			String provinceName = province.getProvinceName();
			options1Item.add(provinceName);

			// 省对应的所有城市
			List<City> cityList = DataSupport.where("provincecode=?", provinceCode).find(City.class);

			ArrayList<String> cityNameList = new ArrayList<String>();
			for (City city : cityList) {
				String cityName = city.getCityName();
				cityNameList.add(cityName);
			}
			// Added even when empty, so options2Item stays index-aligned with options1Item.
			options2Item.add(cityNameList);
		}

		// 二级联动效果
		pwOptions.setPicker(options1Item, options2Item, true);
		pwOptions.setLabels("", "");
		pwOptions.setSelectOptions(0, 0);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// A province with no cities has an empty inner list, so only its name is shown.
				// The third index is ignored because this picker has two levels.
				String tx = options1Item.get(options1) + (options2Item.get(options1).isEmpty() ? "" : options2Item.get(options1).get(option2));
				App.getInstance().toast(tx);
			}
		});
	}

	/**
	 * Copies the stream into the file in 8192-byte chunks until read returns -1. Each write uses
	 * only bytesRead bytes, since the last chunk is usually partial. The finally block closes both
	 * streams even when a read or write throws.
	 */
	public void inputstreamtofile(InputStream ins, File file) throws IOException {
		OutputStream os = new FileOutputStream(file);
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		try {
			while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} finally {
			os.close();
			ins.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackConsumed = false;//是否拦截返回键操作
		// Only the first key-down of a back press is handled here; repeats from holding the key go
		// straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (SVProgressHUD.isShowing(this)) {
				// 返回键只关闭提示框，不关闭页面
				SVProgressHUD.dismiss(this);
				// Returns before reaching super.onKeyDown, so the activity's default back handling
				// is skipped for this press.
				return isBackConsumed;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
