/*
 * Settings screen: onCreate asks the server whether a newer build exists and restores the sound
 * and vibrate switches from the user_data preferences. Click handlers flip and save those
 * switches, open the about, feedback and agreement screens, or log out to the login screen. The
 * version check's callback stores its answer in versionIsNewest and updateVersion, which
 * updateClick reads to either toast or offer a download dialog. Confirming calls downApk, which
 * opens pd and runs AsyncDownloader; that task streams the package into the external cache
 * directory, feeds progress to pd, verifies its length and signature, and hands the file to the
 * system installer.
 */
package com.iw.activity.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.iw.activity.App;
import com.iw.activity.LoginActivity;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;
import com.iw.utils.LogoutUtil;
import com.iw.utils.SPUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Set;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit.RetrofitError;

public class SettingActivity extends ToolBarActivity{

    @InjectView(R.id.view_setting_item_sound)
    ImageView viewSettingItemSound;
    @InjectView(R.id.view_setting_item_vibrate)
    ImageView viewSettingItemVibrate;
    @InjectView(R.id.view_setting_item_aboutiw_container)
    RelativeLayout viewSettingItemAboutiwContainer;
    @InjectView(R.id.view_setting_item_update_container)
    RelativeLayout view_setting_item_update_container;
    @InjectView(R.id.view_setting_item_update_version_number)
    TextView view_setting_item_update_version_number;
    @InjectView(R.id.view_setting_item_feedback_container)
    RelativeLayout viewSettingItemFeedbackContainer;
    @InjectView(R.id.view_setting_item_logout_container)
    FancyButton viewSettingItemLogoutContainer;
    @InjectView(R.id.view_setting_item_user_agreement)
    RelativeLayout view_setting_item_user_agreement_container;
    /**
     * Created fresh by downApk and read by AsyncDownloader's progress and completion callbacks, so
     * it must exist before the task starts.
     */
    private ProgressDialog pd;

    /**
     * Starts true, so until the server reports a newer build updateClick only toasts; a failed
     * check leaves it true.
     */
    private boolean versionIsNewest = true;
    private SPUtil spUtil;
    /**
     * These defaults are placeholders: onCreate overwrites both from preferences, where a missing
     * key yields true for each.
     */
    private boolean isSound = false;
    private boolean isVibrate = true;
    /**
     * Stays null until the version check returns code 200, and is set together with
     * versionIsNewest becoming false.
     */
    private UpdateVersion updateVersion = null;

    @OnClick(R.id.view_setting_item_sound)
    public void soundClick(){
        // The icon is picked from the old state before flipping: if sound was on, the off icon is
        // shown, isSound becomes false, and false is stored under isEnableSound.
        viewSettingItemSound.setImageResource(isSound?R.mipmap.close_icon:R.mipmap.open_icon);
        isSound = !isSound;
        spUtil.setValue("isEnableSound", isSound);
    }

    @OnClick(R.id.view_setting_item_vibrate)
    public void vibrateClick(){
        // Same pattern as soundClick: for example, isVibrate true shows close_icon, then false is
        // saved under isEnableVibrator.
        viewSettingItemVibrate.setImageResource(isVibrate?R.mipmap.close_icon:R.mipmap.open_icon);
        isVibrate = !isVibrate;
        spUtil.setValue("isEnableVibrator", isVibrate);
    }

    @OnClick(R.id.view_setting_item_aboutiw_container)
    public void aboutiwClick(){
        Intent intent = new Intent(this,AboutiwActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.view_setting_item_update_container)
    public void updateClick(){
        // There are three outcomes: newest or not yet answered shows a toast, a parsed update
        // opens the dialog, and a newer version whose data parsed to null does nothing.
        if (versionIsNewest){
            App.getInstance().toast("最新版本");
        }else if (updateVersion != null){
            final NormalDialog dialog = new NormalDialog(this);
            dialog.title("版本更新");
            dialog.content(updateVersion.getContent());
            dialog.btnText("取消","确定");
            dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                @Override
                public void onBtnLeftClick() {
                    dialog.dismiss();
                }
            });
            dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                @Override
                public void onBtnRightClick() {
                    // Starts the download with the URL taken from the response message, then
                    // closes the dialog; the download keeps running under its own progress dialog.
                    downApk(updateVersion.getDownloadUrl());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @OnClick(R.id.view_setting_item_feedback_container)
    public void feedbackClick(){
        Intent intent = new Intent(this,FeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.view_setting_item_user_agreement)
    public void userAgreementClick(){
        Intent intent = new Intent(this,UserAgreementActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.view_setting_item_logout_container)
    public void logoutClick(){
        // Logs out first, then calls App's exit, and only then opens LoginActivity from this
        // activity's context.
        LogoutUtil logoutUtil = new LogoutUtil(this);
        logoutUtil.logout();
        App.getInstance().exit();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Fires the asynchronous version check before preferences are read; its result arrives
        // later through the callback, which updates the version label.
        updateVersion(App.getInstance().getVersionCode());

        // Missing keys default to true, so when nothing has been stored both switches show as on.
        spUtil = new SPUtil("user_data");
        isSound = spUtil.getValue("isEnableSound",true);
        viewSettingItemSound.setImageResource(isSound?R.mipmap.open_icon:R.mipmap.close_icon);

        isVibrate = spUtil.getValue("isEnableVibrator",true);
        viewSettingItemVibrate.setImageResource(isVibrate?R.mipmap.open_icon:R.mipmap.close_icon);
    }

    private void updateVersion(String versionCode){
        RestService.getService().updateVersions(versionCode, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Code 200 here means a newer build is available: the data payload is parsed into
                // UpdateVersion, and the download URL is taken from the message field, not from
                // the payload. Any other code marks the app as current.
                if (baseData.getCode() == 200){
                    versionIsNewest = false;
                    view_setting_item_update_version_number.setText("发现新版本!");
                    view_setting_item_update_version_number.setTextColor(getResources().getColor(R.color.theme_color));
                    updateVersion = GsonUtil.gson().fromJson(baseData.getData(),UpdateVersion.class);
                    updateVersion.setDownloadUrl(baseData.getMessage());
                }else {
                    view_setting_item_update_version_number.setText("已是最新");
                    versionIsNewest = true;
                }
            }

            // Failure changes nothing, leaving versionIsNewest true and updateVersion null, so
            // updateClick keeps showing the toast.
            @Override
            public void onFailure(RetrofitError error) {

            }
        }));

    }

    /**
     * Runs the download off the main thread; progress is a pair of Longs (bytes so far, total),
     * and the result is a DownLoad.
     */
    private class AsyncDownloader extends AsyncTask<String, Long, DownLoad> {
        @Override
        protected DownLoad doInBackground(String... params) {
            DownLoad downLoad = new DownLoad();
            OkHttpClient httpClient = new OkHttpClient();
            Call call = httpClient.newCall(new Request.Builder().url(params[0])
                    .get().build());
            try {
                Response response = call.execute();
                InputStream inputStream = null;
                FileOutputStream fos = null;
                // Only HTTP 200 is read; any other status returns a failed result without creating
                // the file.
                if (response.code() == 200) {
                    try {
                        inputStream = response.body().byteStream();
                        // Copies in 4,096-byte chunks and publishes progress after each one; for
                        // example, a 10,000-byte body reports 4096, 8192, then 10000.
                        byte buff[] = new byte[1024 * 4];
                        long downed = 0;
                        long target = response.body().contentLength();
                        File file = new File(getExternalCacheDir(), "iwdaxue.apk");
                        fos = new FileOutputStream(file);
                        // The initial (0, total) report sets the dialog's maximum before any bytes
                        // arrive.
                        publishProgress(0L, target);
                        do {
                            int readed = inputStream.read(buff);
                            if (readed == -1) {
                                break;
                            }
                            fos.write(buff, 0, readed);
                            // write buff
                            downed += readed;
                            publishProgress(downed, target);
                            // Checked after each chunk; a cancelled task returns failure at once
                            // and leaves the partial file in the cache directory.
                            if (isCancelled()) {
                                downLoad.setIsSuccess(false);
                                return downLoad;
                            }
                        } while (true);
                        // The stream is flushed and closed before the check so the package parser
                        // sees the complete file.
                        fos.flush();
                        if (fos != null) {
                            fos.close();
                        }
                        // When the server declares no length, contentLength() is -1: the whole stream counts.
                        if ((target == -1 || downed == target) && isSignedLikeThisApp(file)) {
                            downLoad.setIsSuccess(true);
                            downLoad.setFile(file);
                        } else {
                            downLoad.setIsSuccess(false);
                        }
                        return downLoad;
                    } catch (IOException ioEx) {
                        downLoad.setIsSuccess(false);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();

                        }
                        if (fos != null) {
                            fos.close();
                        }

                    }
                }else {
                    downLoad.setIsSuccess(false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                downLoad.setIsSuccess(false);
            }
            return downLoad;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            // values[0] is the bytes downloaded and values[1] the total, both narrowed to int for
            // the dialog.
            pd.setMax(values[1].intValue());
            pd.setProgress(values[0].intValue());

        }

        @Override
        protected void onPostExecute(DownLoad downLoad) {
            // The dialog is dismissed on both outcomes; only a verified file is handed to the
            // installer.
            App.getInstance().toast(downLoad.isSuccess()?"准备安装":"下载失败");
            pd.dismiss();
            if(downLoad.isSuccess() && downLoad.getFile() != null){
                // ACTION_VIEW with the package-archive MIME type opens the system installer on the
                // file's Uri; FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(downLoad.getFile()),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Accepts the downloaded file only if it parses as a package with this app's package name and
     * its signature array equals, element by element and in order, that of the installed app. An
     * unreadable or unsigned archive, or a failed lookup, returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void downApk(String url) {
        // A new dialog is built on each call and assigned to pd before the task starts, since the
        // task's callbacks use whichever dialog pd holds at that moment.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle("正在下载");
        pd.setMessage("请稍后...");
        pd.setProgress(0);
        pd.show();
        AsyncDownloader task = new AsyncDownloader();
        task.execute(url);
    }

    /**
     * Result of AsyncDownloader: isSuccess defaults to false, and file is set only when the length
     * and signature checks pass.
     */
    private class DownLoad{
        private boolean isSuccess = false;
        private File file;

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }

    /**
     * Filled by Gson from the response data by field name; downloadUrl is set afterwards from the
     * response message, and only content is shown, as the dialog text.
     */
    private class UpdateVersion{
        private String content,createTime,describe,name;
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Posts an empty alias through handler, which passes it to JPush; tagAliasCallback then
     * decides whether to stop push or retry.
     */
    private void setJpushAlias() {
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, ""));
    }

    /**
     * The what value that handler maps to setAliasAndTags.
     */
    private static final int MSG_SET_ALIAS = 1001;
    TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 stops push unless it is already stopped; code 6002 re-posts the same alias
            // after 60,000 ms so the call repeats; other codes are ignored.
            switch (code){
                case 0:
                    L.d("SettingActivity","jpush别名置空成功");
                    if (!JPushInterface.isPushStopped(SettingActivity.this)){
                        JPushInterface.stopPush(SettingActivity.this);
                    }
                    break;
                case 6002:
                    L.d("SettingActivity","jpush别名置空失败--60s后自动重新设置");
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }

        }
    };

    /**
     * Bound to the looper of the thread that creates the activity, so setAliasAndTags and the
     * delayed retries run on that thread; messages with other what values are dropped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, tagAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The toolbar's home item closes this screen; every other item goes to the superclass,
        // whose answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
