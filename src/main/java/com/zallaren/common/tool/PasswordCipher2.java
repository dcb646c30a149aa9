package com.zallaren.common.tool;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible encoding of the secrets the app stores or exports (safe-mode password, activation
 * code in an exported settings file, device ids in log lines): decrypt(encrypt(s)) gives s back.
 * null stays null.
 */
public final class PasswordCipher2 {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    public static String encrypt(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(UTF8), FLAGS);
    }

    public static String decrypt(String text) {
        try {
            return text == null ? null : new String(Base64.decode(text, FLAGS), UTF8);
        } catch (IllegalArgumentException e) {
            FileLogger.logException(e);
            return null;
        }
    }
}
