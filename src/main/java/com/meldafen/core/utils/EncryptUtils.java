/*
 * Hashes strings or bytes with MessageDigest and renders the digest as lowercase hex through
 * ByteUtils.
 */
package com.meldafen.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法
 */
public class EncryptUtils {

    /**
     * 用指定算法(如"SHA-256")对字符串的UTF-8字节求摘要，返回小写十六进制
     */
    public static String sha256(String str, String algorithm) {
        try {
            // Uses whatever algorithm name is passed; an unknown name surfaces as
            // IllegalArgumentException, and a null str throws NullPointerException.
            return ByteUtils.bytesToHexString(MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 32位小写MD5
     */
    public static String parseBytesToMd5L32(byte[] data) {
        try {
            // The 16-byte MD5 digest becomes 32 hex characters.
            return ByteUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
