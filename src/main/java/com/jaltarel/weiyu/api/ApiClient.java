/*
 * Builds and caches one Retrofit instance with Gson conversion and RxJava2 call adapters. Each
 * call to retrofit() rereads the weiyu.server system property, falling back to
 * ApiStore.SERVER_URL.
 */
package com.jaltarel.weiyu.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 实例；服务器地址默认 ApiStore.SERVER_URL，可由系统属性 weiyu.server 指定
 */
public class ApiClient {
    private static Retrofit mRetrofit;
    private static String mBaseUrl;

    public static Retrofit retrofit() {
        String baseUrl = System.getProperty("weiyu.server", ApiStore.SERVER_URL);
        // A new instance is built only when none exists or the address changed; services created
        // from the earlier instance keep using the old base address.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mBaseUrl = baseUrl;
        }
        return mRetrofit;
    }
}
