package com.norvidor.ble.fastcon.light.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File and folder helpers.
 */
public final class BLFileUtils {
    private BLFileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createOrExistsDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** Makes the file (and its folder) when missing; true when it exists as a file afterwards. */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            ELogUtils.e("BLFileUtils", "createOrExistsFile " + file, e);
            return false;
        }
    }

    /** The files directly in the folder (empty when it is no folder). */
    public static List<File> listFilesInDir(String dirPath) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    public static boolean copyFile(String srcPath, String destPath) {
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            ELogUtils.e("BLFileUtils", "copyFile " + srcPath, e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || (file.isFile() && file.delete());
    }

    /** The file's length in bytes, 0 when it is missing. */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /** The asset's UTF-8 text, or null when it can't be read. */
    public static String readAssetsFile(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ELogUtils.e("BLFileUtils", "readAssetsFile " + assetPath, e);
            return null;
        }
    }
}
