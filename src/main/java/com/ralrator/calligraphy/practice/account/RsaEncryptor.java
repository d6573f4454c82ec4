/*
 * Null or empty input returns "" without encrypting. Otherwise the key is parsed again on every
 * call, and any failure, from key parsing to encryption, surfaces as IllegalStateException.
 */
package com.ralrator.calligraphy.practice.account;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts request values for the server: RSA/ECB/PKCS1Padding with the server's public key, the
 * UTF-8 bytes in chunks of at most 117 bytes, the blocks joined and Base64-encoded.
 */
public final class RsaEncryptor {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/dPnEbDG9p6ZGSTip2ZHiLAWYhr2pYKloh2PHMocdn9CyA7uIlP/PeW0p2S/efy8FnmFsMWueloi2e7A/3skVSC/kdJQYabsg53Kc+KDmthybVa2UtY9q/qoiKXspWkKyC43XEhD7jQhJEkDuBH+gOZd9pAKUbMlOcz1Rxhy67wIDAQAB";
    /**
     * PKCS#1 v1.5 padding uses 11 bytes of each block, so each chunk must fit the block size less
     * 11. A longer chunk makes doFinal throw.
     */
    private static final int MAX_CHUNK = 117;

    private RsaEncryptor() {
    }

    public static String encrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = value.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For example, 250 bytes go in as chunks of 117, 117 and 16, and each chunk turns into
            // one full-size block. doFinal resets the cipher, so one cipher serves every chunk.
            for (int i = 0; i < data.length; i += MAX_CHUNK) {
                out.write(cipher.doFinal(data, i, Math.min(MAX_CHUNK, data.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
