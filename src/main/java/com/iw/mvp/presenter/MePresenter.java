/*
 * Uploads a new profile picture and updates the locally stored User to match. resetHeadPic starts
 * an AsyncTask, and the work is split across its phases. The UI thread first tells the view the
 * upload is starting. A background thread then compresses the image, writes headpic.jpg to the
 * app's files directory and posts a multipart form to the server. Back on the UI thread, the JSON
 * reply is parsed. A 200 code reports success and writes the returned origin and small picture
 * paths into the logged-in user's database row. A null reply, a non-200 code or malformed JSON
 * reports failure.
 */
package com.iw.mvp.presenter;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.iw.activity.App;
import com.iw.bean.User;
import com.iw.mvp.view_interface.IMeView;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MePresenter {
    private IMeView viewIf;

    public MePresenter(IMeView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * Each call builds a new task, since an AsyncTask instance can only be executed once. The
     * userId becomes params[0] in doInBackground.
     */
    public void resetHeadPic(String userId, File headpicFile) {
        ResetHeadpicAsync task = new ResetHeadpicAsync(headpicFile);
        task.execute(userId);
    }

    // --------------------------------------- 修改头像 ---------------------------------------//
    class ResetHeadpicAsync extends AsyncTask<String, Integer, String> {
        private File headpicFile;

        public ResetHeadpicAsync(File headpicFile) {
            this.headpicFile = headpicFile;
        }

        @Override
        protected void onPreExecute() {
            viewIf.startResetHeadpic();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the bitmap from the file's absolute path, compresses it and writes the bytes
            // as headpic.jpg into the app's files directory.
            BitmapUtil bitmapUtil = new BitmapUtil();
            byte[] bytes = bitmapUtil.compressBitmap(bitmapUtil.getBitmapFromPath(headpicFile.getAbsolutePath()), 50.0F);
            bitmapUtil.getFileFromBytes(bytes, App.getInstance().getFilesDir() + File.separator, "headpic.jpg");
            // A new OkHttp client for each upload. The Stetho network interceptor exposes this
            // request to Stetho's network inspection.
            OkHttpClient client = new OkHttpClient();
            client.networkInterceptors().add(new StethoInterceptor());
            String url = RestService.url("http://app.example/app/user/resetHeadPic");
            MediaType mediaType = MediaType.parse("multipart/form-data");
            // 可以添加上传表单信息
            MultipartBuilder builder = new MultipartBuilder();
            // FORM sets multipart/form-data, the encoding the two form parts below are sent with.
            builder.type(MultipartBuilder.FORM);
            builder.addFormDataPart("userId", params[0]);
            // The file part is named headPic, with the filename headpic.jpg, and its body is read
            // from headpicFile.
            builder.addFormDataPart("headPic", "headpic.jpg", RequestBody.create(mediaType, headpicFile));
            RequestBody requestBody = builder
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Response response;
            // Stays null if the call throws IOException, which onPostExecute turns into
            // resetHeadpicFailure.
            String result = null;
            try {
                response = client.newCall(request)
                        .execute();
                // The response body can only be read once, so it is taken whole as a string here.
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    L.d("修改头像结果", result);
                    String pro_data = "data";
                    String pro_message = "message";
                    String pro_code = "code";

                    // getString and getInt throw JSONException when a key is missing or of the
                    // wrong type. That exception is caught below and reported as a failure.
                    JSONObject jo = new JSONObject(result);
                    BaseData bd = new BaseData();
                    bd.setData(jo.getString(pro_data));
                    bd.setMessage(jo.getString(pro_message));
                    bd.setCode(jo.getInt(pro_code));
                    L.d(bd.toString());
                    if (bd.getCode() == 200) {
                        viewIf.resetHeadpicSuccess();
                        // 更新本地数据库头像路径
                        JSONObject jsonObject = new JSONObject(bd.getData());
                        String origin = jsonObject.getString("origin");
                        String small = jsonObject.getString("small");
                        ContentValues values = new ContentValues();
                        values.put("headicon", origin);
                        values.put("smallheadicon", small);
                        // Updates the headicon and smallheadicon columns of every row whose userid
                        // matches the logged-in user id from App, not the userId that was
                        // uploaded.
                        DataSupport.updateAll(User.class, values, "userid=?", App.getInstance().getLoginUserId());
                    } else {
                        viewIf.resetHeadpicFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewIf.resetHeadpicFailure();
                }
            } else {
                viewIf.resetHeadpicFailure();
            }

        }
    }

}
