/*
 * Builds the Retrofit client for UploadApi: an OkHttp interceptor adds the ApiVersion and AppKey
 * headers to each request, Gson parses the replies, and calls return RxJava observables.
 */
package com.tortenix.uploadlibrary.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 提供上传接口UploadApi，请求头带上接口版本和应用key
 */
public class UploadApiService {
    /**
     * 上传接口地址，与云服务接口同一个设置：系统属性ecgcr.api.url
     */
    public static String BASE_URL = System.getProperty("ecgcr.api.url", "http://www.api-host.example/Api/");

    public static UploadApi createUploadApi(final String apiVersion, final String appKey) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header replaces any earlier value with the same name, so each request carries
                // one ApiVersion and one AppKey.
                return chain.proceed(chain.request().newBuilder()
                        .header("ApiVersion", apiVersion)
                        .header("AppKey", appKey)
                        .build());
            }
        }).build();
        // BASE_URL is read each time this method runs, so changing the field affects only clients
        // made later; Retrofit requires the URL to end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(UploadApi.class);
    }
}
