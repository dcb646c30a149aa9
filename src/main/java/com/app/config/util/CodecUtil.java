/*
 * Holds static helpers for comparing dotted version strings, for a positional character XOR, and
 * for Base64 conversion. The latter two are combined in both orders, so a string passed through
 * base64Encode(xorChars(...)) comes back through xorChars(base64Decode(...)).
 */
package com.app.config.util;

import com.thoughtworks.xstream.core.util.Base64Encoder;

public class CodecUtil {
  /**
   * Returns -1, 0 or 1. It skips the leading parts that are equal as strings, then compares the
   * first differing part numerically, or compares part counts if one is a prefix. For example,
   * "1.2.3" vs "1.10" gives -1, and "1.2" vs "1.2.0" gives -1. Parts that are not integers throw
   * NumberFormatException.
   */
  public static Integer compareVersions(String first, String second) {
    int index = 0;
    String[] firstParts = first.split("\\.");
    String[] secondParts = second.split("\\.");

    while(index < firstParts.length && index < secondParts.length && firstParts[index].equals(secondParts[index])) {
      ++index;
    }

    // Since the comparison stops at the first part that differs as a string, "1.02.9" vs "1.2.1"
    // returns 0 without looking further.
    return index < firstParts.length && index < secondParts.length
        ? Integer.signum(Integer.valueOf(firstParts[index]).compareTo(Integer.valueOf(secondParts[index])))
        : Integer.signum(firstParts.length - secondParts.length);
  }

  // XORs each char with its index plus 77; applying it twice restores the input.
  public static String xorChars(String text) {
    char[] chars = text.toCharArray();

    for(int i = 0; i < chars.length; ++i) {
      chars[i] = (char)(chars[i] ^ i + 77);
    }

    return new String(chars);
  }

  public static String obfuscate(String text) {
    return base64Encode(xorChars(text));
  }

  public static String deobfuscate(String text) {
    return xorChars(base64Decode(text));
  }

  /**
   * Both directions use the platform's default charset for the byte conversion.
   */
  public static String base64Encode(String text) {
    return (new Base64Encoder()).encode(text.getBytes());
  }

  public static String base64Decode(String text) {
    return new String((new Base64Encoder()).decode(text));
  }
}
