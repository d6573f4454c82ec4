/*
 * sign runs HMAC-SHA256 with the built-in key over the text's UTF-8 bytes and returns 64 hex
 * characters. The same text always gives the same string, which the reply check depends on.
 */
package com.ralrator.calligraphy.practice.account;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a reply's data text the way the server does: lowercase hex of HMAC-SHA256 with the shared
 * key. ResponseInterceptor compares it with the reply's objKey.
 */
public final class RequestSigner {
    private static final String KEY = "35dcf5a10168d05ca05bca445271ad5e";

    private RequestSigner() {
    }

    public static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // %02x on a byte prints its unsigned value in two digits (for example, -1 gives
                // ff), so the 32 bytes give 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
