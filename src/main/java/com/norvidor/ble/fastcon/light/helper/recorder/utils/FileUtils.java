package com.norvidor.ble.fastcon.light.helper.recorder.utils;

import java.io.File;

/**
 * File checks of the recorder (also used for the app's media folders).
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean createOrExistsDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** The file's length in bytes; -1 when it is no file. */
    public static long getFileLength(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() ? file.length() : -1;
    }
}
