/*
 * Lazily builds one shared Retrofit RestAdapter over an OkHttp client with a Stetho network
 * interceptor and creates IAppService proxies from it. The endpoint goes through url(), so the
 * server can be swapped without changing the code.
 */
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
                .setEndpoint(url("http://campus.example/"))
                .setClient(client)
                .build();
    }

    /** The JVM system property "server" (e.g. http://127.0.0.1:8080/), when set, replaces the scheme and host of a server URL. */
    public static String url(String url) {
        String server = System.getProperty("server");
        int host = url.indexOf("://");
        if (server == null || server.isEmpty() || host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    public static IAppService getService() {
        // The adapter is built on the first call and reused afterwards; each call still creates a
        // new service proxy.
        if (restAdapter == null) {
            initRestAdapter();
        }
        return restAdapter.create(IAppService.class);
    }
}
