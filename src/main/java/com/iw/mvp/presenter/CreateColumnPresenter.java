/*
 * Creates a column by uploading its fields and a compressed icon as a multipart form, and loads
 * the list of tags to choose from. createColumn hands the icon and seven string fields to an
 * AsyncTask. startCreate runs first; the background step then compresses the image, writes it to
 * the app's files directory and posts the form with a blocking OkHttp call. The result step parses
 * code, data and message to call successCreate or faileCreate. Tag loading goes through
 * RestService and reports only successful responses.
 */
package com.iw.mvp.presenter;

import android.os.AsyncTask;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.reflect.TypeToken;
import com.iw.activity.App;
import com.iw.bean.Tag;
import com.iw.mvp.view_interface.ICreateColumnView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.BitmapUtil;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class CreateColumnPresenter {

    private ICreateColumnView viewIf;

    public CreateColumnPresenter(ICreateColumnView viewIf) {
        this.viewIf = viewIf;
    }

    public void createColumn(String userId, String universityId, String name, String title, File iconFile, String tagIds, String cityCode, String genre) {
        CreateAsyncTask task = new CreateAsyncTask(iconFile);
        // The varargs order must match the indexes read in doInBackground: userId 0, universityId
        // 1, name 2, title 3, tagIds 4, cityCode 5, genre 6; iconFile travels separately through
        // the task constructor.
        task.execute(userId, universityId, name, title, tagIds, cityCode, genre);
    }

    /**
     * Parses the data string into a Tag list on code 200 only; other codes and network failures
     * reach no view method.
     */
    public void loadColumnTagsList(String userId) {
        RestService.getService().loadColumnTagsList(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<Tag>>() {
                    }.getType();
                    List<Tag> tagList = GsonUtil.gson().fromJson(baseData.getData(), type);
                    viewIf.successLoadTagList(tagList);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    /**
     * A non-static inner class, so its callbacks reach the presenter's viewIf; an AsyncTask
     * instance can be executed only once, and createColumn builds a new one for each call.
     */
    class CreateAsyncTask extends AsyncTask<String, Integer, String> {

        private File iconFile;

        CreateAsyncTask(File iconFile) {
            this.iconFile = iconFile;
        }

        @Override
        protected void onPreExecute() {
            viewIf.startCreate();
        }

        @Override
        protected String doInBackground(String... params) {
            // The icon is re-encoded by passing 60 to compressBitmap and saved as column_icon.jpg
            // under the app's files directory; that saved file, not the original, is what gets
            // uploaded.
            BitmapUtil bitmapUtil = new BitmapUtil();
            byte[] bytes = bitmapUtil.compressBitmap(bitmapUtil.getBitmapFromPath(iconFile.getAbsolutePath()), 60);
            File file = bitmapUtil.getFileFromBytes(bytes, App.getInstance().getFilesDir() + File.separator, "column_icon.jpg");

            // A client is built for each upload with the Stetho network interceptor added, so this
            // request shows up in Stetho's network inspector.
            OkHttpClient client = new OkHttpClient();
            client.networkInterceptors().add(new StethoInterceptor());
            String url = RestService.url("http://columns.example/app/column/createColumn");
            MediaType mediaType = MediaType.parse("multipart/form-data");
            MultipartBuilder builder = new MultipartBuilder();
            builder.type(MultipartBuilder.FORM);
            // These part names are the form field names sent to the server; the icon part always
            // carries the filename file.jpg, whatever the local file is called.
            builder.addFormDataPart("userId", params[0]).
                    addFormDataPart("universityId", params[1]).
                    addFormDataPart("name", params[2]).
                    addFormDataPart("title", params[3]).
                    addFormDataPart("tagIds", params[4]).
                    addFormDataPart("cityCode", params[5]).
                    addFormDataPart("genre", params[6]).
                    addFormDataPart("icon", "file.jpg", RequestBody.create(mediaType, file));
            RequestBody body = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            String responseStr = null;
            try {
                // execute blocks, which works here because doInBackground runs off the main
                // thread; the body is read whatever the HTTP status, so an error response also
                // reaches onPostExecute as text.
                Response response = client.newCall(request).execute();
                responseStr = response.body().string();
            } catch (IOException e) {
                // An IOException leaves responseStr null, which onPostExecute turns into the
                // generic creation-failed message.
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. A null result means the request threw; a non-null result
            // must be a JSON object with data, message and code, and a missing key or non-JSON
            // text throws JSONException, which is reported as the same generic creation-failed
            // message.
            if (result != null) {
                try {
                    L.d("发表图文结果", result);
                    String
                            pro_data = "data",
                            pro_message = "message",
                            pro_code = "code";

                    JSONObject jo = new JSONObject(result);
                    BaseData bd = new BaseData();
                    bd.setData(jo.getString(pro_data));
                    bd.setMessage(jo.getString(pro_message));
                    bd.setCode(jo.getInt(pro_code));
                    L.d(bd.toString());
                    // On code 200 the data string goes to successCreate as-is; otherwise the
                    // server's own message is passed to faileCreate.
                    if (bd.getCode() == 200) {
                        viewIf.successCreate(bd.getData());
                    } else {
                        viewIf.faileCreate(bd.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewIf.faileCreate("创建失败");
                }

            } else {
                viewIf.faileCreate("创建失败");
            }

        }
    }


}
