package com.fenrofen.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES with 16-byte text keys: CBC/PKCS5 for text (Base64 out), ECB/NoPadding for whole-block media data. */
public class AesHelper {
    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(c.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("AesHelper", "encrypt: " + e.getMessage());
            return null;
        }
    }

    public static byte[] decrypt(String key, byte[] data) {
        return decrypt(key, data, 0, data.length);
    }

    /** Decrypts the whole 16-byte blocks of data[offset, offset+len); null on failure. */
    public static byte[] decrypt(String key, byte[] data, int offset, int len) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return c.doFinal(data, offset, len - len % 16);
        } catch (Exception e) {
            Logger.e("AesHelper", "decrypt: " + e.getMessage());
            return null;
        }
    }
}
