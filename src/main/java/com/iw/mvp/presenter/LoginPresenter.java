/*
 * Handles login, loading user data afterwards and checking for app updates. Login runs in two
 * steps. A successful login response gives a user id, which loadUserInfo uses to fetch the full
 * User. That User is saved in the LitePal database and the "user_data" preferences before the view
 * hears of success. Any non-200 code or network failure ends in loginFailed, with the server
 * message or the error message. updateVersion shows an update dialog whose button and dismiss
 * listeners share the pressedCancelOrConfirm field, so a forced update can close the app unless
 * the user confirmed.
 */
package com.iw.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;
import com.iw.activity.App;
import com.iw.bean.LoginResult;
import com.iw.bean.UpdateVersion;
import com.iw.bean.User;
import com.iw.mvp.view_interface.ILoginView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;
import com.iw.utils.SPUtil;
import com.iw.utils.UpdateVersionUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

public class LoginPresenter {
    private ILoginView viewIf;
    /**
     * Log tag used when the version check finds no update.
     */
    private String TAG = "LoginPresenter";

    /**
     * Needed to build the update dialog and the UpdateVersionUtils downloader.
     */
    Context context;

    // 用来判断版本更新后，用户按了取消还是确定，因为点击取消和确定都会回调onDismiss方法
    private int pressedCancelOrConfirm = -1;

    /**
     * Keeps the context and view that all callbacks and the dialog use.
     */
    public LoginPresenter(Context context, ILoginView viewIf) {
        this.viewIf = viewIf;
        this.context = context;
    }

    /**
     * Only the first step of login: a 200 response does not reach the view directly, but chains
     * into loadUserInfo.
     */
    public void login(String phone, String md5Pwd, String longitude, String latitude) {
        RestService.getService().login(phone, md5Pwd, longitude, latitude, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData data) {
                if (data.getCode() == 200) {
                    Type type = new TypeToken<List<LoginResult>>() {
                    }.getType();
                    List<LoginResult> resultList = GsonUtil.gson().fromJson(data.getData(), type);
                    // Only the first LoginResult's userId is used, so the parsed list must hold at
                    // least one entry.
                    loadUserInfo(resultList.get(0).getUserId());
                } else {
                    viewIf.loginFailed(data.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.loginFailed(error.getMessage());
            }
        }));

    }

    // 登录成功后获取用户信息
    public void loadUserInfo(final String userId) {
        // Called from login, but public so a caller holding a user id can also refresh the stored
        // profile.
        RestService.getService().loadUserInfo(userId, "", new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    User user = GsonUtil.gson().fromJson(baseData.getData(), User.class);
                    // Removing any rows with the same userid before saving keeps one local User
                    // row per user across repeated logins.
                    DataSupport.deleteAll(User.class, "userid=?", userId);
                    user.save();
                    // The user id, university id and a login flag of 1 are stored in the
                    // "user_data" preferences before loginSuccess is called, so the view sees them
                    // already written.
                    SPUtil spUtil = new SPUtil("user_data");
                    spUtil.setValue("userId", user.getUserId());
                    spUtil.setValue("universityId", user.getUniversityId());
                    spUtil.setValue("isLogin", 1);
                    viewIf.loginSuccess();
                } else {
                    viewIf.loginFailed(baseData.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.loginFailed(error.getMessage());
            }
        }));
    }

    /**
     * Code 200 means a newer version exists. Any other code only writes a log line, and a network
     * failure is ignored.
     */
    public void updateVersion(String versionCode) {
        RestService.getService().updateVersions(versionCode, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(final BaseData baseData) {
                if (baseData.getCode() == 200) { // 需要更新
                    final UpdateVersion updateVersion = GsonUtil.gson().fromJson(baseData.getData(), UpdateVersion.class);
                    String title = updateVersion.getContent();
                    String content = updateVersion.getDescribe();
                    // The download URL comes from the response's message field, not from the data
                    // object, and is copied onto the UpdateVersion for the confirm button.
                    final String downloadUrl = baseData.getMessage();
                    updateVersion.setDownloadUrl(downloadUrl);
                    // 弹出dialog
                    final UpdateVersionUtils updateVersionUtils = new UpdateVersionUtils(context);
                    final NormalDialog dialog = new NormalDialog(context);
                    // The dialog shows the content field as its text, with cancel on the left and
                    // confirm on the right.
                    dialog.title("版本更新").content(updateVersion.getContent()).btnText("取消", "确定");
                    dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                        @Override
                        public void onBtnLeftClick() {
                            // The flag is set before dismiss, because dismiss fires onDismiss,
                            // which reads it.
                            pressedCancelOrConfirm = 0;
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                        @Override
                        public void onBtnRightClick() {
                            // Marks confirm before starting the APK download and closing the
                            // dialog, so the dismiss handler sees 1 and does not exit.
                            pressedCancelOrConfirm = 1;
                            updateVersionUtils.downApk(updateVersion.getDownloadUrl());
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal. For a forced update (value 1), any close
                            // other than confirm exits the app. For example, tapping cancel sets
                            // the flag to 0, so 0 != 1 and exit is called. A close that touches
                            // neither button leaves the flag at -1, which also exits. The flag is
                            // never reset, so once confirm has been tapped it stays 1 for this
                            // presenter.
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

            // A failed version check is silently ignored, and login proceeds without any dialog.
            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

}
