/*
 * Computes MD5 digests as strings via ByteUtils.bytesToHexString, either by streaming a file or
 * from an in-memory byte array; fileMD5 returns null only when MD5 is unavailable, while bytesMD5
 * returns null on any exception.
 */
package com.tortenix.uploadlibrary.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 获取文件的md5码
     * @param inputFile path of the file
     * @return the md5 as hex string, or null if MD5 is unavailable
     * @throws IOException if the file cannot be read
     */
    public static String fileMD5(String inputFile) throws IOException {

        // Fixed 262144-byte read size, set locally rather than taken from Config.
        int bufferSize = 256 * 1024;
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;

        String md5;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(inputFile);
            digestInputStream = new DigestInputStream(fileInputStream, messageDigest);

            //采用byte[] buffer来缓存读入的数据时,buffersize越大读写速度越快，但内存需求也相应变大
            byte[] buffer = new byte[bufferSize];
            // Each read also feeds the digest, so the buffer contents are discarded. read returns
            // -1 at end of file, so an empty file yields the MD5 of no input.
            while (digestInputStream.read(buffer) > 0)
                ;
            byte[] resultByteArray = digestInputStream.getMessageDigest().digest();
            md5 = ByteUtils.bytesToHexString(resultByteArray);

        } catch (NoSuchAlgorithmException e) {
            md5 = null;
        } finally {
            // If the FileInputStream constructor threw, digestInputStream is still null; the
            // resulting NullPointerException is swallowed, so the original IOException still
            // reaches the caller.
            try {
                digestInputStream.close();
            } catch (Exception e) {
            }
            try {
                fileInputStream.close();
            } catch (Exception e) {
            }
        }
        return md5;
    }

    public static String bytesMD5(byte[] heads) {

        String md5 = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Hashes the whole array in one call; any exception is swallowed, leaving md5 null.
            byte[] resultByteArray = messageDigest.digest(heads);
            md5 = ByteUtils.bytesToHexString(resultByteArray);

        } catch (Exception e) {

        }

        return md5;
    }
}
