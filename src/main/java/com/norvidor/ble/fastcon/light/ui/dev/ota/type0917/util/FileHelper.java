package com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.util;

import java.io.File;

public class FileHelper {
    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteRecursive(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) deleteRecursive(child);
        }
        return file.delete();
    }
}
