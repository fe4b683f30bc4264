/*
 * Gives the main screen two things: the total unread chat message count from the RongIM client,
 * and an update check that works like the one in LoginPresenter. The unread count is read
 * asynchronously, stored in a new UnreadNum and passed to the view. The update check parses the
 * server's UpdateVersion, shows a cancel/confirm dialog and, for a forced update, exits the app
 * unless confirm was pressed. The pressedCancelOrConfirm field links the dialog's button listeners
 * to its dismiss listener.
 */
package com.iw.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.iw.activity.App;
import com.iw.bean.UnreadNum;
import com.iw.bean.UpdateVersion;
import com.iw.mvp.view_interface.IMainActivityView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;
import com.iw.utils.SPUtil;
import com.iw.utils.UpdateVersionUtils;

import io.rong.imlib.RongIMClient;

import retrofit.RetrofitError;

public class MainActivityPresenter {
    private String TAG = "MainActivityPresenter";
    /**
     * Replaced on each unread query, and only its chat count is set before it goes to the view.
     */
    private UnreadNum mUnreadNum;

    Context context;

    // 用来判断版本更新后，用户按了取消还是确定，因为点击取消和确定都会回调onDismiss方法
    private int pressedCancelOrConfirm = -1;

    /**
     * Receives the unread counts; the update dialog itself does not report back to it.
     */
    IMainActivityView viewIf;

    public MainActivityPresenter(Context context, IMainActivityView viewIf) {
        this.viewIf = viewIf;
        this.context = context;
    }

    /**
     * Public entry point that delegates to the private RongIM query.
     */
    public void getUnreadNum() {
        getUnReadCount();
    }

    private void getUnReadCount() {
        mUnreadNum = new UnreadNum();

        // 获取所有会话的未读消息数
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                L.d(TAG,"聊天未读消息数"+integer);
                mUnreadNum.setChatUnreadNum(integer);
                // The view only gets a result on success; on error the count is never delivered.
                viewIf.getUnreadNum(mUnreadNum);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                getAboutmeUnreadNum();
            }
        });
    }

    private void getAboutmeUnreadNum() {
        new SPUtil("user_data");
    }

    /**
     * Code 200 means an update exists. Any other code is only logged, and network failures are
     * ignored.
     */
    public void updateVersion(String versionCode) {
        RestService.getService().updateVersions(versionCode, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(final BaseData baseData) {
                if (baseData.getCode() == 200) { // 需要更新
                    final UpdateVersion updateVersion = GsonUtil.gson().fromJson(baseData.getData(), UpdateVersion.class);
                    String title = updateVersion.getContent();
                    String content = updateVersion.getDescribe();
                    // The download URL is carried in the response's message field and stored on
                    // the UpdateVersion for the confirm button.
                    final String downloadUrl = baseData.getMessage();
                    updateVersion.setDownloadUrl(downloadUrl);
                    // 弹出dialog
                    final UpdateVersionUtils updateVersionUtils = new UpdateVersionUtils(context);
                    final NormalDialog dialog = new NormalDialog(context);
                    dialog.title("版本更新").content(updateVersion.getContent()).btnText("取消", "确定");
                    dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                        @Override
                        public void onBtnLeftClick() {
                            // Set before dismiss because dismissing triggers onDismiss, which
                            // reads this flag.
                            pressedCancelOrConfirm = 0;
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                        @Override
                        public void onBtnRightClick() {
                            // Recording confirm first lets the dismiss handler skip the exit once
                            // the download has started.
                            pressedCancelOrConfirm = 1;
                            updateVersionUtils.downApk(updateVersion.getDownloadUrl());
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // For a forced update (value 1), any dismissal other than confirm
                            // exits the app. That includes cancel (flag 0) and a close without any
                            // button press (flag still -1).
                            if (updateVersion.getValue() == 1) { // 如果需要强制更新
                                if (pressedCancelOrConfirm != 1) { // 没点确定取消
                                    App.getInstance().exit();
                                }
                            }
                        }
                    });
                    dialog.show();
                } else {
                    L.d(TAG, "已是最新");
                }

            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }
}
