package com.iw.rest;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

/**
 * 封装restAdapter
 */
public class RestService {
    private static RestAdapter restAdapter;

    private static void initRestAdapter() {
        final OkHttpClient httpClient = new OkHttpClient();
        httpClient.networkInterceptors().add(new StethoInterceptor());
        final Client client = new OkClient(httpClient);
        restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://campus.example/")
                .setClient(client)
                .build();
    }

    public static IAppService getService() {
        if (restAdapter == null) {
            initRestAdapter();
        }
        return restAdapter.create(IAppService.class);
    }
}
