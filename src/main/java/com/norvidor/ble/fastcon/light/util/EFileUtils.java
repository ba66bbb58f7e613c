package com.norvidor.ble.fastcon.light.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file in another app.
 */
public final class EFileUtils {
    private EFileUtils() {
    }

    /** Views the file through the app's FileProvider (authority "com.norvidor.ble"); false when it can't. */
    public static boolean openFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ENGLISH));
        Uri uri = FileProvider.getUriForFile(context, "com.norvidor.ble", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "text/plain" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
