/*
 * sign feeds its assembled text through md5, so both methods return the same 32-character
 * lowercase hex form.
 */
package com.ralrator.calligraphy.practice.account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 hashes: the password hash the newer login screens send, and the request signature of the
 * one-click phone-login check (sorted names and values, then the secret key).
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into a value from 0 to 255 before %02x, so each
                // byte gives exactly two digits: -1 becomes ff, and 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String secretKey, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts the names, so the caller's map order doesn't matter. Nothing
        // separates the parts, so {b=2, a=1} with key K hashes "a1b2K". A null value appends the
        // text "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        return md5(text.append(secretKey).toString());
    }
}
