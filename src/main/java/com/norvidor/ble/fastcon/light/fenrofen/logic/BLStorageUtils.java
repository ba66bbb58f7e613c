/*
 * Writes images and videos to shared public storage, outside the app's own sandbox, and builds
 * system document-picker intents. Each save method branches on API level. From Android Q it
 * inserts a pending MediaStore row under a fixed relative folder, streams bytes through a file
 * descriptor opened on the returned Uri, and then clears the pending flag. Below Q it writes a
 * real file under DCIM in a folder named after the app and broadcasts a media-scan request. No
 * method returns a result: failures are logged or printed and then swallowed.
 */
package com.norvidor.ble.fastcon.light.fenrofen.logic;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import com.norvidor.ble.fastcon.light.util.BLFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 非沙盒内文件读写
 */
public class BLStorageUtils {

    private static final String TAG = BLStorageUtils.class.getSimpleName();

    /**
     * Resolved once, when the class is first loaded. It is used only as the DCIM subfolder name in
     * the pre-Q branches, for example DCIM/MyApp/snap.jpg.
     */
    private static final String APP_NAME = EAppUtils.getAppName();

    /**
     * Launches the system picker for an existing document. The chosen Uri comes back through the
     * activity's onActivityResult with this requestCode.
     */
    public static void openDoc(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimeTypes = {"application/pdf", "application/vnd.oasis.opendocument.text", "text/plain"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks the system to create a new document of mimeType, with fileName pre-filled as its title.
     * The resulting Uri arrives in onActivityResult under requestCode.
     */
    private static void createDocFile(Activity activity, int requestCode, String mimeType, String fileName, Uri initialUri) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        // EXTRA_INITIAL_URI exists only from API 26, so a starting folder is suggested only there,
        // and only when one is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && initialUri != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 保存Bitmap到外部存储(公共)
     *
     * @param fileName jpg or png
     */
    public static void saveBitmap2external(String fileName, Bitmap bitmap) {
        // From Q onward, shared storage is reached through MediaStore rather than direct file
        // paths under scoped storage. Older releases write to a filesystem path directly.
        Application app = EAppUtils.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Add a specific media item.
            ContentResolver resolver = app.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The display name is everything before the first dot. For example, "snap.jpg" gives
            // "snap" and "a.b.jpg" gives "a".
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName.split("\\.")[0]);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // The folder is fixed; APP_NAME plays no part in this branch.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/BLCamera/");
            // IS_PENDING=1 hides the new row from other apps until the write finishes and the flag
            // is reset below.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

            // insert returns null when no row could be created, and the else branch logs that
            // case.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (imageUri != null) {
                FileOutputStream stream = null;
                try {
                    // Mode "w" opens the new item for writing. Its descriptor backs the
                    // FileOutputStream that receives the compressed bytes.
                    ParcelFileDescriptor descriptor = resolver.openFileDescriptor(imageUri, "w");
                    if (descriptor != null) {
                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                        stream = new FileOutputStream(fileDescriptor);
                        // The image is encoded as JPEG at quality 90, whatever extension fileName
                        // carries, matching the image/jpeg type declared above.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        descriptor.close();
                    }else{
                        ELogUtils.e(TAG, "saveBitmap2external failed! 文件操作符不存在，请检查openFileDescriptor mode！");
                    }
                    // Clearing IS_PENDING publishes the item. This runs whether or not a
                    // descriptor was returned, but is skipped when an IOException jumps to the
                    // catch.
                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(imageUri, contentValues, null, null);
                } catch (IOException e) {
                    // The IOException is only printed, so the caller gets no signal. A row still
                    // marked pending stays hidden from other apps.
                    e.printStackTrace();
                }finally {
                    // The stream is closed even on failure. It is still null when no descriptor
                    // was obtained.
                    try {
                        if (stream != null)
                            stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                ELogUtils.e(TAG, "saveBitmap2external failed! Uri指向的外部存储路径不存在！");
            }
        }else{
            // The pre-Q target is the public DCIM folder plus APP_NAME plus fileName.
            File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), APP_NAME + File.separator + fileName);
            // The method stops here when BLFileUtils reports that the target file could neither be
            // found nor created.
            if (!BLFileUtils.createOrExistsFile(targetFile)) {
                ELogUtils.e(TAG, "saveBitmap2external failed! 写入外部存储的目标文件无法创建！");
                return;
            }
            String targetFilePath = targetFile.getPath();
            ELogUtils.d(TAG, "targetFile->" + targetFilePath);
            // try-with-resources closes the stream on every exit path, including a failed
            // compress.
            try (FileOutputStream stream = new FileOutputStream(targetFilePath)) {
                boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                if (isSuccess) {
                    ELogUtils.d(TAG, "saveBitmap2external success!");
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.parse("file://" + targetFile.getAbsolutePath());
                    intent.setData(contentUri);
                    app.sendBroadcast(intent);
                } else
                    ELogUtils.e(TAG, "saveBitmap2external failed!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存File到外部存储(公共)
     *
     * @param fileName jpg or png
     */
    public static void saveBitmap2external(String fileName, String sourceFilePath) {
        // Follows the same two-branch flow as the Bitmap variant, but copies the raw bytes of an
        // existing file at sourceFilePath instead of compressing. The declared MIME type is still
        // image/jpeg.
        Application app = EAppUtils.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Add a specific media item.
            ContentResolver resolver = app.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName.split("\\.")[0]);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/BLCamera/");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (imageUri != null) {
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    ParcelFileDescriptor descriptor = resolver.openFileDescriptor(imageUri, "w");
                    if (descriptor != null) {
                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                        fos = new FileOutputStream(fileDescriptor);
                        File srcFile = new File(sourceFilePath);
                        // A missing source file is not treated as an error: the MediaStore entry
                        // is still created, left empty and then published.
                        if (srcFile.exists()) {
                            int i;
                            bis = new BufferedInputStream(new FileInputStream(srcFile));
                            // Copies in 4 KB chunks. read returns -1 at end of file, and only the
                            // i bytes actually read are written, so a final short read of 1000
                            // bytes writes exactly 1000.
                            byte[] buf = new byte[1024 * 4];
                            while ((i = bis.read(buf)) != -1) {
                                fos.write(buf, 0, i);
                            }
                            fos.flush();
                        }
                        // The descriptor is closed here. The finally block then closes bis before
                        // fos.
                        descriptor.close();
                    }else{
                        ELogUtils.e(TAG, "saveBitmap2external failed! 文件操作符不存在，请检查openFileDescriptor mode！");
                    }
                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    // As in the Bitmap variant, the pending flag is cleared only if no IOException
                    // was thrown before this point.
                    resolver.update(imageUri, contentValues, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if (bis != null)
                            bis.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                ELogUtils.e(TAG, "saveBitmap2external failed! Uri指向的外部存储路径不存在！");
            }
        }else{
            File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), APP_NAME + File.separator + fileName);
            if (!BLFileUtils.createOrExistsFile(targetFile)) {
                ELogUtils.e(TAG, "saveBitmap2external failed! 写入外部存储的目标文件无法创建！");
                return;
            }
            String targetFilePath = targetFile.getPath();
            ELogUtils.d(TAG, "targetFile->" + targetFilePath);
            // Pre-Q, the copy is delegated to BLFileUtils.copyFile, and the media scan is
            // triggered only when that copy returns true.
            if (BLFileUtils.copyFile(sourceFilePath, targetFilePath)) {
                ELogUtils.d(TAG, "saveBitmap2external success!");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + targetFile.getAbsolutePath());
                intent.setData(contentUri);
                app.sendBroadcast(intent);
            } else
                ELogUtils.e(TAG, "saveBitmap2external failed!");
        }
    }

    /**
     * 保存File到外部存储(公共)
     *
     * @param fileName mp4
     */
    public static void saveVideo2external(String fileName, String sourceFilePath) {
        // Mirrors the file-copy image save, but declares video/mp4. On Q and above it targets the
        // video collection under Movies/BLCamera/; below Q it still writes into DCIM under
        // APP_NAME.
        Application app = EAppUtils.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Add a specific media item.
            ContentResolver resolver = app.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName.split("\\.")[0]);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/BLCamera/");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

            // The row goes into the video collection, matching the video/mp4 type and the Movies
            // folder set above.
            Uri imageUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (imageUri != null) {
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    ParcelFileDescriptor descriptor = resolver.openFileDescriptor(imageUri, "w");
                    if (descriptor != null) {
                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                        fos = new FileOutputStream(fileDescriptor);
                        File srcFile = new File(sourceFilePath);
                        // As with images, a missing source leaves an empty entry that is still
                        // published.
                        if (srcFile.exists()) {
                            int i;
                            bis = new BufferedInputStream(new FileInputStream(srcFile));
                            byte[] buf = new byte[1024 * 4];
                            while ((i = bis.read(buf)) != -1) {
                                fos.write(buf, 0, i);
                            }
                            fos.flush();
                        }
                        descriptor.close();
                    }else{
                        ELogUtils.e(TAG, "saveVideo2external failed! 文件操作符不存在，请检查openFileDescriptor mode！");
                    }
                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    // The pending flag is cleared only when no IOException occurred earlier in the
                    // try block.
                    resolver.update(imageUri, contentValues, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if (bis != null)
                            bis.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                ELogUtils.e(TAG, "saveVideo2external failed! Uri指向的外部存储路径不存在！");
            }
        }else{
            // Below Q, videos land under DCIM rather than Movies, in the same folder as images
            // saved by the other methods.
            File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), APP_NAME + File.separator + fileName);
            if (!BLFileUtils.createOrExistsFile(targetFile)) {
                ELogUtils.e(TAG, "saveVideo2external failed! 写入外部存储的目标文件无法创建！");
                return;
            }
            String targetFilePath = targetFile.getPath();
            ELogUtils.d(TAG, "targetFile->" + targetFilePath);
            // The scan broadcast is sent only after a successful copy, so the video appears in
            // media apps.
            if (BLFileUtils.copyFile(sourceFilePath, targetFilePath)) {
                ELogUtils.d(TAG, "saveVideo2external success!");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + targetFile.getAbsolutePath());
                intent.setData(contentUri);
                app.sendBroadcast(intent);
            } else
                ELogUtils.e(TAG, "saveVideo2external failed!");
        }
    }

}
