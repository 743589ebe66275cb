/*
 * Finds .ecg files under a folder, and tries to parse the header of a single file.
 */
package com.tortenix.cr.utils;

import com.meldafen.core.utils.ZrqECGFileParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小盒文件工具类
 */

public class BoxFileUtils {
    /**
     * 递归获取指定目录下的所有 .ecg 文件
     */
    public static List<File> fetchEcgFile(File dir) {
        // Returns an empty list for null input. For a non-directory, it returns the file itself
        // when its name ends in ".ecg", matched case-sensitively. For a directory, it merges the
        // results of recursing into each entry.
        List<File> fileList = new ArrayList<File>();

        if (dir != null) {
            if (dir.isDirectory()) {
                if (dir.listFiles() != null && dir.listFiles().length > 0) {
                    for (File itemfile : dir.listFiles()) {
                        //递归调用该方法
                        fileList.addAll(fetchEcgFile(itemfile));
                    }
                }
            } else {
                if (dir.getName().endsWith(".ecg")) {
                    fileList.add(dir);
                }
            }
        }
        return fileList;
    }


    public static ZrqECGFileParser readHeaderOfFile(File file) {
        ZrqECGFileParser fileParser = new ZrqECGFileParser();
        boolean canParser = fileParser.ParseFile(file);
        // A file that ParseFile rejects yields null, so callers must check the result.
        if (!canParser) {
            fileParser = null;
        }
        return fileParser;
    }

}
