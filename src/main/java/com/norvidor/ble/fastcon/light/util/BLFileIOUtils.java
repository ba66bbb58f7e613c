package com.norvidor.ble.fastcon.light.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * File reading through NIO channels.
 */
public final class BLFileIOUtils {
    private BLFileIOUtils() {
    }

    /** The whole file, or null when the path is not a readable file. */
    public static byte[] readFile2BytesByChannel(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(filePath, "r"); FileChannel fc = raf.getChannel()) {
            ByteBuffer buffer = ByteBuffer.allocate((int) fc.size());
            while (buffer.hasRemaining() && fc.read(buffer) > 0) {
                // read until full
            }
            return buffer.array();
        } catch (IOException e) {
            ELogUtils.e("BLFileIOUtils", "read " + filePath, e);
            return null;
        }
    }
}
