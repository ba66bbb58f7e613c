/*
 * Byte-level I/O helpers: an unsigned byte conversion, a 7-bit variable-length integer codec over
 * ByteBuffer, and whole-array gzip and gunzip.
 */
package com.autonavi.aps.protocol.aps.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class IoUtils {

    public static int toUnsignedInt(byte b) {
        return b & 0xff;
    }

    /**
     * Groups are read most significant first, and the loop stops at the byte whose high bit is
     * set, matching writeVarint. For example 0x02, 0xAC reads as (2 << 7) | 0x2C = 300.
     */
    public static int readVarint(ByteBuffer buffer) {
        byte b = buffer.get();
        int result = b & 0x7f;

        while ((b & 0x80) == 0) {
            b = buffer.get();
            result = (result << 7) | (b & 0x7f);
        }

        return result;
    }

    public static void writeVarint(ByteBuffer buffer, int value) {
        byte[] temp = new byte[8];
        int pos = 7;

        // Groups fill temp from its end backwards so they are written most significant first. The
        // >>> shift lets negative values finish, and five groups cover 32 bits, so eight slots are
        // enough.
        while ((value & ~0x7f) != 0) {
            temp[pos] = (byte) (value & 0x7f);
            pos--;
            value >>>= 7;
        }

        temp[pos] = (byte) (value & 0x7f);
        // Only the last, least significant group carries the 0x80 flag, which is the stop mark
        // readVarint looks for; 300 becomes 0x02, 0xAC.
        temp[7] |= 0x80;

        for (int i = pos; i <= 7; i++) {
            buffer.put(temp[i]);
        }
    }

    public static byte[] gzip(byte[] buffer) throws IOException {
        byte[] buff = new byte[1024];
        int l = 0;
        ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);

        while ((l = bis.read(buff, 0, buff.length)) != -1) {
            gos.write(buff, 0, l);
        }

        // Closing the gzip stream writes its trailer, so the output bytes must be taken after
        // close and not before.
        gos.close();
        byte[] bt = bos.toByteArray();
        bos.close();
        bis.close();

        return bt;
    }

    public static byte[] gunzip(byte[] buffer) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPInputStream gis = new GZIPInputStream(bis);
        byte[] buff = new byte[1024];
        int l = 0;

        while ((l = gis.read(buff, 0, buff.length)) != -1) {
            bos.write(buff, 0, l);
        }

        gis.close();
        bos.flush();
        byte[] bt = bos.toByteArray();
        bos.close();
        bis.close();

        return bt;
    }
}
