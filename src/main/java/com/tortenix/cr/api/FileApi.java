/*
 * Declares the file-server download endpoints; each one streams back the raw ResponseBody without
 * parsing it, so the caller reads the bytes itself.
 */
package com.tortenix.cr.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * 此类是文件请求api
 */
public interface FileApi {

    @Streaming
    @GET("{filePath}")
    public Observable<ResponseBody> downloadFileAbsolutePath(@Path("filePath") String filePath);

    @Streaming
    @GET("commonFile.aspx?")
    public Observable<ResponseBody> downloadEcgPng(@Query("FileCode") String fileCode);

    @Streaming
    @GET("ftproot/{filePath}")
    public Observable<ResponseBody> downloadFile(@Path("filePath") String filePath);

    /**
     * Sends the same request as downloadFile but returns a Call, which the caller must run once
     * with execute or enqueue instead of subscribing.
     */
    @Streaming
    @GET("ftproot/{filePath}")
    public Call<ResponseBody> synDownloadFile(@Path("filePath") String filePath);

    @Streaming
    @GET("ftproot/apk/{fileName}")
    public Observable<ResponseBody> downloadApk(@Path("fileName") String fileName);
}
