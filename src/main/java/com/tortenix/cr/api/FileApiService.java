/*
 * Builds FileApi clients on Retrofit with the RxJava adapter so that their methods can return
 * Observables; each call creates a new Retrofit instance.
 */
package com.tortenix.cr.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 此服务是提供文件请求Api
 */
public class FileApiService {
    /** 文件服务器地址；系统属性ecgcr.file.url可把它指向别的服务器(如本机的服务) */
    public static String FILE_BASE_URL = System.getProperty("ecgcr.file.url", "http://www.files-host.example/");

    public FileApi createFileApi() {
        // Retrofit rejects a base URL without a trailing slash, so any ecgcr.file.url override
        // must end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FILE_BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(FileApi.class);
    }

    public FileApi createFileApi2() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://open.portal-host.example/PublicPage/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(FileApi.class);
    }
}
