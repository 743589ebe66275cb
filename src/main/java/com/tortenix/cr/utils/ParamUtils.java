/*
 * Builds request strings: time-stamped random keys, a hash-derived code from a key, and object
 * storage keys for an ECG recording.
 */
package com.tortenix.cr.utils;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.EncryptUtils;

import java.util.Date;
import java.util.Random;

public class ParamUtils {

    private static final String PADDING_DIGITS = "01234567890123456789";

    /**
     * A 14-character timestamp plus 6 random characters makes exactly 20 characters. A shorter
     * string is padded from PADDING_DIGITS, and a longer one is cut to 20.
     */
    public static String getVKey() {
        String vk = DateUtils.getCurrentDate("yyyyMMddHHmmss") + getRandomString(6);
        if (vk.length() >= 20) {
            vk = vk.substring(0, 20);
        } else {
            vk += PADDING_DIGITS.substring(0, 20 - vk.length());
        }
        return vk;
    }

    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // Each character is drawn from 62 letters and digits with java.util.Random; a length of 0
        // gives an empty string.
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static String getVCode(String vk) {
        String vcode = EncryptUtils.sha256(vk,"SHA-256");
        // Keeps characters 0–9 and 20–29 of the digest string, 20 characters in all.
        vcode = vcode.substring(0, 10) + vcode.substring(20, 30) ;
        return vcode;
    }

    public static String getRandomGroupCode(){
        String groupCode = DateUtils.getCurrentDate("yyyyMMddHHmmss") + getRandomString(6);
        // The same 20-character value is padded to 32 with "012345678901".
        if (groupCode.length() >= 32) {
            groupCode = groupCode.substring(0, 32);
        } else {
            groupCode += PADDING_DIGITS.substring(0, 32 - groupCode.length());
        }
        return groupCode;
    }

    public static String getOssKey(Date collectTime,String userId,String headMd5,long length){
        String datePath = "ecg/" + DateUtils.convertDateWithFormat(collectTime,"yyyy/MM/dd/") ;
        String userid =userId+ "_";
        String headerMd5 =  headMd5+ "_";
        String sheLength = length + "_";
        // Produces ecg/yyyy/MM/dd/userId_headMd5_length_yyyyMMdd_HHmmss.zip, with both date parts
        // taken from collectTime.
        return datePath  +userid + headerMd5 + sheLength + DateUtils.convertDateWithFormat(collectTime,"yyyyMMdd_HHmmss") +".zip";
    }

    public static String getPngOssKey(Date collectTime,String userId,String headMd5,long length){
        String datePath = "ecgpng/" + DateUtils.convertDateWithFormat(collectTime,"yyyy/MM/dd/") ;
        String userid =userId+ "_";
        String headerMd5 =  headMd5+ "_";
        String sheLength = length + "_";
        // Same layout under the ecgpng/ prefix, still ending in .zip.
        return datePath  +userid + headerMd5 + sheLength + DateUtils.convertDateWithFormat(collectTime,"yyyyMMdd_HHmmss") +".zip";
    }
}
