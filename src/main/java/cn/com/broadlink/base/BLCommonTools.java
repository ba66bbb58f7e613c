package cn.com.broadlink.base;

import android.util.Log;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Logging, digests, hex and AES helpers shared by the SDK parts. AES runs in CBC mode; an IV
 * shorter than a block is filled up with zero bytes.
 */
public final class BLCommonTools {

    private static final String TAG = "BLSDK";

    private BLCommonTools() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void handleError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String SHA1(String text) {
        return digest("SHA-1", text);
    }

    public static String SHA256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            return bytes2HexString(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }

    public static String bytes2HexString(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Hex text ("0a1b...") to bytes; a trailing odd digit is ignored. */
    public static byte[] parseStringToByte(String hex) {
        if (hex == null) return null;
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** Language tag sent to the cloud, e.g. "zh-cn" or "en-us". */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return (locale.getLanguage() + (country.isEmpty() ? "" : "-" + country)).toLowerCase(Locale.ROOT);
    }

    /** The random key of a download comes as hex text; it holds the AES key itself. */
    public static byte[] aeskeyDecrypt(String randKey) {
        return parseStringToByte(randKey);
    }

    /** Encrypts text with a zero IV, filling the last block with zero bytes. */
    public static byte[] aesNoPadding(byte[] key, String text) {
        try {
            byte[] data = text.getBytes("UTF-8");
            return aes(Cipher.ENCRYPT_MODE, "AES/CBC/NoPadding", key, new byte[0],
                    Arrays.copyOf(data, (data.length + 15) / 16 * 16));
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }

    /** Decrypts block-aligned data without removing any padding. */
    public static byte[] aesNoPadding(byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, "AES/CBC/NoPadding", key, iv, data);
    }

    public static byte[] aesPKCS7PaddingDecryptToByte(byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, "AES/CBC/PKCS5Padding", key, iv, data);
    }

    private static byte[] aes(int mode, String transformation, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }
}
