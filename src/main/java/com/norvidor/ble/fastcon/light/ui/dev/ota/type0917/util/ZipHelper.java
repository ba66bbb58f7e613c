package com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {
    /** Unpacks zipFile into outPath (created if missing); entries that would land outside outPath are refused. */
    public static void UnZipFolder(String zipFile, String outPath) throws IOException {
        File root = new File(outPath);
        if (!root.exists() && !root.mkdirs()) throw new IOException("cannot create " + outPath);
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File f = new File(root, entry.getName());
                if (!f.getCanonicalPath().startsWith(rootPath)) throw new IOException("bad zip entry " + entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                File parent = f.getParentFile();
                if (parent != null) parent.mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    int n;
                    while ((n = zis.read(buf)) > 0) out.write(buf, 0, n);
                }
            }
        }
    }
}
