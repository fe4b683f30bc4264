package com.iw.rest;

import retrofit.RetrofitError;

public interface IOnResponse<T> {

    /**
     * Successful HTTP response.
     */
    void onSuccess(BaseData baseData);

    /**
     * Exception due to request or response processing
     */
    void onFailure(RetrofitError retrofitError);

}
