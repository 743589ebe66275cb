/*
 * Sends string parameters and one file as a multipart form POST to ANALYSIS_URL with OkHttp, and
 * hands back the response body text.
 */
package com.meldafen.ecglib.utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把.ecg文件连同参数提交给心电分析服务，返回分析结果(JSON)
 */
public class UpLoadFile {
    /** 分析服务地址；系统属性ecgcr.analysis.url可把它指向别的服务器 */
    public static String ANALYSIS_URL = System.getProperty("ecgcr.analysis.url", "http://www.analysis-host.example/EcgAnalyze");

    /**
     * 以multipart表单提交参数和文件；网络或服务出错时返回null
     */
    public static String upload(Map<String, String> params, String filePath) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null parameter value is sent as an empty field instead of being passed on as null.
            body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        File file = new File(filePath);
        // The file is read only when the request is written, so a missing or unreadable file
        // surfaces as an IOException and yields null.
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(ANALYSIS_URL).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status returns null without logging, since only IOExceptions are logged;
            // try-with-resources closes the response either way.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            FileLog.i("upload " + filePath + " failed: " + e.getMessage());
            return null;
        }
    }
}
