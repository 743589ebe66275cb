/*
 * Resolves folders and files under external storage and creates folders on demand. Also builds an
 * app cache path, copies streams to files, and sizes or empties files and directory trees
 * recursively. Failures to create or write a file go to WLoger.debug and are not rethrown, so
 * callers get no error signal.
 */
package com.meldafen.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：folderName等为外部存储根目录下的相对路径
 */
public class FileUtils {
    /** 应用内部缓存所在的包名目录 */
    private static final String APP_DATA = "com.tortenix.cr";

    protected FileUtils() {
    }

    /**
     * 外部存储下的目录，不存在时创建
     */
    public static File getSaveFolder(String folderName) {
        File file = new File(Environment.getExternalStorageDirectory(), folderName);
        // The mkdirs result is not checked; the File is returned even if the folder could not be
        // made.
        file.mkdirs();
        return file;
    }

    /**
     * 外部存储下的文件(目录不存在时创建)，文件本身不创建
     */
    public static File getFile(String folderPath, String fileName) {
        return new File(getSaveFolder(folderPath), fileName);
    }

    /**
     * 外部存储下的文件，目录和空文件不存在时都创建
     */
    public static File getSaveFile(String folderPath, String fileName) {
        File file = getFile(folderPath, fileName);
        try {
            // Returns false and leaves the content untouched when the file already exists.
            file.createNewFile();
        } catch (IOException e) {
            WLoger.debug("FileUtils", "cannot create " + file + ": " + e.getMessage());
        }
        return file;
    }

    /**
     * 应用内部(/data/data/包名/cache)下的缓存目录路径
     */
    public static String getLocalCachePath(String dirName) {
        return Environment.getDataDirectory().getPath() + "/data/" + APP_DATA + "/cache/" + dirName;
    }

    /**
     * 把输入流保存为folderPath下的fileName，写完关闭输入流
     */
    public static void saveFile(InputStream inputStream, String folderPath, String fileName) {
        new File(folderPath).mkdirs();
        // Both streams are closed when the block ends, even after a read or write error.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(new File(folderPath, fileName))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            WLoger.debug("FileUtils", "cannot save " + fileName + ": " + e.getMessage());
        }
    }

    /**
     * 文件或目录(含子目录)的总字节数
     */
    public static long getFileOrFilesSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or for a missing or unreadable path, which ends
        // the recursion: a file counts its length, and anything else counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * 清空目录下的所有文件和子目录(目录本身保留)；是文件时删除该文件
     */
    public static void clearFileOrFiles(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            // Children are emptied first because delete fails on a non-empty directory.
            clearFileOrFiles(child.getPath());
            child.delete();
        }
    }

    /**
     * 删除目录下文件名包含fileCode的文件
     */
    public static void clearFileByFileCode(String path, String fileCode) {
        File[] children = new File(path).listFiles();
        // contains("") is true for every name, so a blank fileCode stops here instead of matching
        // everything.
        if (children == null || StringUtils.isEmpty(fileCode)) {
            return;
        }
        for (File child : children) {
            if (child.getName().contains(fileCode)) {
                // A matching file is deleted; a matching directory is emptied but kept.
                clearFileOrFiles(child.getPath());
            }
        }
    }
}
