/*
 * Builds paths under the app's external files directory and creates each folder as it is asked
 * for; the folder paths end with a separator so that callers can append a file name.
 */
package com.tortenix.cr.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用的日志、待上传文件和压缩包所在路径(都在应用的外部文件目录下)
 */
public class Utils {

    private static String path(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 日志文件，按天滚动为ecg.log.yyyy-MM-dd
     */
    public static String getLogPath(Context context) {
        return path(context, "log") + "ecg.log";
    }

    /**
     * 收集待上传的日志、数据库等文件的目录
     */
    public static String getUploadPath(Context context) {
        return path(context, "upload");
    }

    /**
     * 上传前压缩包所在的目录
     */
    public static String getZipPath(Context context) {
        return path(context, "zip");
    }
}
