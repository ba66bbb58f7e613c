package com.norvidor.ble.fastcon.light.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.Logger;

import java.io.File;

public class EMediaSyncUtils {
    public static final String TAG = "dev_mp3";
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

    /**
     * 刷新sdcard媒体文件
     */
    public static void scanSdCard(Context context, String path) {
        Uri uri;

        uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);

    }

    /**
     * A directory gets one broadcast per direct child and then one for itself; a plain file is
     * broadcast twice, once by mediaScanBroadcast and once below.
     */
    public static void mediaScanBroadcastDir(File file) {
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and then only the
            // directory's own broadcast below is sent.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    mediaScanBroadcast(files[i]);
                }
            }
        } else {
            mediaScanBroadcast(file);
        }


        // The authority "com.norvidor.ble" must match a declared FileProvider. getUriForFile
        // throws IllegalArgumentException for a path outside that provider's configured roots.
        Uri fileUrl = FileProvider.getUriForFile(EAppUtils.getApp(), "com.norvidor.ble", file);
        if (fileUrl != null) {
            ELogUtils.w(TAG, "fileUrl:  " + fileUrl.toString());
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUrl);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            EAppUtils.getApp().sendBroadcast(intent);
        }
    }

    public static void mediaScanBroadcast(File file) {
        Uri fileUrl = FileProvider.getUriForFile(EAppUtils.getApp(), "com.norvidor.ble", file);
        if (fileUrl != null) {
            ELogUtils.w(TAG, "fileUrl:  " + fileUrl.toString());
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUrl);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            EAppUtils.getApp().sendBroadcast(intent);
        }
    }

    /**
     * Each child path goes to its own scanFile call, so the callback fires once per finished
     * child; an empty or unreadable directory never invokes it.
     */
    public static void mediaScan(Context context, File file, SimpleCallback<String> callback) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                Logger.e(TAG, "mediaScan files is null：%s", file.getAbsolutePath());
                return;
            }
            String[] paths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                paths[i] = files[i].getAbsolutePath();
                mediaScan(context, files[i].getAbsolutePath(), callback);
            }
        } else {
            String s = file.getAbsolutePath();
            mediaScan(context, file.getAbsolutePath(), callback);
        }
    }

    private static void mediaScan(Context context, String path, SimpleCallback<String> callback) {
        String[] strings = {path};
        final String[] type = {"audio/*"};
        MediaScannerConnection.scanFile(context, strings, type,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ELogUtils.d(TAG, "file " + path + " was scanned successfully: " + uri);
                        // The callback always receives null, not the scanned path or Uri.
                        if (callback != null)
                            callback.onCallback(null);
                    }
                });
    }

    public static class ScanSdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ELogUtils.d(TAG, "action = " + action);
            // Both actions are only logged; no state changes here.
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                ELogUtils.d(TAG, "action = ACTION_MEDIA_SCANNER_STARTED");
            } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                ELogUtils.d(TAG, "action = ACTION_MEDIA_SCANNER_FINISHED");
            }

        }
    }
}
