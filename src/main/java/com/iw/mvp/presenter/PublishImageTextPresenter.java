/*
 * Publishes a text post with optional images. publish starts a fresh AsyncTask: its onPreExecute
 * tells the view that publishing began, doInBackground recompresses each selected image to a file
 * in the app's files directory and posts everything as one multipart form, and onPostExecute
 * parses the JSON reply on the UI thread. After startPublish the view then gets successPublish or
 * failePublish. Success comes only when the reply's code is 200. A network error, a missing or
 * mistyped JSON field, or any other code reports failure.
 */
package com.iw.mvp.presenter;

import android.os.AsyncTask;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.iw.activity.App;
import com.iw.mvp.view_interface.IPublishImageTextView;
import com.iw.rest.BaseData;
import com.iw.rest.RestService;
import com.iw.utils.BitmapUtil;
import com.iw.utils.L;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishImageTextPresenter {
    private IPublishImageTextView viewIf;

    public PublishImageTextPresenter(IPublishImageTextView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * 发表图文
     */
    public void publish(String columnId, String userId, String content,List<String> selectedImagePath) {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once. The three strings arrive in doInBackground as params[0], params[1] and params[2].
        PublishAsyncTask publishAsyncTask = new PublishAsyncTask(selectedImagePath);
        publishAsyncTask.execute(columnId, userId, content);
    }

    /**
     * 发表图文异步，压缩并上传所选图片
     */
    class PublishAsyncTask extends AsyncTask<String, Integer, String> {
        private List<String> selectedImagePath;

        public PublishAsyncTask(List<String> selectedImagePath) {
            this.selectedImagePath = selectedImagePath;
        }

        @Override
        protected void onPreExecute() {
            viewIf.startPublish();
        }

        @Override
        protected String doInBackground(String... params) {
            List<File> fileList=null;
            // With no selected paths, fileList stays null and the form carries only the three text
            // fields.
            if (selectedImagePath.size()>0){
                fileList=new ArrayList<>();
                BitmapUtil bitmapUtil = new BitmapUtil();
                // Files are written as 1.jpg, 2.jpg and so on, in selection order, into the same
                // directory each time. A later publish therefore writes over any earlier file with
                // the same index.
                int i = 1;
                for (String filePath:selectedImagePath){
                    byte[] bytes=bitmapUtil.compressBitmap(bitmapUtil.getBitmapFromPath(filePath),100);
                    File file = bitmapUtil.getFileFromBytes(bytes, App.getInstance().getFilesDir() + File.separator, i+".jpg");
                    fileList.add(file);
                    i++;
                }
            }
            /**
             * 发送图片文件
             */
            OkHttpClient okHttpClient = new OkHttpClient();
            /**
             * stetho
             */
            okHttpClient.networkInterceptors().add(new StethoInterceptor());

            String url = RestService.url("http://app.example/app/message/publishImgContent");
            MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

            /**
             * Post请求，表单类型
             */
            MultipartBuilder multipartBuilder = new MultipartBuilder();
            // The FORM type makes the body multipart/form-data. The text parts follow the params
            // order: columnId, userId, content.
            multipartBuilder.type(MultipartBuilder.FORM);
            multipartBuilder.addFormDataPart("columnId", params[0]);
            multipartBuilder.addFormDataPart("userId", params[1]);
            multipartBuilder.addFormDataPart("content", params[2]);

            if (fileList!=null){
                for (File file:fileList){
                    // Every image goes under the same field name imgContentImg with the same
                    // filename file.jpg. The server receives them as repeated values of one field,
                    // in selection order.
                    multipartBuilder.addFormDataPart("imgContentImg", "file" + ".jpg", RequestBody.create(MEDIA_TYPE_JPEG, file));
                }
            }

            RequestBody body = multipartBuilder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            String res = null;
            try {
                // execute blocks this background thread until the reply arrives. An IOException
                // leaves res null, which onPostExecute treats as failure.
                Response response = okHttpClient.newCall(request).execute();
                res = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                try {
                    L.d("发表图文结果", s);
                    final String pro_data = "data";
                    final String pro_message = "message";
                    final String pro_code = "code";

                    // getString and getInt throw JSONException when a key is missing or has the
                    // wrong type. That lands in the catch below and reports failure.
                    JSONObject jo = new JSONObject(s);
                    BaseData bd = new BaseData();

                    bd.setData(jo.getString(pro_data));
                    bd.setMessage(jo.getString(pro_message));
                    bd.setCode(jo.getInt(pro_code));
                    L.d(bd.toString());

                    if (bd.getCode() == 200) {
                        viewIf.successPublish();
                    } else {
                        viewIf.failePublish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewIf.failePublish();
                }
            } else {
                viewIf.failePublish();
            }
        }
    }

}
