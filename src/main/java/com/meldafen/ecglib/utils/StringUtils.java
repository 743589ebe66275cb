package com.meldafen.ecglib.utils;

/**
 * ecglib使用的字符串工具，即core的StringUtils
 */
public class StringUtils extends com.meldafen.core.utils.StringUtils {
}
