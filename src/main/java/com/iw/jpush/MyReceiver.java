package com.iw.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.iw.activity.MainActivity;
import com.iw.activity.TestActivity;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.activity.me.AboutMeActivity;
import com.iw.app.R;
import com.iw.bean.AboutMeUnreadEvent;
import com.iw.bean.CrowdfundingNotice;
import com.iw.utils.BusProvider;
import com.iw.utils.NotificationAdmain;
import com.iw.utils.SPUtil;
import com.iw.utils.TimeUtils;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs for every action and iterates the bundle, so the intent is expected to
		// always carry extras.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		// Actions are matched by exact string equality, and anything unlisted only gets logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Only custom messages are parsed into local notifications; standard notifications are
			// only logged.
			parseBundle(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			//打开自定义的Activity
			Intent i = new Intent(context, TestActivity.class);
			i.putExtras(bundle);
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
			// CLEAR_TOP reuses an instance already in the task instead of stacking another copy.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				// The notification id and the connection flag are stored as int and boolean.
				// Reading them with getString would print null, so each type gets its own getter.
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//把极光通知里的内容解析出来，并且跳转到相应页面

	private void parseBundle(Context context, Bundle bundle) {

		try {
			SPUtil sp = new SPUtil("user_data");
			// Titles are picked by index: 0 comment, 1 like, 2 vote, 4 column update, 5 payment.
			// The crowdfunding branches pass literal titles instead.
			String[] title = {"评论通知", "在意通知", "投票通知", "众筹通知", "栏目内容更新","支付成功"};
			Intent intent = null;
			NotificationAdmain na = new NotificationAdmain(context, 0x10);

			String customMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject jo = new JSONObject(customMsg);
			// "command" is required, and getString throws if it is missing. A command that matches
			// no branch below is ignored silently.
			String command = jo.getString("command");
			if (command.equals("imgContentComment")) {
				intent = new Intent(context, AboutMeActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, title[0],
						"评论", bundle.getString(JPushInterface.EXTRA_MESSAGE));
				// A missing counter counts as 0. The value is read back after the increment, so
				// the posted event carries the stored count.
				sp.setValue("aboutme_unreadnum", sp.getValue("aboutme_unreadnum", 0)+1);
				BusProvider.getInstance().register(this);
				BusProvider.getInstance().post(new AboutMeUnreadEvent(sp.getValue("aboutme_unreadnum", 0)));
				BusProvider.getInstance().unregister(this);
			} else if (command.equals("imgContentLike")) {//在意，但是保存在手机上的内容是点赞
				intent = new Intent(context, AboutMeActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, title[1],
						"在意", bundle.getString(JPushInterface.EXTRA_MESSAGE));
				sp.setValue("aboutme_unreadnum", sp.getValue("aboutme_unreadnum", 0)+1);
				BusProvider.getInstance().register(this);
				BusProvider.getInstance().post(new AboutMeUnreadEvent(sp.getValue("aboutme_unreadnum", 0)));
				BusProvider.getInstance().unregister(this);
			} else if (command.equals("columnAddNewMessage")) {
				// The "type" field decides which list screen opens, and "columnId" is passed to it
				// as an extra; another type is ignored.
				if(jo.getString("type").equals("vote")){
					intent = new Intent(context, VoteListActivity.class);
				}else if(jo.getString("type").equals("imgContent")){
					intent = new Intent(context, ImageTextListActivity.class);
				}else{
					return;
				}
				intent.putExtra("columnId", jo.getString("columnId"));
				na.normal_notification(intent,R.drawable.logo_notification, title[4],
						"发表新内容", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("vote")) {
				intent = new Intent(context, AboutMeActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, title[2],
						"投票", bundle.getString(JPushInterface.EXTRA_MESSAGE));
				sp.setValue("aboutme_unreadnum", sp.getValue("aboutme_unreadnum", 0)+1);
				BusProvider.getInstance().register(this);
				BusProvider.getInstance().post(new AboutMeUnreadEvent(sp.getValue("aboutme_unreadnum", 0)));
				BusProvider.getInstance().unregister(this);
			} else if (command.equals("paySuccess")) {
				// 缺少这些字段时抛出 JSONException
				jo.getString("userId");
				// Only presence is checked and the values are discarded; a missing field jumps to
				// the catch, so no payment notification is shown.
				jo.getString("balanceAmount");
				jo.getString("availableAmount");
				jo.getString("amount");
				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, title[5],
						"支付成功", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("todayFinishCrowdfunding2Supporter")) {//支持者，今日众筹结束提醒

				// Fields are read with has() and fall back to defaults, so a partial payload still
				// saves a notice, unlike paySuccess.
				String crowdfundingName = jo.has("crowdfundingName") ? jo.getString("crowdfundingName") : "";
				String crowdfundingId = jo.has("crowdfundingId") ? jo.getString("crowdfundingId") : "";
				String icon = jo.has("icon") ? jo.getString("icon") : "";
				String isSuccess = jo.has("isSuccess") ? jo.getString("isSuccess") : "";

				CrowdfundingNotice notice = new CrowdfundingNotice();
				notice.setCrowdfundingName(crowdfundingName);
				notice.setCrowdfundingId(crowdfundingId);
				notice.setIcon(icon);
				notice.setIsSuccess(isSuccess);
				notice.setCommand(command);
				// Only the exact string "Y" counts as success. An absent or empty isSuccess
				// produces the failure text.
				notice.setNotice_content(isSuccess.equals("Y") ? "您支持的众筹已成功" : "您支持的众筹已失败");
				// The stored time is when the device received the push, formatted in the device's
				// local time zone.
				notice.setTime(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
				notice.save();

				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, "众筹结束",
						"众筹结束", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("sendFinishCrowdfunding2Creater")) {//发起者，众筹直接结束
				String crowdfundingName = jo.has("crowdfundingName") ? jo.getString("crowdfundingName") : "";
				String crowdfundingId = jo.has("crowdfundingId") ? jo.getString("crowdfundingId") : "";
				String icon = jo.has("icon") ? jo.getString("icon") : "";

				CrowdfundingNotice notice = new CrowdfundingNotice();
				notice.setCrowdfundingName(crowdfundingName);
				notice.setCrowdfundingId(crowdfundingId);
				notice.setIcon(icon);
				notice.setCommand(command);
				notice.setNotice_content("您发起的众筹成功，第二笔钱可以使用了");
				notice.setTime(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
				notice.save();

				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, "众筹结束",
						"众筹结束", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("todayFinishCrowdfunding2Creater")) {//发起者，今日众筹结束提醒
				String crowdfundingName = jo.has("crowdfundingName") ? jo.getString("crowdfundingName") : "";
				String crowdfundingId = jo.has("crowdfundingId") ? jo.getString("crowdfundingId") : "";
				String icon = jo.has("icon") ? jo.getString("icon") : "";
				String isSuccess = jo.has("isSuccess") ? jo.getString("isSuccess") : "";

				CrowdfundingNotice notice = new CrowdfundingNotice();
				notice.setCrowdfundingName(crowdfundingName);
				notice.setCrowdfundingId(crowdfundingId);
				notice.setIcon(icon);
				notice.setIsSuccess(isSuccess);
				notice.setCommand(command);
				notice.setNotice_content(isSuccess.equals("Y") ? "众筹期限已到，您发起的众筹成功" : "众筹期限已到，您发起的众筹失败");
				notice.setTime(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
				notice.save();
				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, "众筹结束",
						"众筹结束", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("crowdfunding4Success2Creater")) {//发起者，众筹成功提示
				String crowdfundingName = jo.has("crowdfundingName") ? jo.getString("crowdfundingName") : "";
				String crowdfundingId = jo.has("crowdfundingId") ? jo.getString("crowdfundingId") : "";
				String icon = jo.has("icon") ? jo.getString("icon") : "";
				String isSuccess = jo.has("isSuccess") ? jo.getString("isSuccess") : "";

				CrowdfundingNotice notice = new CrowdfundingNotice();
				notice.setCrowdfundingName(crowdfundingName);
				notice.setCrowdfundingId(crowdfundingId);
				notice.setIcon(icon);
				notice.setIsSuccess(isSuccess);
				notice.setCommand(command);
				notice.setNotice_content("您发起的众筹成功，结束后可从余额转出");
				notice.setTime(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
				notice.save();
				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, "众筹成功",
						"众筹成功", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("crowdfundingBuySuccess2Creater")) {//发起者，支持人数多少人，多少钱。
				String crowdfundingName = jo.has("crowdfundingName") ? jo.getString("crowdfundingName") : "";
				String crowdfundingId = jo.has("crowdfundingId") ? jo.getString("crowdfundingId") : "";
				String icon = jo.has("icon") ? jo.getString("icon") : "";
				String orderId = jo.has("orderId") ? jo.getString("orderId") : "";
				// Numeric fields default to "0" instead of "" so the Integer.valueOf calls below
				// can parse them.
				String orderNum = jo.has("orderNum") ? jo.getString("orderNum") : "0";
				String rewardAmount = jo.has("rewardAmount") ? jo.getString("rewardAmount") : "0";
				String nick = jo.has("nick") ? jo.getString("nick") : "";

				CrowdfundingNotice notice = new CrowdfundingNotice();
				notice.setCrowdfundingName(crowdfundingName);
				notice.setCrowdfundingId(crowdfundingId);
				notice.setIcon(icon);
				notice.setOrderId(orderId);
				notice.setOrderNum(orderNum);
				notice.setRewardAmount(rewardAmount);
				notice.setNick(nick);
				notice.setCommand(command);
				// Multiplying before dividing keeps the fen of every unit: rewardAmount "1550"
				// and orderNum "2" give 1550*2 = 3100, then 3100/100 = 31 yuan. Absent fields default
				// to "0", so the amount is 0 rather than a parse of an empty string.
				int amount = Integer.valueOf(rewardAmount)*Integer.valueOf(orderNum)/100;
				notice.setNotice_content(nick+"支持了"+orderNum+"份，共"+amount+"元");
				notice.setTime(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
				notice.save();

				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, "支持众筹",
						"支持众筹", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("crowdfundingBuySuccess2Supporter")) {//支持者，购买成功
				String crowdfundingName = jo.has("crowdfundingName") ? jo.getString("crowdfundingName") : "";
				String crowdfundingId = jo.has("crowdfundingId") ? jo.getString("crowdfundingId") : "";
				String icon = jo.has("icon") ? jo.getString("icon") : "";
				String orderId = jo.has("orderId") ? jo.getString("orderId") : "";
				String orderNum = jo.has("orderNum") ? jo.getString("orderNum") : "0";
				String rewardAmount = jo.has("rewardAmount") ? jo.getString("rewardAmount") : "0";

				CrowdfundingNotice notice = new CrowdfundingNotice();
				notice.setCrowdfundingName(crowdfundingName);
				notice.setCrowdfundingId(crowdfundingId);
				notice.setIcon(icon);
				notice.setOrderId(orderId);
				notice.setOrderNum(orderNum);
				notice.setRewardAmount(rewardAmount);
				notice.setCommand(command);
				notice.setNotice_content("已成功购买");
				notice.setTime(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
				notice.save();
				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, "支持众筹",
						"支持众筹", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else if (command.equals("crowdfundingCheckoutIsLive")) {//后台对新建的众筹是否上架的通知
				String crowdfundingName = jo.has("crowdfundingName") ? jo.getString("crowdfundingName") : "";
				String crowdfundingId = jo.has("crowdfundingId") ? jo.getString("crowdfundingId") : "";
				String icon = jo.has("icon") ? jo.getString("icon") : "";
				String isLive = jo.has("isLive") ? jo.getString("isLive") : "";
				String suggestion = jo.has("suggestion") ? jo.getString("suggestion") : "";

				CrowdfundingNotice notice = new CrowdfundingNotice();
				notice.setCrowdfundingName(crowdfundingName);
				notice.setCrowdfundingId(crowdfundingId);
				notice.setIcon(icon);
				notice.setIsLive(isLive);
				notice.setSuggestion(suggestion);
				notice.setCommand(command);
				// Any isLive other than "Y" is reported as failing review. The suggestion is
				// stored either way.
				notice.setNotice_content(isLive.equals("Y") ? "众筹通过审核" : "众筹未通过审核");
				notice.setTime(TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
				notice.save();
				intent = new Intent(context, MainActivity.class);
				na.normal_notification(intent,R.drawable.logo_notification, "众筹审核",
						"众筹审核", bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

		} catch (JSONException e) {
			// Any JSONException ends handling of this message with no notification. Steps already
			// done before the throw, such as a saved notice or an incremented counter, are kept.
			e.printStackTrace();
		}
	}
	}
