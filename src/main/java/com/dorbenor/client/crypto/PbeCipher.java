/*
 * Encrypts and decrypts strings with password-based PBEWithMD5AndDES and carries the ciphertext as
 * Base64 text. encrypt encrypts the string's default-charset bytes and Base64-encodes the result.
 * decrypt reverses the Base64 step, decrypts and reads the bytes as UTF-8. Both build the key and
 * the salt from the same password with 20 iterations, so a string decrypts only with the password
 * that encrypted it. Either method logs any exception and returns null instead of throwing.
 */
package com.dorbenor.client.crypto;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PbeCipher {

    private static final String LOG_TAG = "DXU-SDK";

    public static String encrypt(String toEncrypt, String password) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = factory.generateSecret(new PBEKeySpec(password.toCharArray()));
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            // The salt is the password's ASCII bytes, so decrypt can rebuild identical parameters
            // from the password alone; 20 is the iteration count.
            cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(password.getBytes("ASCII"), 20));
            byte[] bytes = cipher.doFinal(toEncrypt.getBytes());
            return encodeBase64(bytes);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * URL-safe alphabet ('-' and '_' in place of '+' and '/'), no '=' padding and no line breaks;
     * decodeBase64 must use the same flags.
     */
    private static String encodeBase64(byte[] bytes) {
        /**
         * NO_PADDING = 1; NO_WRAP = 2;  CRLF = 4; URL_SAFE = 8;
         */
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private static byte[] decodeBase64(String input) {
        return Base64.decode(input, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String decrypt(String toDecrypt, String password) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance( "PBEWithMD5AndDES" );
            SecretKey key = factory.generateSecret(new PBEKeySpec(password.toCharArray()));
            Cipher cipher = Cipher.getInstance( "PBEWithMD5AndDES" );
            cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(password.getBytes("ASCII"), 20));
            byte[] bytes = cipher.doFinal(decodeBase64(toDecrypt));
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

}
