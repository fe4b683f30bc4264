/*
 * Clears local login state on sign-out: resets the user_data preference values, empties the Friend
 * and CrowdfundingNotice tables, disconnects the RongIM client, then asks JPush to set an empty
 * alias. The alias request goes through a Handler so a timed-out attempt can be re-posted; success
 * stops push delivery, and code 6002 schedules a retry one minute later.
 */
package com.iw.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.iw.bean.CrowdfundingNotice;
import com.iw.bean.Friend;

import io.rong.imlib.RongIMClient;

import java.util.Set;

import org.litepal.crud.DataSupport;

public class LogoutUtil {
    private Context context;

    public LogoutUtil(Context context){
        this.context = context;
    }
    //设置退出登录要做的事
    public void logout(){
        //退出登录
        SPUtil userSpUtil = new SPUtil("user_data");
        userSpUtil.setValue("isLogin", 0);
        userSpUtil.setValue("rongCloudToken", "");
        userSpUtil.setValue("jpushAlias", "");

        //清空Friend表- 友情提示条 数据
        DataSupport.deleteAll(Friend.class);
        //清空本地关注消息数据库 为了显示消息小红点
        DataSupport.deleteAll(CrowdfundingNotice.class);

        //断开和融云的连接
        RongIMClient.getInstance().logout();

        //退出登录 设置极光 推送为 null
        setJpushAlias();


    }

    private static final int MSG_SET_ALIAS = 1001;

    private void setJpushAlias() {
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, ""));
    }

    /**
     * A Handler created without a Looper binds to the constructing thread's looper, so this class
     * must be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    //调用JPush API设置Alias
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, tagAliasCallback);
                    break;

                default:
            }
        }
    };

    TagAliasCallback tagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    L.d("LogoutUtil","jpush别名置空成功");
                    //强制覆盖服务器别名后，停止推送
                    if(!JPushInterface.isPushStopped(context)){
                        // Push is stopped only after the empty alias has been accepted, so the old
                        // alias is cleared on the server first.
                        JPushInterface.stopPush(context);
                    }

                    break;
                case 6002://设置超时- 60s后 重新设置
                    L.d("LogoutUtil","jpush别名置空失败--60s后自动重新设置");
                    // Re-sends the alias JPush returned after 60 * 1000 = 60000 ms; any other
                    // non-zero code is only logged by nothing and dropped.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

            }
        }

    };


}
