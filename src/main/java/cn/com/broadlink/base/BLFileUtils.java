package cn.com.broadlink.base;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public final class BLFileUtils {

    private BLFileUtils() {
    }

    /** Writes data over file, making its folder first; false on any failure. */
    public static boolean saveBytesToFile(byte[] data, File file) {
        if (data == null || file == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return false;
        }
    }

    /** The whole file, or null if it can't be read. */
    public static byte[] readFileBytes(File file) {
        try {
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public static String readTextFileContent(String path) {
        byte[] data = readFileBytes(new File(path));
        return data == null ? null : new String(data);
    }

    /** The "mtag" query value of a code address, e.g. "gz" for ".../file?mtag=gz&mkey=..". */
    public static String getMtagByUrlNew(String url) {
        return url == null ? null : Uri.parse(url).getQueryParameter("mtag");
    }

    /** The "mkey" query value of a code address (the file's random key). */
    public static String getFileKeyByUrlNew(String url) {
        return url == null ? null : Uri.parse(url).getQueryParameter("mkey");
    }
}
