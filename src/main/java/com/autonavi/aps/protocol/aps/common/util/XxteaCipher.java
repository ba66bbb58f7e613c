/*
 * Packs ciphertext and key little-endian into 32-bit words and runs the decryption rounds. It then
 * unpacks the words back to bytes and cuts trailing padding using the value of the last positive
 * byte.
 */
package com.autonavi.aps.protocol.aps.common.util;

/**
 * XXTEA加密算法
 */
public class XxteaCipher {

    private static final int DELTA       = 0x9e3779b9;
    private static final int VECTOR_SIZE = 4;

    public static byte[] decrypt(byte[] ciphertext, byte[] key) {

        if (ciphertext.length == 0) {
            return ciphertext;
        }

        int[] dv = bteaDecrypt(toIntArray(ciphertext, true), toIntArray(key, true));
        int len = dv.length << 2;
        byte[] dc = new byte[len];

        for (int i = 0; i < len; i++) {
            dc[i] = (byte) ((dv[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }

        // Scans back past zero and negative bytes to the first positive one and takes its value as
        // the padding length. With 8 bytes and dc[7] = 3, the result keeps 7 - 3 + 1 = 5 bytes. If
        // no byte matches, all bytes are returned.
        for (int m = len - 1; m > 0; m--) {
            if (dc[m] > 0) {
                byte[] tc = new byte[m - dc[m] + 1];
                System.arraycopy(dc, 0, tc, 0, m - dc[m] + 1);

                return tc;
            }
        }

        return dc;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n;
        int bytes;
        // padding runs from 1 to 4, and is 4 when the length is already a multiple of four;
        // includeLength changes only the word count n.
        int padding = VECTOR_SIZE - data.length % VECTOR_SIZE;

        if (includeLength) {
            if ((data.length & 3) == 0) {
                n = data.length >>> 2;
            } else {
                n = (data.length >>> 2) + 1;
            }
        } else {
            n = data.length / 4 + 1;
        }

        // every word starts out filled with the padding count
        bytes = padding << 24 | padding << 16 | padding << 8 | padding;

        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = bytes;
        }

        // Data bytes overwrite the prefilled words little-endian. Five bytes leave word 1 with
        // byte 4 at the bottom and the padding value 3 in its upper three bytes.
        for (int m = 0, len = data.length; m < len; m++) {
            result[m >>> 2] = result[m >>> 2] & ~(0xff << ((m & 3) << 3))
                    | ((0xff & data[m]) << ((m & 3) << 3));
        }

        return result;
    }

    public static int[] bteaDecrypt(int[] v, int[] k) {
        int n = v.length;
        if (n <= 1) return v;
        // A key shorter than four words is zero-filled to four; a longer key is only read at
        // indexes 0 to 3 through & 3.
        if (k.length < 4) {
            int[] key = new int[4];

            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }

        int z = v[n - 1];
        int y = v[0];
        // There are 6 + 52/n rounds, so sum starts at the round count times DELTA with int
        // wraparound and reaches exactly zero after that many subtractions. For n = 2 that is 32
        // rounds.
        int sum = (6 + 52 / n) * DELTA;

        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= (((y ^ sum) + (z ^ k[p & 3 ^ e])) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)));
            }
            z = v[n - 1];
            y = v[0] -= (((y ^ sum) + (k[e ^ p & 3] ^ z)) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)));
            sum -= DELTA;
        }
        return v;
    }
}
