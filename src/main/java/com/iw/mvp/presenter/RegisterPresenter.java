/*
 * Registers a user in two chained requests and keeps the result locally. register runs an
 * AsyncTask that posts the profile fields and head picture as one multipart form. When the reply's
 * code is 200, onPostExecute takes the user id from the first LoginResult in the data and calls
 * loadUserInfo. loadUserInfo fetches the full profile, replaces the local User row for that id,
 * and writes the id, university and login flag to the user_data preferences; only then does it
 * report successRegister. Every other outcome of either step, after startRegister, reports
 * faileRegister. loadUniversityList is separate and hands the view the decoded list only on code
 * 200.
 */
package com.iw.mvp.presenter;

import android.os.AsyncTask;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.reflect.TypeToken;
import com.iw.bean.LoginResult;
import com.iw.bean.University;
import com.iw.bean.User;
import com.iw.mvp.view_interface.IRegisterView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;
import com.iw.utils.SPUtil;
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
import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

/**
 * 用户注册
 */

public class RegisterPresenter {

    private IRegisterView viewIf;

    public RegisterPresenter(IRegisterView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * The params order must match doInBackground: phone, md5Password, nick, sex, universityId,
     * enrolYear. A new task is needed per call because an AsyncTask runs only once.
     */
    public void register(String phone, String md5Password, String nick, String sex, String universityId, String enrolYear, File headPicFile) {
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask(headPicFile);
        registerAsyncTask.execute(phone, md5Password, nick, sex, universityId, enrolYear);
    }

    /**
     * 加载用户信息，保存到本地并记录登录状态
     */
    public void loadUserInfo(final String userId) {
        // The second argument to loadUserInfo is sent as an empty string.
        RestService.getService().loadUserInfo(userId, "", new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    User user = GsonUtil.gson().fromJson(baseData.getData(), User.class);
                    // Rows with this userid are deleted before save, so the device keeps one local
                    // User row per id. Registering again with the same id replaces the row rather
                    // than duplicating it.
                    DataSupport.deleteAll(User.class,"userid=?",userId);
                    user.save();
                    SPUtil spUtil = new SPUtil("user_data");
                    spUtil.setValue("userId", user.getUserId());
                    spUtil.setValue("universityId", user.getUniversityId());
                    // isLogin is stored as the int 1. successRegister is called only after all
                    // three preference values are written.
                    spUtil.setValue("isLogin", 1);
                    viewIf.successRegister();
                } else {
                    viewIf.faileRegister();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.faileRegister();
            }
        }));
    }

    /**
     * 加载学校列表
     *
     * @param cityId
     */
    public void loadUniversityList(String cityId) {
        RestService.getService().loadUniversityList(cityId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // For any other code, and in the empty failure callback below, the view gets no
                // callback at all.
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<University>>() {
                    }.getType();
                    List<University> universityList = GsonUtil.gson().fromJson(baseData.getData(), type);
                    viewIf.loadUniversityListSuccess(universityList);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    /**
     * 注册并上传头像异步
     */
    class RegisterAsyncTask extends AsyncTask<String, Integer, String> {
        private File headPicFile;

        public RegisterAsyncTask(File headPicFile) {
            this.headPicFile = headPicFile;
        }

        @Override
        protected void onPreExecute() {
            viewIf.startRegister();
        }

        @Override
        protected String doInBackground(String... params) {
            /**
             * 发送图片文件
             */
            OkHttpClient okHttpClient = new OkHttpClient();
            /**
             * stetho
             */
            okHttpClient.networkInterceptors().add(new StethoInterceptor());

            String url = RestService.url("http://app.example/app/user/register");
            MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

            /**
             * Post请求，表单类型
             */
            MultipartBuilder multipartBuilder = new MultipartBuilder();
            // Fields are filled from params in the order register passed them; the phone goes out
            // under the field name mobile.
            multipartBuilder.type(MultipartBuilder.FORM);
            multipartBuilder.addFormDataPart("mobile", params[0]);
            multipartBuilder.addFormDataPart("md5Password", params[1]);
            multipartBuilder.addFormDataPart("nick", params[2]);
            multipartBuilder.addFormDataPart("sex", params[3]);
            multipartBuilder.addFormDataPart("universityId", params[4]);
            multipartBuilder.addFormDataPart("enrolYear", params[5]);
            // The head picture is sent under headPic as image/jpeg with the fixed filename
            // file.jpg, whatever the file's own name.
            multipartBuilder.addFormDataPart("headPic", "file" + ".jpg", RequestBody.create(MEDIA_TYPE_JPEG, headPicFile));

            RequestBody body = multipartBuilder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            String res = null;
            try {
                // Blocks the background thread. An IOException leaves res null, which
                // onPostExecute reports as faileRegister.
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
                    L.d("注册结果", s);
                    final String pro_data = "data";
                    final String pro_message = "message";
                    final String pro_code = "code";

                    // A missing or mistyped data, message or code key throws JSONException and
                    // ends in faileRegister.
                    JSONObject jo = new JSONObject(s);
                    BaseData bd = new BaseData();

                    bd.setData(jo.getString(pro_data));
                    bd.setMessage(jo.getString(pro_message));
                    bd.setCode(jo.getInt(pro_code));
                    L.d(bd.toString());

                    if (bd.getCode() == 200) {
                        Type type = new TypeToken<List<LoginResult>>() {
                        }.getType();
                        // On code 200 the data string holds a JSON array of LoginResult. The first
                        // element's user id starts the profile fetch, and success is reported from
                        // loadUserInfo rather than here.
                        List<LoginResult> resultList = GsonUtil.gson().fromJson(bd.getData(), type);
                        loadUserInfo(resultList.get(0).getUserId());
                    } else {
                        viewIf.faileRegister();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewIf.faileRegister();
                }
            } else {
                viewIf.faileRegister();
            }
        }
    }

}
