package com.norvidor.ble.fastcon.light.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes (MD5, SHA-1, SHA-256) and Base64 (no line breaks) over UTF-8 text.
 */
public final class EEncryptUtils {
    private EEncryptUtils() {
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] utf8(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] md5(byte[] data) {
        return digest("MD5", data);
    }

    public static byte[] md5(String s) {
        return md5(utf8(s));
    }

    public static byte[] MD5(String s) {
        return md5(s);
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5Hex(String s) {
        return hex(md5(s));
    }

    /** Lower-case hex SHA-1 of the text. */
    public static String SHA1(String s) {
        return hex(digest("SHA-1", utf8(s)));
    }

    /** Lower-case hex SHA-256 of the text. */
    public static String SHA256(String s) {
        return hex(digest("SHA-256", utf8(s)));
    }

    /** AES-CBC without padding over the UTF-8 text, zero-filled to a 16-byte multiple. */
    public static byte[] aesNoPadding(byte[] iv, byte[] key, String text) {
        byte[] src = utf8(text);
        byte[] data = new byte[(src.length + 15) / 16 * 16];
        System.arraycopy(src, 0, data, 0, src.length);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String base64Encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String base64Encode(String s) {
        return s == null ? null : base64Encode(utf8(s));
    }

    public static byte[] base64DecodeByte(String s) {
        return s == null ? null : Base64.decode(s, Base64.DEFAULT);
    }

    public static String base64Decode(String s) {
        byte[] data = base64DecodeByte(s);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
