package cn.com.broadlink.base;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files: "<base>/let" under the given base folder, or under the app's
 * files folder when none is given.
 */
public final class BLFileStorageUtils {

    private static String sBasePath;

    private BLFileStorageUtils() {
    }

    public static void initFilePath(Context context, String basePath) {
        File base = new File(basePath != null ? basePath : context.getFilesDir().getAbsolutePath(), "let");
        base.mkdirs();
        sBasePath = base.getAbsolutePath();
    }

    public static String getBasePath() {
        return sBasePath;
    }
}
