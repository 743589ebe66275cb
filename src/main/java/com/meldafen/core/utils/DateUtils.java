/*
 * Date helpers on Calendar and SimpleDateFormat with Locale.CHINA, in the default time zone; they
 * turn dates, picker parts, birthdays and second counts into fixed-width text or numbers. Picker
 * parts and birthdays that fail to parse become 0 instead of throwing.
 */
package com.meldafen.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String convertDateWithFormat(Date date, String format) {
        // Each call makes a new formatter, so none is shared between threads.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 日期转字符串，格式yyyy-MM-dd HH:mm:ss
     */
    public static String convert2DateString(Date date) {
        return convertDateWithFormat(date, DATE_TIME_FORMAT);
    }

    public static String getCurrentDate(String format) {
        return convertDateWithFormat(new Date(), format);
    }

    /**
     * 今天的年、月、日
     */
    public static int[] getDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 日期选择器选出的年、月、日转为yyyy-MM-dd
     */
    public static String convertDatePickDateString(String year, String month, String day) {
        // Parts are zero-padded to 4, 2 and 2 digits; an unparsable part becomes 0, so month "x"
        // gives 00.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", StringUtils.toInt(year), StringUtils.toInt(month), StringUtils.toInt(day));
    }

    /**
     * 由生日(yyyy-MM-dd开头)算周岁，生日无效时返回0
     */
    public static int getAge(String birthday) {
        try {
            Calendar birth = Calendar.getInstance();
            // Only the leading yyyy-MM-dd is parsed, so trailing time text is ignored; a null
            // birthday throws NullPointerException, which is caught below.
            birth.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // One year less when this year's birthday is still ahead, compared by month, then by
            // day.
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            // A birthday in the future gives 0.
            return Math.max(age, 0);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 秒数转为HH:mm:ss
     */
    public static String getDateFormat4(int seconds) {
        // 3725 gives 01:02:05; hours do not wrap, so 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 给定日期所在那一天的最后一刻
     */
    public static Date getSortEndDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
