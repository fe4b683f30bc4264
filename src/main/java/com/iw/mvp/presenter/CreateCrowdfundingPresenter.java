/*
 * Submits a new crowdfunding project to the server as one multipart form POST, off the UI thread.
 * create starts a CreateCrowdfundingTask that carries the reward list, while the nine text values
 * travel as AsyncTask params in a fixed order that doInBackground reads by index. onPreExecute
 * tells the view the upload has begun. doInBackground builds the form, recompresses and attaches
 * images, and returns the raw response body or null. onPostExecute turns that into exactly one
 * successCreate or failureCreate callback.
 */
package com.iw.mvp.presenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.iw.activity.App;
import com.iw.bean.Reward;
import com.iw.mvp.view_interface.ICreateCrowdfundingView;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建众筹Presenter
 */

public class CreateCrowdfundingPresenter {

    /**
     * View that receives startCreate, successCreate and failureCreate; the task makes these calls
     * from onPreExecute and onPostExecute, which AsyncTask runs on the UI thread.
     */
    private ICreateCrowdfundingView viewIf;

    /**
     * @构造函数 传入用于回调的ICreateCrowdfundingView
     * @param iCreateCrowdfundingView
     */
    public CreateCrowdfundingPresenter(ICreateCrowdfundingView iCreateCrowdfundingView) {

        viewIf = iCreateCrowdfundingView;

    }

    /**
     * @用法 判空验证后，调用该function时，图标信息参数可能为空
     *
     * @param crowdFundingName        众筹名称
     * @param location          地点
     * @param intro             简介
     * @param details           详情
     * @param userId            userId
     * @param universityId      大学ID
     * @param amount            目标金额
     * @param durationDay       期限（天）
     * @param crowdFundingIconPath  图标路径
     * @param rewardList        计划细化List
     */
    public void create(String crowdFundingName,String location,String intro,
                  String details,String userId,String universityId,String amount,
                  String durationDay,String crowdFundingIconPath,List<Reward> rewardList) {

        // A new task is built on every call because an AsyncTask instance can be executed only
        // once, and the rewards go through the constructor because execute takes only Strings.
        CreateCrowdfundingTask createCrowdfundingTask = new CreateCrowdfundingTask(rewardList);

        // The argument order is a contract: doInBackground reads params[0] through params[8] by
        // position, so inserting or reordering a value here shifts every form field after it.
        createCrowdfundingTask.execute(crowdFundingName, location, intro, details,
                userId, universityId, amount, durationDay,
                crowdFundingIconPath);
    }

    /**
     * @新建众筹任务
     *
     */

    class CreateCrowdfundingTask extends AsyncTask<String, Integer, String> {

        /**
         * Rewards to upload; each one becomes a group of form fields whose names end in its list
         * index.
         */
        private List<Reward> rewardList;

        public CreateCrowdfundingTask(List<Reward> rewardList) {

            this.rewardList = rewardList;

        }

        @Override
        protected void onPreExecute() {

            viewIf.startCreate();

        }

        @Override
        protected String doInBackground(String... params) {

            // Stetho for debugging
            OkHttpClient client = new OkHttpClient();
            // The Stetho network interceptor lets the request be inspected from a debugger.
            client.networkInterceptors().add(new StethoInterceptor());

            String url = RestService.url("http://campus.example/app/crowdfunding/createCrowdfunding");
            // Used as the content type of every attached image part.
            MediaType mediaType = MediaType.parse("multipart/form-data");

            // 文件上传
            // 表单参数
            MultipartBuilder multipartBuilder = new MultipartBuilder();
            // FORM makes the body multipart/form-data, so text fields and files can share one
            // request.
            multipartBuilder.type(MultipartBuilder.FORM);

            multipartBuilder.addFormDataPart("crowdFundingName", params[0]);
            multipartBuilder.addFormDataPart("location", params[1]);
            multipartBuilder.addFormDataPart("intro", params[2]);
            multipartBuilder.addFormDataPart("details", params[3]);
            multipartBuilder.addFormDataPart("userId", params[4]);
            multipartBuilder.addFormDataPart("universityId", params[5]);
            // 转换单位至分
            multipartBuilder.addFormDataPart("amount", String.valueOf(Integer.valueOf(params[6]) * 100));
            multipartBuilder.addFormDataPart("durationDay", params[7]);

            File crowdfundingIconfile = new File(params[8]);
            // File.length is 0 for an absent file, so an empty or missing icon path adds no icon
            // part at all; only files over 100 bytes are decoded, recompressed at quality 100 and
            // attached.
            if (crowdfundingIconfile.length() > 100) {

                BitmapUtil bitmapUtil = new BitmapUtil();
                Bitmap crowdfundingIconImage = bitmapUtil.getBitmapFromPath(params[8]);
                byte[] crowdfundingIconBytes = bitmapUtil.compressBitmap(crowdfundingIconImage, 100);
                File crowdfundingIconFileCompressed = bitmapUtil.getFileFromBytes(crowdfundingIconBytes,
                        App.getInstance().getFilesDir() + File.separator, "crowdfundingIcon.jpg");
                multipartBuilder.addFormDataPart("icon", "crowdfundingIcon.jpg",
                        RequestBody.create(mediaType, crowdfundingIconFileCompressed));

            }

            // 专为计划添加的
            for (int i = 0; i < rewardList.size(); i++) {

                // 循环读取rewardList
                Reward rewardTemp = rewardList.get(i);

                // 按顺序add
                multipartBuilder.addFormDataPart("rewardAmount" + i, String.valueOf(Integer.valueOf(rewardTemp.getRewardAmount()) * 100));
                // 为参加众筹的人数
                multipartBuilder.addFormDataPart("peopleNum" + i, rewardTemp.getPeopleNum());

                // 运费不一定要有
                if (!TextUtils.isEmpty(rewardTemp.getDeliveryAmount())) {
                    // The delivery fee is optional and, when present, is scaled like the amount,
                    // so "8" on the reward at index 2 is sent as deliveryAmount2=800.
                    multipartBuilder.addFormDataPart("deliveryAmount" + i, String.valueOf(Integer.valueOf(rewardTemp.getDeliveryAmount()) * 100));
                }


                // 自提地址可能为空，为空则不上传
                if (!TextUtils.isEmpty(rewardTemp.getPickupAddress())) {
                    // Left out entirely when empty, so the server gets no pickupAddress field for
                    // that reward.
                    multipartBuilder.addFormDataPart("pickupAddress" + i, rewardTemp.getPickupAddress());
                }


                // 奖励回报第二行：时间和方式
                multipartBuilder.addFormDataPart("deliveryDays" + i, rewardTemp.getDeliveryDays());
                // Unlike the fee and pickup address, deliveryDays, details and deliveryway are
                // always added.
                multipartBuilder.addFormDataPart("details" + i, rewardTemp.getDetails());
                multipartBuilder.addFormDataPart("deliveryway" + i, rewardTemp.getDeliveryway());


                // 设置图片
                if (!TextUtils.isEmpty(rewardTemp.getImagePath())) {

                    File fileTemp = new File(rewardTemp.getImagePath());
                    // Reward images over 100 bytes are recompressed into a local reward{i}.jpg
                    // copy; files of 100 bytes or less are attached unchanged.
                    if (fileTemp.length() > 100) {

                        BitmapUtil bitmapUtil = new BitmapUtil();
                        Bitmap rewardImage = bitmapUtil.getBitmapFromPath(rewardTemp.getImagePath());
                        byte[] rewardImageBytes = bitmapUtil.compressBitmap(rewardImage, 100);
                        File rewardImageFileCompressed = bitmapUtil.getFileFromBytes(rewardImageBytes,
                                App.getInstance().getFilesDir() + File.separator, "reward" + i + ".jpg");

                        // The uploaded filename reward_i.jpg differs from the local copy's name;
                        // only the form name image{i} ties the picture to its reward.
                        multipartBuilder.addFormDataPart("image" + i, "reward_" + i + ".jpg", RequestBody.create(mediaType, rewardImageFileCompressed));

                    } else {
                        multipartBuilder.addFormDataPart("image" + i, "reward_" + i + ".jpg", RequestBody.create(mediaType, fileTemp));
                    }

                }
            }

            RequestBody requestBody = multipartBuilder.build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            String result = null;
            try {
                // Blocking call, allowed because doInBackground runs on a worker thread; the body
                // is read whatever the HTTP status, so a server error page also reaches
                // onPostExecute as text.
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (IOException e) {
                // A network failure leaves result null, which onPostExecute reports as
                // failureCreate.
                e.printStackTrace();
            }
            return result;
        }

        /**
         * @用法 调用回调，判断是否新建众筹成功,如果成功就调用成功回调
         * @param result    后台返回的JSONString
         */
        @Override
        protected void onPostExecute(String result) {

            if (result != null) {

                try {
                    L.d("创建众筹结果", result);
                    String pro_data = "data";
                    String pro_message = "message";
                    String pro_code = "code";
                    // The body must be a JSON object with data, message and code; a missing key or
                    // a non-JSON body throws JSONException and ends in failureCreate.
                    JSONObject jo = new JSONObject(result);
                    BaseData bd = new BaseData();
                    bd.setData(jo.getString(pro_data));
                    bd.setMessage(jo.getString(pro_message));
                    bd.setCode(jo.getInt(pro_code));
                    L.d(bd.toString());

                    // Success is decided by the JSON code field alone, not by the HTTP status.
                    if (bd.getCode() == 200) {
                        viewIf.successCreate();
                    } else {
                        viewIf.failureCreate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewIf.failureCreate();
                }
            } else {
                viewIf.failureCreate();
            }

        }

    }

}
