/*
 * Shows locally stored users in a list with pull-to-refresh. A background thread reads the newest
 * 20 users and posts them as message 1. Each refresh builds five users with random nicknames and
 * posts them as message 2. The main-thread Handler adds message 1 users to the adapter, and puts
 * message 2 users at the head of the list, ends the refresh and saves them.
 */
package com.iw.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.iw.adapter.SimpleBaseAdapter;
import com.iw.adapter.ViewHolder;
import com.iw.app.R;
import com.iw.bean.User;
import com.library.pull_to_refresh.ptr.PtrClassicFrameLayout;
import com.library.pull_to_refresh.ptr.PtrDefaultHandler;
import com.library.pull_to_refresh.ptr.PtrFrameLayout;
import com.library.pull_to_refresh.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

public class TestLocalDBActivity extends ToolBarActivity {

	private UserAdapter adapter;
	@InjectView(R.id.contentView)
	PtrClassicFrameLayout mPtrFrame;
	@InjectView(R.id.listview)
	ListView listview;

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch the adapter and views. msg.obj carries the user list for both codes.
	 */
	private Handler handler = new Handler() {

		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1: { // 加载
				@SuppressWarnings("unchecked")
				List<User> userList = (List<User>) msg.obj;
				adapter.addAll(userList);
				adapter.notifyDataSetChanged();
				break;
			}
			case 2: {// 刷新
				mPtrFrame.refreshComplete();
				@SuppressWarnings("unchecked")
				List<User> userList = (List<User>) msg.obj;
				adapter.addHead(userList);
				adapter.notifyDataSetChanged();
				// With load ordered by descending id, reversing before saving lets the first
				// generated user, if ids grow in save order, get the highest id and come first on
				// a later load.
				Collections.reverse(userList);
				DataSupport.saveAll(userList);
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_localdb);

		adapter = new UserAdapter(this, null);
		listview.setAdapter(adapter);

		// 初始数据加载
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Newest 20 rows by descending id, read off the main thread and handed over
				// through the Handler.
				List<User> userList = DataSupport.order("id desc").limit(20).find(User.class);
				Message msg = handler.obtainMessage(1, userList);
				msg.sendToTarget();
			}
		}).start();

		// 延迟自动刷新
		mPtrFrame.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPtrFrame.autoRefresh(true);
			}
		}, 150);

		// 下拉刷新
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				List<User> list = new ArrayList<User>();
				for (int i = 0; i < 5; i++) {
					User u = new User();
					// Nicknames are random numbers from 0 to 999 as text; these users are not
					// saved until the Handler receives them.
					u.setNick("" + new Random().nextInt(1000));
					list.add(u);
				}
				handler.obtainMessage(2, list).sendToTarget();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only when listview itself can no longer scroll up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
			}
		});

	}

	class UserAdapter extends SimpleBaseAdapter<User> {

		public UserAdapter(Context context, List<User> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			// Writes the row's nick into text1, the TextView of the platform's simple_list_item_1
			// layout.
			User u = data.get(position);
			TextView tv = holder.getView(android.R.id.text1);

			tv.setText(u.getNick());

			return convertView;
		}

	}
}
