package com.tortenix.uploadlibrary.utils;

/**
 * 上传库使用的文件工具，即core的FileUtils
 */
public class FileUtils extends com.meldafen.core.utils.FileUtils {
}
