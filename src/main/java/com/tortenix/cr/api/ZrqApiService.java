/*
 * Builds the ZrqApi Retrofit client against BASE_URL, parsing JSON with Gson and adapting calls to
 * RxJava types.
 */
package com.tortenix.cr.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 此服务是提供云服务的Api
 */
public class ZrqApiService {
    /**
     * 云服务接口地址；系统属性ecgcr.api.url可把它指向别的服务器(如本机的服务)
     */
    public static String BASE_URL = System.getProperty("ecgcr.api.url", "http://www.api-host.example/Api/");

    /**
     * BASE_URL is read on each call, so changing it affects only clients created afterwards;
     * Retrofit requires the URL to end with "/".
     */
    public ZrqApi createZrqApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ZrqApi.class);
    }
}
