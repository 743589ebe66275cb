/*
 * Sends all root log4j output at INFO and above to one file that rolls over daily, replacing any
 * appenders set before.
 */
package com.meldafen.ecglib.log4j;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.IOException;

/**
 * 配置log4j：日志写入指定文件，按天滚动(旧日志为 文件名.yyyy-MM-dd)
 */
public class LogUtil {

    public static void configLog(String fileName) {
        Logger root = Logger.getRootLogger();
        try {
            DailyRollingFileAppender appender = new DailyRollingFileAppender(
                    new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p [%c{1}] %m%n"), fileName, "'.'yyyy-MM-dd");
            root.removeAllAppenders();
            root.addAppender(appender);
            root.setLevel(Level.INFO);
        } catch (IOException e) {
            // The appender is built before the old ones are removed, so if the file cannot be
            // opened, the old appenders stay and receive this error.
            root.error("cannot log to " + fileName, e);
        }
    }
}
