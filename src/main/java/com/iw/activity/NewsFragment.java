/*
 * Shows the user's chat conversations from the Rong IM client, together with shortcut buttons to
 * nearby people, about-me, friends and crowdfunding notices. The list is rebuilt from
 * RongIMClient.getConversationList() in onResume and whenever a broadcast with the
 * received-message action arrives, and each rebuild replaces the adapter contents wholesale.
 * onActivityCreated uses the injected views, so they must be bound by then. It registers the
 * receiver that onDestroy unregisters and wires swipe-to-delete and tap-to-chat. onResume and
 * onPause pair event-bus registration, so the about-me unread badge follows events only while the
 * fragment is resumed.
 */
package com.iw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.lib.DensityUtil;
import com.iw.activity.me.AboutMeActivity;
import com.iw.activity.me.CfNoticeActivity;
import com.iw.activity.me.MyFriendsListActivity;
import com.iw.activity.me.NearbyPeopleActivity;
import com.iw.adapter.SimpleBaseAdapter;
import com.iw.adapter.ViewHolder;
import com.iw.app.R;
import com.iw.bean.AboutMeUnreadEvent;
import com.iw.chat.ChatActivity;
import com.iw.chat.MessageExtraUtils;
import com.iw.emoji.ExpressionUtil;
import com.iw.utils.BusProvider;
import com.iw.utils.L;
import com.iw.utils.SPUtil;
import com.iw.widget.NoScrollSwipeMenuListView;
import com.iw.widget.round_imageview.RoundedImageView;
import com.iw.widget.swipemenulistview.SwipeMenu;
import com.iw.widget.swipemenulistview.SwipeMenuCreator;
import com.iw.widget.swipemenulistview.SwipeMenuItem;
import com.iw.widget.swipemenulistview.SwipeMenuListView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends BaseFragment {

	private String TAG = "NewsFragment";
	/**
	 * Created in onActivityCreated. The receiver and onResume both refill it, so they rely on that
	 * method having run first.
	 */
	private ConversationListAdapter adapter;
	/**
	 * Registered on the host activity in onActivityCreated and unregistered in onDestroy, tying
	 * the receiver to this fragment's lifetime.
	 */
	private MyBroadcastReceiver receiver;

	@InjectView(R.id.nearbypeople_btn)
	LinearLayout nearbypeopleBtn;
	/**
	 * Opens the same screen as the location options item handled in onOptionsItemSelected.
	 */
	@OnClick(R.id.nearbypeople_btn)
	public void nearbypeopleClick(){
		Intent intent =  new Intent(getActivity(), NearbyPeopleActivity.class);
		startActivity(intent);
	}

	@InjectView(R.id.aboutme_btn)
	LinearLayout aboutmeBtn;
	@OnClick(R.id.aboutme_btn)
	public void aboutmeClick(){
		Intent intent =  new Intent(getActivity(), AboutMeActivity.class);
		startActivity(intent);
	}

	@InjectView(R.id.myfriends_btn)
	LinearLayout myfriendsBtn;
	@OnClick(R.id.myfriends_btn)
	public void myfriendsClick(){
		Intent intent =  new Intent(getActivity(), MyFriendsListActivity.class);
		startActivity(intent);
	}


	/**
	 * This button has no field; only its click is bound.
	 */
	@OnClick(R.id.crowdfunding_notify_btn)
	public void crowdfundingNotifyClick(){
		Intent intent =  new Intent(getActivity(), CfNoticeActivity.class);
		startActivity(intent);
	}

	@InjectView(R.id.scrollView)
	ScrollView scrollView;
	@InjectView(R.id.listview)
	NoScrollSwipeMenuListView listView;
	
	@InjectView(R.id.aboutme_unreadnum)
	TextView aboutMeUnreadnum;

	@Override
	protected int getLayoutRes() {
		// This layout must hold every id the injector requires, or injection fails.
		return R.layout.fragment_news;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets onOptionsItemSelected receive the location and myfriends items.
		setHasOptionsMenu(true);
		//注册广播
		receiver = new MyBroadcastReceiver();
		// Only broadcasts with exactly this action reach MyBroadcastReceiver.
		IntentFilter filter = new IntentFilter("com.iw.rongclound.received");
		getActivity().registerReceiver(receiver, filter);

		listView.setFocusable(false);
		// Starts with null data; onResume, which runs after this, fills it.
		adapter = new ConversationListAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		// creator is an instance field set at construction, so it is already non-null here.
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The index follows the order in which creator adds items: 0 is the grey cancel
				// item, which takes no action here, and 1 is the red delete item.
				switch (index) {
					case 0:
						// open
						break;
					case 1:
						// delete

						Conversation conversation = (Conversation) adapter.getItem(position);
						// The row is dropped only when the client reports success with true. On
						// false or error the list stays as it is until the next refill.
						RongIMClient.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean aBoolean) {
								if (aBoolean) {
									adapter.remove(position);
								}
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {

							}
						});
						break;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The peer is taken from the latest message's extra. If the extra's nick is the
				// current user, that user sent it, so the partner is toNick/toHeadpic; otherwise
				// the partner is the sender. For example, extra nick equal to my nick and toNick
				// "B" opens the chat titled "B". A latest message that is not a TextMessage leaves
				// both as empty strings.
				Conversation conversation = (Conversation) adapter.getItem(position);
				MessageContent messageContent = conversation.getLatestMessage();
				String toNick = "";
				String toHeadpic = "";
				if (messageContent instanceof TextMessage) {
					TextMessage textMessage = (TextMessage) messageContent;
					HashMap<String, String> map = MessageExtraUtils.parseExtra(textMessage.getExtra());
					if (TextUtils.equals(map.get("nick"), App.getInstance().getNick())) {
						toNick = map.get("toNick");
						toHeadpic = map.get("toHeadpic");
					}else{
						toNick = map.get("nick");
						toHeadpic = map.get("headpic");
					}
				}
				//聊天
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("targetId", conversation.getTargetId());
				intent.putExtra("toNick", toNick);
				intent.putExtra("toHeadpic", toHeadpic);
				L.d("targetId=" + conversation.getTargetId());
				startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				String[] items = {"删除会话","",};
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		L.d(TAG,"---------onResume()-----");
		//注册事件总线
		BusProvider.getInstance().register(this);
		List<Conversation> conversationList = RongIMClient.getInstance().getConversationList();
		// A null list leaves the current rows untouched. Otherwise the rows are cleared before the
		// new list is added, so no conversation shows twice.
		if (conversationList != null) {
			if(adapter.getCount() > 0){
				adapter.removeAll();
			}
			adapter.addAll(conversationList);
		}
		//刷新UI - 关于我未读消息数量	user_data	aboutme_unreadnum
		SPUtil spUtil = new SPUtil("user_data");
		// The badge shows the stored count only when it is above 0, e.g. a stored 3 shows "3".
		// Otherwise it is hidden; 0 is passed as the fallback value.
		if(spUtil.getValue("aboutme_unreadnum",0) > 0){
			aboutMeUnreadnum.setText("" + spUtil.getValue("aboutme_unreadnum",0));
			aboutMeUnreadnum.setVisibility(View.VISIBLE);
		}else{
			aboutMeUnreadnum.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//取消注册
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onAboutmeUnreadEvent(AboutMeUnreadEvent aboutMeUnreadEvent) {
		//刷新未读信息数量
		aboutMeUnreadnum.setText("" + aboutMeUnreadEvent.unreadNum);
		aboutMeUnreadnum.setVisibility(View.VISIBLE);
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	// Balances the registerReceiver call in onActivityCreated.
    	getActivity().unregisterReceiver(receiver);
    }
    
    /**
	 * 接收消息
	 *
	 */
	class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Message message = intent.getParcelableExtra("message");

			L.d("NewsFragment---MyBroadcastReceiver");
			// Rebuilds the rows the same way onResume does, reading the whole list from the client
			// again.
			List<Conversation> conversationList = RongIMClient.getInstance().getConversationList();
			if (conversationList != null) {
				if(adapter.getCount() > 0){
					adapter.removeAll();
				}
				adapter.addAll(conversationList);
			}
		}
	}

	/**
	 * Builds two swipe items in the order the menu click handler expects: a grey cancel item at
	 * index 0 and a red delete icon at index 1. Each is 90 dp converted to pixels for the device.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "open" item
			SwipeMenuItem openItem = new SwipeMenuItem(
					getActivity());
			// set item background
			openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
					0xCE)));
			// set item width
			openItem.setWidth(DensityUtil.dip2px(getActivity(),90));
			// set item title
			openItem.setTitle("取消");
			// set item title fontsize
			openItem.setTitleSize(18);
			// set item title font color
			openItem.setTitleColor(Color.WHITE);
			// add to menu
			menu.addMenuItem(openItem);

			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getActivity());
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
					0x3F, 0x25)));
			// set item width
			deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 90));
			// set a icon
			deleteItem.setIcon(R.mipmap.icon_delete_white);
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};
	

	/**
	 * Rows come from SimpleBaseAdapter's data list. getItemView fills the views found through the
	 * holder and returns convertView.
	 */
	class ConversationListAdapter extends SimpleBaseAdapter<Conversation> {

		public ConversationListAdapter(Context context, List<Conversation> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.listview_item_conversation_list;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			Conversation conversation = data.get(position);
			RoundedImageView headpic = holder.getView(R.id.headpic);
			TextView nick = holder.getView(R.id.nick);
			TextView content = holder.getView(R.id.content);
			TextView time = holder.getView(R.id.time);
			View unread = holder.getView(R.id.unread);
			// Each row starts with the launcher icon: a message with no extra or no picture keeps it, and a
			// reused row keeps no avatar of another conversation.
			Picasso.with(context).load(R.mipmap.ic_launcher).into(headpic);
			// The sender name is the fallback title; a parsed extra overrides it.
			nick.setText(conversation.getSenderUserName());
			MessageContent messageContent = conversation.getLatestMessage();
			if (messageContent instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) messageContent;
				content.setText(ExpressionUtil.prase(context,textMessage.getContent()));
				// Same rule as the item click: if the extra's nick is the current user, show the
				// recipient, else the sender. An avatar URL is loaded only when non-empty.
				if (textMessage.getExtra() != null) {
					HashMap<String, String> map = MessageExtraUtils.parseExtra(textMessage.getExtra());
					if(TextUtils.equals(map.get("nick"), App.getInstance().getNick())){
						nick.setText(map.get("toNick"));
						if(!TextUtils.isEmpty(map.get("toHeadpic"))){
							Picasso.with(context).load(map.get("toHeadpic")).into(headpic);
						}
					}else{
						nick.setText(map.get("nick"));
						if(!TextUtils.isEmpty(map.get("headpic"))){
							Picasso.with(context).load(map.get("headpic")).into(headpic);
						}
					}
				}
			}
			// Shows the unread marker only for a positive unread count.
			if (conversation.getUnreadMessageCount() > 0) {
				unread.setVisibility(View.VISIBLE);
			} else {
				unread.setVisibility(View.GONE);
			}

			// Month-day hour:minute with no year, built from the received time in milliseconds
			// through Date.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			Date date = new Date(conversation.getReceivedTime());
			time.setText(sdf.format(date));
			return convertView;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Defaults to handled; only ids other than location and myfriends fall through to super,
		// whose result is returned.
		boolean returnValue = true;
		int id = item.getItemId();
		if(id == R.id.location){
			Intent intent =  new Intent(getActivity(), NearbyPeopleActivity.class);
			startActivity(intent);
		}else if(id == R.id.myfriends){
			Intent intent =  new Intent(getActivity(), MyFriendsListActivity.class);
			startActivity(intent);
		} else{
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
}
