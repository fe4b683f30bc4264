/*
 * Holds the app's single RongIMClient and reacts to its events. getInstance creates the shared
 * instance lazily. setRongIMClient must be called before registerReceiveMessageListener, which
 * stores the context and attaches both listeners to the client. Each received message plays sound
 * and vibration, posts a system notification when another app is in front, calls the optional
 * ReceivedMessage callback, and sends a broadcast inside the app. When another client kicks this
 * one offline, a message is posted to the handler, which shows a warning dialog; dismissing the
 * dialog logs out and opens the login screen.
 */
package com.iw.chat;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalTipDialog;
import com.iw.activity.App;
import com.iw.activity.LoginActivity;
import com.iw.app.R;
import com.iw.utils.L;
import com.iw.utils.LogoutUtil;
import com.iw.utils.NotificationAdmain;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.List;

public class RongIMHelp {
    private static RongIMHelp instance;
    public RongIMClient mRongIMClient;
    private Context context;
    private ReceivedMessage receivedMessage;
    /**
     * Handler() binds to the Looper of the thread that runs the constructor. The first getInstance
     * call must therefore come from a thread with a Looper, normally the main thread, for the
     * dialog to be built and shown there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 111:
                    final NormalTipDialog dialog = new NormalTipDialog(context);
                    dialog.title("警告")
                            .content("该账号已在其他设备登录！")
                            .btnText("确定");
                    // Any dismissal, by the button or otherwise, runs the logout sequence in the
                    // dismiss listener.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            LogoutUtil logoutUtil = new LogoutUtil(context);
                            logoutUtil.logout();
                            App.getInstance().exit();
                            Intent intent = new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };

    private RongIMHelp(){}

    /**
     * The method is not synchronized; it creates the instance on the first call and returns the
     * same one afterwards.
     */
    public static RongIMHelp getInstance(){
        if(instance==null){
            instance = new RongIMHelp();
        }
        return instance;
    }

    public void setRongIMClient(RongIMClient client){
        this.mRongIMClient = client;
    }

    /**
     * mRongIMClient must already be set through setRongIMClient, otherwise this throws a
     * NullPointerException.
     */
    public void registerReceiveMessageListener(Context context) {
        this.context = context;
        mRongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
        mRongIMClient.setConnectionStatusListener(connectionStatusListener);
    }

    /**
     * Only one callback is kept: a later call replaces it, and passing null turns it off.
     */
    public void setReceivedMessage(ReceivedMessage receivedMessage) {
        this.receivedMessage = receivedMessage;
    }

    RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int left) {
            String tag = "RongIMHelp--onReceived";
            Log.d(tag,"融云接收消息");

            /*播放声音和震动*/
            ChatSoundVibrator.run(context);

            // 判断应用是否在后台1
            ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

            // Only the top task is requested, and its topActivity decides whether a notification
            // is needed.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

            Log.d("topActivity", "CURRENT Activity ::"+ tasks.get(0).topActivity.getClassName());

            ComponentName componentInfo = tasks.get(0).topActivity;
            L.d("topPackage", "topPackageName :: " + componentInfo.getPackageName());
            // The condition reduces to this: the top activity is not ChatActivity and its package
            // is not com.iw.app, meaning another app is in front. For example, an activity from
            // another package on top gives true and a notification is built, while ChatActivity on
            // top gives false.
            if(!tasks.get(0).topActivity.getClassName().equals("com.iw.chat.ChatActivity")
                    && (tasks.get(0).topActivity.getClassName().equals("com.iw.chat.ChatActivity")
                    || !componentInfo.getPackageName().equals("com.iw.app"))){
                L.d("start--应用在后台1");
                if(message.getContent() instanceof TextMessage){
                    TextMessage textMessage = (TextMessage) message.getContent();
                    String msg = textMessage.getContent();
                    NotificationAdmain notificationAdmain = new NotificationAdmain(App.getContext(),112233);
                    Intent intent = new Intent(App.getContext(),ChatActivity.class);
                    // Tapping the notification opens ChatActivity with the sender's id, plus its
                    // nick and headpic taken from the extra. If a key is missing from the extra,
                    // that intent extra is null and the concatenated text shows "null".
                    intent.putExtra("targetId",message.getTargetId());
                    intent.putExtra("toNick",MessageExtraUtils.parseExtra(textMessage.getExtra()).get("nick"));
                    intent.putExtra("toHeadpic",MessageExtraUtils.parseExtra(textMessage.getExtra()).get("headpic"));
                    notificationAdmain.normal_notification(intent, R.drawable.logo_notification,MessageExtraUtils.parseExtra(textMessage.getExtra()).get("nick")+"："+msg,MessageExtraUtils.parseExtra(textMessage.getExtra()).get("nick"),msg);
                }
                L.d("start--应用在后台2");
            }

            if(message.getContent() instanceof TextMessage){
                TextMessage textMessage = (TextMessage) message.getContent();
                Log.d(tag,"----融云接收文字消息----：" + textMessage.getContent() + " ,getExtra:" + textMessage.getExtra());
            }
            // The callback runs before the broadcast, on the same thread as onReceived.
            if (receivedMessage != null) receivedMessage.onReceived(message, left);

            //通过广播转发收到的消息
            Intent intent = new Intent();
            intent.setAction("com.iw.rongclound.received");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("message",message);
            intent.putExtra("message2","asdsadsad");
            intent.putExtra("left",left);
            context.sendBroadcast(intent);
            return false;
        }
    };

    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            L.d("RongIMHelp","融云连接状态 message="+connectionStatus.getMessage()+" value="+connectionStatus.getValue());
            if(connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT){
                // The message is posted through the handler so the dialog is built on the
                // handler's thread instead of the listener's.
                handler.obtainMessage(111).sendToTarget();
            }
        }
    };

    /**
     * This is the callback set with setReceivedMessage; it receives the same message and left
     * count as the listener.
     */
    public interface ReceivedMessage {
        void onReceived(io.rong.imlib.model.Message message, int left);
    }
}
