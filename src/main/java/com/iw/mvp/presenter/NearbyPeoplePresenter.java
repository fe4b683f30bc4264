/*
 * Finds nearby users for an INearbyPeopleView and can clear the user's stored location on the
 * server. init passes isRefresh straight to showLoading and sends the filter values (details,
 * latitude, longitude, sex) with the user id. It delivers the parsed list as REFRESH or INIT to
 * match, then shows content in both cases. clearAllLocation reports a single boolean through
 * clearLocation.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.NearbyPeople;
import com.iw.mvp.view_interface.INearbyPeopleView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class NearbyPeoplePresenter {

    private INearbyPeopleView viewIf;

    public NearbyPeoplePresenter(INearbyPeopleView viewif) {
        viewIf = viewif;
    }

    public void init(final boolean isRefresh, String userId, String details, String latitude, String longitude, String sex) {
        viewIf.showLoading(isRefresh);
        RestService.getService().initNearbyUserList4Filter(userId, details, latitude, longitude, sex, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                List<NearbyPeople> nearbyPeopleList = new ArrayList<>();
                if (baseData.getCode() == 200) {
                    Type type = new TypeToken<List<NearbyPeople>>() {
                    }.getType();
                    nearbyPeopleList = GsonUtil.gson().fromJson(baseData.getData(), type);
                }
                // The same isRefresh flag picks the data mode, so a refresh delivers REFRESH
                // rather than INIT; a non-200 code delivers an empty list in either mode.
                viewIf.setData(isRefresh ? MvpLceView.REFRESH : MvpLceView.INIT, nearbyPeopleList);
                viewIf.showContent();
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.showError("网络错误\n点击重试", false);
            }
        }));
    }

    /**
     * Clear all location info of the user on the server
     * @param userId
     */
    public void clearAllLocation(String userId) {
        RestService.getService().clearAllLocation(userId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Success means code 200 only; other codes and network failures both report false.
                if (baseData.getCode() == 200) {
                    viewIf.clearLocation(true);
                } else {
                    viewIf.clearLocation(false);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.clearLocation(false);
            }
        }));
    }
}
