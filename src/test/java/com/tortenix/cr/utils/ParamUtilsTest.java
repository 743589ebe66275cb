/*
 * Checks the verification key and code from ParamUtils: the key is 20 characters starting with the
 * current minute as yyyyMMddHHmm, and the code is built from slices of the key's SHA-256 hex.
 */
package com.tortenix.cr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The verification key and code that registration and password jobs send to the cloud.
 */
public class ParamUtilsTest {

    @Test
    public void vKeyIsTwentyCharactersFromNow() {
        // Formatting the time both before and after the call accepts a minute boundary crossed in
        // between.
        String before = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        String vKey = ParamUtils.getVKey();
        assertEquals(20, vKey.length());
        assertTrue(vKey, vKey.startsWith(before) || vKey.startsWith(new SimpleDateFormat("yyyyMMddHHmm").format(new Date())));
    }

    @Test
    public void vCodeIsTwoSlicesOfTheSha256OfTheKey() throws Exception {
        String vKey = "20261210155900abcDEF";
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(vKey.getBytes("UTF-8"))) {
            // Masking with 0xFF makes each byte unsigned, so %02x gives two hex digits per byte
            // and 64 in total.
            hex.append(String.format("%02x", b & 0xFF));
        }
        // The code is hex characters 0 to 9 followed by 20 to 29, 20 characters in all.
        assertEquals(hex.substring(0, 10) + hex.substring(20, 30), ParamUtils.getVCode(vKey));
    }
}
