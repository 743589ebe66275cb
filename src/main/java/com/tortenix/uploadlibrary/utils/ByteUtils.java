package com.tortenix.uploadlibrary.utils;

/**
 * 上传库使用的字节工具，即core的ByteUtils
 */
public class ByteUtils extends com.meldafen.core.utils.ByteUtils {
}
