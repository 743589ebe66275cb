package com.tortenix.cr.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 此服务是提供文件请求Api
 */
public class FileApiService {

    public FileApi createFileApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.files-host.example/")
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
