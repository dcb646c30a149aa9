/*
 * Converts between strings and UTF-8 bytes, passing null through as null in both directions. A
 * charset the runtime rejects turns the checked UnsupportedEncodingException into an unchecked
 * IllegalStateException whose message starts with the charset name, so callers need no try block.
 */
package com.zallaren.common.tool.codec;

import java.io.UnsupportedEncodingException;

public class ByteStrings {
    private static IllegalStateException encodingError(String charsetName, UnsupportedEncodingException unsupportedEncodingException) {
        return new IllegalStateException(charsetName + ": " + unsupportedEncodingException);
    }

    private static byte[] toCharsetBytes(String text, String charsetName) {
        try {
            return text == null ? null : text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw encodingError(charsetName, e);
        }
    }

    private static String toCharsetString(byte[] bytes, String charsetName) {
        try {
            return bytes == null ? null : new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw encodingError(charsetName, e);
        }
    }

    public static String toUtf8String(byte[] bytes) {
        return toCharsetString(bytes, "UTF-8");
    }

    public static byte[] toUtf8Bytes(String text) {
        return toCharsetBytes(text, "UTF-8");
    }
}
