/*
 * Salts and hashes a string: text and salt are joined, encoded as UTF-8, digested with MD5 and
 * returned as 32 lowercase hex characters.
 */
package com.jaltarel.weiyu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加盐：对 text + salt 取 MD5，返回小写十六进制
 */
public class MD5Utils {

    public static String getMD5(String text, String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff;
                // %02x keeps the leading zero, so 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
