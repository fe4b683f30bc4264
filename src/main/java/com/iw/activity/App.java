/*
 * Application-wide singleton that starts several libraries when the process starts: Stetho,
 * Universal Image Loader, RongIMClient and province/city data. It also offers helpers used across
 * screens. These cover toasts, Picasso requests with shared placeholder and error images, image
 * display options, lookups of the logged-in user from the "user_data" preferences and the LitePal
 * User table, and a list of open activities that exit finishes. The static context and instance
 * are only set in onCreate, so helpers that depend on them need onCreate to have run first.
 */
package com.iw.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.facebook.stetho.Stetho;
import com.iw.app.R;
import com.iw.bean.User;
import com.iw.utils.L;
import com.iw.utils.ProvinceCityInit;
import com.iw.utils.SPUtil;
import com.litesuits.common.assist.Toastor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import im.fir.sdk.FIR;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class App extends LitePalApplication {

    private static Context context;
    private static App instance;
    private String TAG = getClass().getSimpleName();
    private Toastor toastor;

    private List<Activity> activityList = new LinkedList<Activity>();
    @Override
    public void onCreate() {
        FIR.init(this);
        super.onCreate();
        // From here on, getContext and getInstance return this running application object; before
        // this point getContext returns null.
        context = this;
        instance = this;
        L.isDebug = true;
       initStetho();
       initUniversialImageLoader();
        RongIMClient.init(this);
        ProvinceCityInit.initData();
    }

    public static Context getContext() {
        return context;
    }

    public static App getInstance() {
        // If onCreate has not run yet, this builds a bare App once and keeps it.
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    private void initStetho() {
//        可视化 调试 使用
        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(
                                Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(
                                Stetho.defaultInspectorModulesProvider(this))
                        .build());

    }

    public void toast(String content) {
        // The Toastor is made on the first toast and reused for every later one.
        if (toastor == null) {
            toastor = new Toastor(context);
        }
        toastor.showSingletonToast(content);
    }

    public void toast(int resId) {
        if (toastor == null) {
            toastor = new Toastor(context);
        }
        toastor.showSingletonToast(getString(resId));
    }

    /**
     * This accepts a String URL, an Integer resource id or a File. Any other type, including null,
     * returns null, so callers must check the result. RGB_565 uses 2 bytes per pixel instead of 4
     * for ARGB_8888, so a 100x100 image takes 20,000 bytes rather than 40,000.
     */
    public RequestCreator picasso(Object loadFrom) {
        RequestCreator req = null;
        if (loadFrom instanceof String) {
            String url = (String) loadFrom;
            req = Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).placeholder(R.drawable.default_picture).error(R.drawable.error_picture);
        } else if (loadFrom instanceof Integer) {
            int resId = (int) loadFrom;
            req = Picasso.with(context).load(resId).config(Bitmap.Config.RGB_565).placeholder(R.drawable.default_picture).error(R.drawable.error_picture);
        } else if (loadFrom instanceof File) {
            File file = (File) loadFrom;
            req = Picasso.with(context).load(file).config(Bitmap.Config.RGB_565).placeholder(R.drawable.default_picture).error(R.drawable.error_picture);
        }
        return req;
    }

    private void initUniversialImageLoader() {
        // Disk-cache files are named by the MD5 of each image URI, so a URI always maps to the
        // same cache file.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * A new options object is built on every call. Loaded images are cached in memory and on disk
     * and fade in over 100 ms.
     */
    public DisplayImageOptions universialOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_picture)
                .showImageOnFail(R.drawable.error_picture)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    public String getLoginUserId() {
        SPUtil sp = new SPUtil("user_data");
        // "-1" is returned when no user id has been saved, and the User queries below then look
        // for userid "-1".
        return sp.getValue("userId", "-1");
    }

    public String getUniversityId() {
        SPUtil sp = new SPUtil("user_data");
        return sp.getValue("universityId", "-1");
    }

    public String getHeadpic() {
        String headIcon = "";
        // Only the first matching User row is read; if there is none, the empty string is
        // returned. getNick follows the same pattern.
        List<User> users = DataSupport.where("userid=?", getLoginUserId()).find(User.class);
        if (users != null && users.size() > 0) {
            headIcon = users.get(0).getHeadIcon();
        }
        return headIcon;
    }

    public String getNick() {
        String nick = "";
        List<User> users = DataSupport.where("userid=?", getLoginUserId()).find(User.class);
        if (users != null && users.size() > 0) {
            nick = users.get(0).getNick();
        }
        return nick;
    }

    public String getVersionCode() {
        PackageManager pm= getPackageManager();
        PackageInfo info=null;
        try {
            info=pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode is an int and is returned in its decimal string form.
        return ""+(info.versionCode);
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // This searches the running processes for the one whose pid matches this process and
        // returns its name, or null if none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    public void addActivity(Activity activity) {
        // No duplicate check is made, so the same activity added twice is listed twice.
        // removeActivity removes only one occurrence.
        activityList.add(activity);
    }

    public void removeActivity(Activity activity){
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }

    public void exit() {
        // This finishes each listed activity but leaves the list itself unchanged.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

}
