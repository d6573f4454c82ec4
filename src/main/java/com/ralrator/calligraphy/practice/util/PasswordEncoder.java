/*
 * Passes the password straight to HashUtil.md5 and adds nothing of its own, so the two hashes stay
 * equal for every input.
 */
package com.ralrator.calligraphy.practice.util;

import com.ralrator.calligraphy.practice.account.HashUtil;

/**
 * The password hash the older screens send; the same as the newer screens' HashUtil.md5, so one
 * account works on both.
 */
public final class PasswordEncoder {
    private PasswordEncoder() {
    }

    public static String encode(String password) {
        return HashUtil.md5(password);
    }
}
