/*
 * Copies files packaged in the app's assets to local storage and reads asset text. copyAssertFile
 * copies one asset to a path that does not exist yet, deleting the target again if the copy
 * throws. releaseAssets walks an asset folder recursively, mirroring each subfolder under the
 * output directory through checkFolderExists and streaming each missing file through writeFile.
 * readJsonFromAssets joins an asset's lines into one string.
 */
package com.norvidor.ble.fastcon.light.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class EAssetUtils {

    public static boolean copyAssertFile(Context context, String fileName, String filePath) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File file = new File(filePath);
            // An existing target is never overwritten; the caller gets the same false as for a
            // failed copy.
            if (file.exists()) return false;
            // Creates the empty target before opening the asset; a failed copy removes it again
            // below.
            file.createNewFile();
            is = context.getResources().getAssets().open(fileName);
            int size = 0;
            byte[] buf = new byte[1024];
            fos = new FileOutputStream(filePath);
            // Each read fills up to 1024 bytes, and the loop ends when read returns -1 at the end
            // of the asset.
            while ((size = is.read(buf)) > 0) {
                fos.write(buf, 0, size);
            }
            // The finally block still closes both streams before this value is returned, and the
            // delete below is skipped.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so a partly written target is removed.
        new File(filePath).delete();
        return false;
    }

    /**
     * @param context assets目录下文件的上下文
     * @param assets  文件原始路径如 "/"
     * @param outPath 拷贝到本地路径: 例如sd卡/EGGG/template1
     */
    public static void releaseAssets(Context context, String assets, String outPath) {
        // With no output path, nothing is copied.
        if (TextUtils.isEmpty(outPath)) {
            return;
        }
        // A trailing slash is stripped so that joining with File.separator gives a single
        // separator, e.g. "/sdcard/x/" becomes "/sdcard/x".
        if (outPath.endsWith("/")) {
            outPath = outPath.substring(0, outPath.length() - 1);
        }
        // Both "" and "/" mean the asset root, which AssetManager.list("") lists.
        if (TextUtils.isEmpty(assets) || assets.equals("/")) {
            assets = "";
        } else {
            if (assets.endsWith("/")) {
                assets = assets.substring(0, assets.length() - 1);
            }
        }
        AssetManager assetManager = context.getAssets();
        String[] fileNames;
        try {
            // A non-empty listing is treated as a folder; an empty listing is treated as a single
            // file.
            fileNames = assetManager.list(assets);
            if (fileNames.length > 0) {
                // 目录
                for (String fileName : fileNames) {
                    if (!TextUtils.isEmpty(assets)) {
                        // The entry becomes an asset-relative path, e.g. "fonts" plus "a.ttf"
                        // gives "fonts/a.ttf", so the output under outPath mirrors the full asset
                        // path.
                        fileName = assets + File.separator + fileName;
                    }
                    String[] childFileNames = assetManager.list(fileName);
                    if (!TextUtils.isEmpty(fileName) && childFileNames.length > 0) {
                        // 是文件夹
                        checkFolderExists(outPath + File.separator + fileName);
                        // The recursion keeps the same outPath, because fileName already carries
                        // the parent folders.
                        releaseAssets(context, fileName, outPath);
                    } else {
                        // 文件
                        if (!new File(outPath + File.separator + fileName).exists()) {
                            // mkdirs creates every missing parent level.
                            new File(outPath + File.separator + fileName).getParentFile().mkdirs();
                            InputStream is = assetManager.open(fileName);
                            writeFile(outPath + File.separator + fileName, is);
                        }
                    }
                }
            } else {
                // 文件
                InputStream is = assetManager.open(assets);
                writeFile(outPath + File.separator + assets, is);
            }
        } catch (Exception e) {
            // Any exception ends the whole walk, and files written before it stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Returns true once every byte has been copied. A FileNotFoundException from opening the
     * target yields false, while other IOExceptions propagate to the caller.
     */
    private static boolean writeFile(String filePath, InputStream is) throws IOException {
        boolean isSucess = false;
        try {
            // 如果使用FileOutputStream的实例化对象out不存在，则会帮助创建该文件
            OutputStream out = new FileOutputStream(filePath);
            // The buffer holds 4 * 1024 + 16 = 4112 bytes per read.
            byte[] buffer = new byte[4 * 1024 + 16];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            is.close();
            out.flush();
            out.close();
            isSucess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return isSucess;
    }

    // 复制文件的时候，需要判断是否已经存在，不存在则新建，否则无法创建文件
    private static void checkFolderExists(String outPath) {
        File file = new File(outPath);
        // The condition reduces to "not an existing directory"; mkdirs also creates any missing
        // parents.
        if ((file.exists() && !file.isDirectory()) || !file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * Lines are appended without their line breaks. If opening or reading fails, whatever was read
     * before the failure is returned, or "" if nothing was read.
     */
    public static String readJsonFromAssets(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        return stringBuilder.toString();
    }

}
