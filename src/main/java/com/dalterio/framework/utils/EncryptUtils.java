/*
 * Encryption for fields the server decrypts with the key init gave (the same cipher as
 * CryptoUtils), and the MD5 digest used to sign requests.
 */
package com.dalterio.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EncryptUtils {

    public static String encrypt(String text, String key) {
        return CryptoUtils.encrypt(text, key);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
