/*
 * String helpers for blank checks, lenient int parsing with defaults, strict float parsing, and
 * current-time text through DateUtils.
 */
package com.meldafen.core.utils;

import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

    protected StringUtils() {
    }

    /**
     * 判断给定字符串是否为空：null、空串或只有空白字符
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /**
     * 字符串转整数，转换失败时返回默认值
     */
    public static int toInt(String str, int defValue) {
        try {
            // The string is trimmed first, so " 12 " gives 12; null, "12.5" or an overflowing
            // value give defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 对象转整数，null或转换失败时返回0
     */
    public static int toInt(Object obj) {
        // Goes through toString, so Integer 5 gives 5 but Double 5.0 gives 0.
        return obj == null ? 0 : toInt(obj.toString(), 0);
    }

    /**
     * 字符串转浮点数；不是数字时抛出NumberFormatException，调用方以此校验输入
     */
    public static float toFloat(String str) {
        // A null str throws NullPointerException, not NumberFormatException.
        return Float.parseFloat(str.trim());
    }

    /**
     * 当前时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate() {
        return convert2DateString(new Date());
    }

    public static String convert2DateString(Date date) {
        return DateUtils.convert2DateString(date);
    }
}
