/*
 * Downloads an update APK with a progress dialog and, if the file looks complete and matches this
 * app, opens the system installer. downApk shows the dialog on the caller's thread and starts an
 * AsyncTask; the background step streams the body to iwdaxue.apk in the external cache directory,
 * reporting bytes read against Content-Length, and the UI-thread steps update and dismiss the
 * dialog, toast the result and launch the install intent. The pd field is shared between downApk
 * and the task, so each call replaces it.
 */
package com.iw.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.iw.activity.App;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

//更新app服务
public class UpdateVersionUtils {
    private Context context;
    /**
     * Written by downApk and used by the task's UI-thread callbacks, so it must be set before the
     * task runs.
     */
    private ProgressDialog pd;


    public UpdateVersionUtils(Context context) {
        this.context = context;
    }

    public void downApk(String urlStr) {
        //创建进度框
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//样式
        pd.setTitle("正在下载");
        pd.setMessage("请稍后...");
        pd.setProgress(0);
        pd.show();

        AsyncDownloader task = new AsyncDownloader();
        task.execute(urlStr);
    }

    //校验下载的安装包与当前应用的包名和签名一致
    private boolean isSignedLikeThisApp(File apk) {
        // A missing archive, one without signatures or one with a different package name fails at
        // once; otherwise the installed package's signature array must equal the archive's element
        // by element, so both count and order matter.
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Carries the task result to onPostExecute; file is set only when the download passes every
     * check.
     */
    private class DownLoad {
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

    //异步线程的编码
    private class AsyncDownloader extends
            AsyncTask<String, Long, DownLoad> {
        @Override
        protected DownLoad doInBackground(String... params) {
            DownLoad downLoad = new DownLoad();


            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(params[0])
                    .get()
                    .build();
            Call call = httpClient.newCall(request);
            try {
                Response response = call.execute();
                // Any status other than 200, including other 2xx codes, counts as failure.
                if (response.code() == 200) {
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        inputStream = response.body().byteStream();

                        byte[] buff = new byte[4096];
                        long downloaded = 0;
                        // contentLength is -1 when the server sends no length; the dialog then
                        // gets max -1 and the length check below is skipped.
                        long target = response.body().contentLength();

                        // The fixed file name means each download overwrites the previous one.
                        File file = new File(context.getExternalCacheDir(), "iwdaxue.apk");
                        fos = new FileOutputStream(file);
                        publishProgress(0L, target);

                        while (true) {
                            int readed = inputStream.read(buff);
                            if (readed == -1) {
                                break;
                            }
                            fos.write(buff, 0, readed);
                            downloaded += readed;

                            publishProgress(downloaded, target);

                            // Cancellation is checked after each chunk; the partial file stays on
                            // disk and finally still closes both streams.
                            if (isCancelled()) {
                                downLoad.setIsSuccess(false);
                                return downLoad;
                            }

                        }

                        fos.flush();
                        if (fos != null) {
                            fos.close();
                        }
                        // Example: target 5000000 and downloaded 5000000 passes the length check;
                        // a short read of 4999000 fails even with a matching signature.
                        if ((target == -1 || downloaded == target) && isSignedLikeThisApp(file)) {
                            downLoad.setIsSuccess(true);
                            downLoad.setFile(file);
                        } else downLoad.setIsSuccess(false);


                    } catch (IOException ioe) {
                        downLoad.setIsSuccess(false);
                    } finally {
                        // A second close on the already closed FileOutputStream has no effect; an
                        // IOException thrown here reaches the outer catch and marks the download
                        // failed.
                        if (fos != null)
                            fos.close();
                        if (inputStream != null)
                            inputStream.close();
                    }

                } else {
                    downLoad.setIsSuccess(false);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                downLoad.setIsSuccess(false);
            }
            return downLoad;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            // values[0] is bytes so far and values[1] the total, in the order publishProgress
            // sends them.
            pd.setMax(values[1].intValue());
            pd.setProgress(values[0].intValue());
        }


        @Override
        protected void onPostExecute(DownLoad downLoad) {
            // The toast is shown before the dialog is dismissed, on the UI thread.
            App.getInstance().toast(downLoad.isSuccess ? "准备安装" : "下载失败");
            pd.dismiss();

            // The file check guards the intent: only a verified download carries a file.
            if (downLoad.isSuccess && downLoad.getFile() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(downLoad.getFile()), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //如果开发者调用Context.startActivity()方法启动一个新的Activity，而该Context中又没有任务栈，所以必须为要启动的Activity指定Intent.FLAG_ACTIVITY_NEW_TASK标志位，否则报错
                context.startActivity(intent);
            }

        }
    }//end of AsyncDownloader
}//end of UpdateVersionUtils
