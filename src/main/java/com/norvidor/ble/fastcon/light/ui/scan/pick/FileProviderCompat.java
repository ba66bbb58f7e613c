package com.norvidor.ble.fastcon.light.ui.scan.pick;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** File paths for picked content. */
public class FileProviderCompat {
    /**
     * The file behind a picked uri, as a file:// uri string (the caller parses it back): file:// as is, a media store
     * entry's own file when readable, otherwise a copy in the cache. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.toString();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                File f = new File(c.getString(0));
                if (f.canRead()) return Uri.fromFile(f).toString();
            }
        } catch (Exception ignored) {
        }
        File out = new File(context.getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return Uri.fromFile(out).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
