// Stand-in for the TCompress image-compression library (not served): decodes with the chosen
// Bitmap.Config and writes the image in the chosen format/quality to a new temp file, off the main
// thread; the listener is called on the main thread.
package com.jkt.tcompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class TCompress {
    private final int quality;
    private final Bitmap.CompressFormat format;
    private final Bitmap.Config config;

    private TCompress(Builder b) {
        quality = b.quality;
        format = b.format;
        config = b.config;
    }

    public void compressToFileAsync(final Bitmap bitmap, final OnCompressListener<File> listener) {
        new Thread(() -> deliver(listener, write(bitmap))).start();
    }

    public void compressToFileAsync(final File file, final OnCompressListener<File> listener) {
        new Thread(() -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = config;
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            deliver(listener, write(bitmap));
        }).start();
    }

    private File write(Bitmap bitmap) {
        if (bitmap == null) return null;
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        try {
            File out = File.createTempFile("tcompress", ext);
            try (OutputStream os = new FileOutputStream(out)) {
                if (!bitmap.compress(format, quality, os)) return null;
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static void deliver(OnCompressListener<File> listener, File result) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onCompressFinish(result != null, result));
    }

    public static class Builder {
        private int quality = 75;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public TCompress build() {
            return new TCompress(this);
        }
    }
}
