/*
 * Writes info-level messages through one log4j logger named after this class.
 */
package com.meldafen.ecglib.utils;

import org.apache.log4j.Logger;

/**
 * 写入日志文件的日志(经log4j，日志文件由LogUtil.configLog配置)
 */
public class FileLog {
    private static final Logger LOGGER = Logger.getLogger(FileLog.class);

    public static void i(String msg) {
        LOGGER.info(msg);
    }
}
