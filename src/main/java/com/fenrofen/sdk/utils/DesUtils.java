/*
 * Triple-DES helpers that convert between plain strings and base64 ciphertext using Base64Utils
 * and the JCE Cipher. decode and the two-argument encode both use ECB with PKCS7 padding. The
 * three-argument encode uses CBC with an IV, and the one-argument form takes its key and IV from
 * SdkUtils.
 */
package com.fenrofen.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {
    private static final String encoding = "utf-8";

    /**
     * The key's bytes, in the default charset, must number at least 24 or DESedeKeySpec throws,
     * and only the first 24 are used. The plaintext is built with the default charset.
     */
    public static String decode(String key, String homeCipher) throws Exception {
     byte[]   keyBytes = key.getBytes();
     byte[]   data = Base64Utils.decode(homeCipher);
            DESedeKeySpec dks = new DESedeKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("desede/ECB/pkcs7padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            byte[] result  = cipher.doFinal(data);
            return new String(result);
    }
    public static String encode(String unCipher) throws Exception {
        return encode(SdkUtils.getA(), SdkUtils.getB(), unCipher);
    }

    /**
     * The IV's bytes must be exactly 8, the DESede block size, or init throws; the plaintext is
     * encoded as UTF-8 before encryption.
     */
    public static String encode(String key, String iv, String unCipher) throws Exception {
        byte[] keyBytes = key.getBytes();
        byte[] result;
        DESedeKeySpec dks = new DESedeKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, securekey, ivSpec);
        result = cipher.doFinal(unCipher.getBytes(encoding));
        unCipher = Base64Utils.encode(result);
        return unCipher;
    }
    public static String encode(String key, String unCipher) throws Exception {
        byte[] keyBytes = key.getBytes();
        byte[] result;
        DESedeKeySpec dks = new DESedeKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/ECB/pkcs7padding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey);
        result = cipher.doFinal(unCipher.getBytes(encoding));
        unCipher = Base64Utils.encode(result);
        return unCipher;
    }

}
