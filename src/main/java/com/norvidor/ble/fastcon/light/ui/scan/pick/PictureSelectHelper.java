/*
 * Lets the user take a photo or pick one from the gallery, optionally has a crop activity cut it
 * to a set ratio and size, then shrinks it and hands a file path to a listener. The flow is
 * showSelectPictureAlert, then the permission checks, then a camera, picker or crop intent started
 * from the host Activity. The host must forward its onActivityResult calls to this same instance,
 * because the camera URI and the crop settings are kept in fields between calls. The camera and
 * crop outputs go to two fixed file names in the app's external Pictures folder, and each new pick
 * overwrites them.
 */
package com.norvidor.ble.fastcon.light.ui.scan.pick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.FileUtils;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGotoDevPage;
import com.norvidor.ble.fastcon.light.util.BLFileUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jkt.tcompress.OnCompressListener;
import com.jkt.tcompress.TCompress;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureSelectHelper {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: 1 for
     * the camera, 2 for the gallery picker and 3 for the crop result.
     */
    private static final int PHOTOHRAPH = 1;
    private static final int PHOTOZOOM = 2;
    private static final int PHOTO_CODE = 3;
    
    private static final String INTENT_IMAGE_TYPE = "image/*";

    
    /**
     * Set by initCamera and read back when the camera result arrives, so both steps must run on
     * the same helper instance.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    
    private OnPictureSelectedLister mOnPictureSelectedLister;

    private Activity mContext;
    
    /**
     * Crop ratio and output size saved by showSelectPictureAlert. They stay 0 until it runs, and 0
     * turns cropping off in the three-argument onActivityResult.
     */
    private int mXscale;
    private int mYscale;
    private int mXoutPx;
    private int mYoutPx;
    
    /**
     * Fixed targets reused on every pick: the camera writes photo.jpg and the crop activity writes
     * crop_photo.jpg.
     */
    private File fileUri = new File(EAppUtils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
    private File fileCropUri = new File(EAppUtils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "crop_photo.jpg");

    public PictureSelectHelper(Activity context) {
        mContext = context;
        setVmPolicy();
    }
    
    /**
     * 设置不验证文件暴露
     */
    private void setVmPolicy() {
        // Replaces the process-wide StrictMode VM policy, so the change affects the whole app and
        // not only this helper.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
    
    public void showSelectPictureAlert(OnPictureSelectedLister l) {
        // Crops to a 1:1 ratio with a 100x100 output. Because both sizes are positive, clipping is
        // on for this overload.
        showSelectPictureAlert(1, 1, 100, 100, l);
    }
    
    public void showSelectPictureAlert(int outputX, int outputY, OnPictureSelectedLister l) {
        showSelectPictureAlert(1, 1, outputX, outputY, l);
    }

    /**
     * 弹出拍照/相册选择框
     * @param xScale 裁剪宽比例
     * @param yScale 裁剪高比例
     * @param xOutPx 输出宽度
     * @param yOutPx 输出高度
     * @param l      选择结果回调
     */
    public void showSelectPictureAlert(int xScale, int yScale, int xOutPx, int yOutPx, OnPictureSelectedLister l) {
        // Saves the listener and the crop settings before the dialog opens, because they are only
        // read later when the results come back.
        setOnPictureSelectedLister(l);
        
        mXscale = xScale;
        mYscale = yScale;
        mXoutPx = xOutPx;
        mYoutPx = yOutPx;
        
        final String[] items = { 
                EAppUtils.getTopActivity().getString(R.string.common_account_info_photo_take_pic),
                EAppUtils.getTopActivity().getString(R.string.common_account_info_photo_choose_from_album) 
                };
        BLListAlert.showAlert(mContext, items, EAppUtils.getTopActivity().getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int which) {
                // Index 0 is the camera item and index 1 is the album item, in the order of the
                // items array. Cancelling the list starts nothing.
                switch (which) {
                case 0:
                    checkCameraPermiss();
                    break;
                case 1:
                    // 从相册中选择，打开相册
                    checkPicReadPermiss();
                    break;
                }
            }
        });
    }

    public void setOnPictureSelectedLister(OnPictureSelectedLister l) {
        mOnPictureSelectedLister = l;
    }

    private void checkCameraPermiss() {
        // Both the camera and storage groups must be granted before the capture intent starts,
        // because the photo is written to a file.
        if (EPermissionUtils.isGranted(android.Manifest.permission_group.CAMERA, android.Manifest.permission_group.STORAGE)) {
            // 打开相机
            initCamera();
        } else {
            // When EPermissionUtils reports the pair is in its deny cooldown, the settings dialog
            // is shown instead of asking again.
            if (EPermissionUtils.isInDenyCooldown(android.Manifest.permission_group.CAMERA, android.Manifest.permission_group.STORAGE)) {
                showCameraSettingsDialog();
            } else {
                // 权限申请
                EPermissionUtils.permission(android.Manifest.permission_group.CAMERA, android.Manifest.permission_group.STORAGE).callback(new EPermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 打开相机
                        initCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // 拒绝之后操作
                        showCameraSettingsDialog();
                    }
                    
                }).request();
            }
        }
    }

    private void showCameraSettingsDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle(EAppUtils.getTopActivity().getString(R.string.common_notice_cannot_use, EAppUtils.getTopActivity().getString(R.string.common_system_camera)))
                .setMessage(EAppUtils.getTopActivity().getString(R.string.common_notice_open_permis, EAppUtils.getTopActivity().getString(R.string.common_system_camera)))
                .setPositiveButton(EAppUtils.getTopActivity().getString(R.string.common_general_button_goto_set), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings so the user can grant
                        // the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton(EAppUtils.getTopActivity().getString(R.string.common_cancel), null).create().show();
    }

    public void checkPicReadPermiss() {
        // From API 33 the system photo picker gives access to the chosen image itself, so no
        // storage permission is checked.
        if (Build.VERSION.SDK_INT >= 33) {
            selectPicFromGallery();
        } else {
            if (EPermissionUtils.isGranted(android.Manifest.permission_group.STORAGE)) {
                // 相册
                selectPicFromGallery();
            } else {
                // 先提示需要存储权限
                EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.alert_perm_storage_pic), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 访问文件时，需要先获取权限
                        EPermissionUtils.permission(android.Manifest.permission_group.STORAGE).callback(new EPermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // 相册
                                selectPicFromGallery();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                new AlertDialog.Builder(mContext)
                                        .setTitle(EAppUtils.getTopActivity().getString(R.string.common_notice_cannot_use, EAppUtils.getTopActivity().getString(R.string.common_system_camera)))
                                        .setMessage(EAppUtils.getTopActivity().getString(R.string.common_notice_open_permis, EAppUtils.getTopActivity().getString(R.string.common_system_camera)))
                                        .setPositiveButton(EAppUtils.getTopActivity().getString(R.string.common_general_button_goto_set), new OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                                mContext.startActivity(intent);
                                            }
                                        }).setNegativeButton(EAppUtils.getTopActivity().getString(R.string.common_cancel), null).create().show();
                            }
                        }).request();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On the dialog's other button, if the top Activity is not MainActivity,
                        // an EventGotoDevPage is posted and MainActivity is brought forward with
                        // CLEAR_TOP. If MainActivity is already on top, nothing happens.
                        Activity activity = EAppUtils.getTopActivity();
                        if (activity != null) {
                            if (!(activity instanceof MainActivity)) {
                                EventBus.getDefault().post(new EventGotoDevPage());
                                EActivityStartHelper.build(activity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 打开相机拍照，照片输出到 fileUri
     */
    private void initCamera() {
        // 指定相机拍摄照片保存地址
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有可处理拍照的应用
        if (intentFromCapture.resolveActivity(mContext.getPackageManager()) != null) {
            // The authority must match a FileProvider declared in the manifest. The content URI
            // plus the write grant lets the camera app write into this app's private file.
            imageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.norvidor.ble.provider", fileUri);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // If no app can handle ACTION_IMAGE_CAPTURE, this block is skipped and the listener is
            // never called.
            mContext.startActivityForResult(intentFromCapture, PHOTOHRAPH);
        }
    }

    /**
     * 从相册选择图片，android 13及以上使用系统照片选择器
     */
    private void selectPicFromGallery() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= 33) {
            // 使用ACTION_PICK_IMAGES作为Intent动作，可以拉起系统媒体选择器
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType(INTENT_IMAGE_TYPE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(INTENT_IMAGE_TYPE);
        }
        mContext.startActivityForResult(intent, PHOTOZOOM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isClip) {
        // Any result other than RESULT_OK, such as cancel, is ignored and the listener is not
        // called. Each request code is checked in its own if statement.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTOHRAPH) {
                // 设置文件保存路径
                cropImageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.norvidor.ble.provider", fileCropUri);
                editPic(imageUri, cropImageUri, isClip, requestCode);
            }

            // 读取相册图片
            if (requestCode == PHOTOZOOM && data != null) {
                // 设置新的图片输出
                cropImageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.norvidor.ble.provider", fileCropUri);
                Uri newUri = null;
                // An empty path ends the flow without a callback.
                String path = FileProviderCompat.getPath(mContext, data.getData());
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                newUri = Uri.parse(path);
                // When cropping, the plain path is wrapped back into a FileProvider content URI so
                // the crop activity can read it using the grant flags.
                if (newUri != null && isClip) {
                    newUri = FileProvider.getUriForFile(mContext, "com.norvidor.ble.provider", new File(newUri.getPath()));
                }
                editPic(newUri, cropImageUri, isClip, requestCode);
            }

            if (requestCode == PHOTO_CODE) {
                if (mOnPictureSelectedLister != null) {
                    // Crop output uses a 100 KB threshold. For example, a 60 KB crop result is
                    // passed on unchanged, and a 150 KB one is compressed first.
                    compressPicture(fileCropUri.getPath(), 100, new OnCompressListener<File>() {
                        @Override
                        public void onCompressFinish(boolean success, File result) {
                            ELogUtils.i("selectPicture compress FileSize:" + BLFileUtils.getFileSize(result));
                            mOnPictureSelectedLister.onChoose(result.getPath());
                        }
                    });
                }
            }
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isClip = false;
        // Cropping is on when either output size is positive. For example, 200 by 0 crops to 200
        // wide and 300 high, because startPhotoZoom uses 300 for a size of 0.
        if (mXoutPx > 0 || mYoutPx > 0) {
            isClip = true;
        }
        onActivityResult(requestCode, resultCode, data, isClip);
    }

    /**
     * With clipping, this starts the crop activity, and the result comes back later as PHOTO_CODE.
     * Without it, the source file is found and compressed with a 1024 KB threshold.
     */
    private void editPic(Uri newuri, Uri output, boolean isClip, int requestCode) {

        if (isClip) {
            startPhotoZoom(newuri, output);
        } else {
            if (mOnPictureSelectedLister != null) {
                String path = null;
                if (requestCode == PHOTOHRAPH) {
                    // The camera has already written to fileUri, so its path is used directly
                    // rather than resolving the content URI.
                    path = fileUri.getPath();
                } else {
                    // file: URIs carry the path themselves. Other URIs are resolved through the
                    // MediaStore DATA column, and if that gives null, nothing is sent to the
                    // listener.
                    if ("file".equals(newuri.getScheme())) {
                        path = newuri.getPath();
                    } else {
                        path = getDataColumn(mContext, newuri);
                    }
                }
                if (path != null) {
                    compressPicture(path, 1024, new OnCompressListener<File>() {
                        @Override
                        public void onCompressFinish(boolean success, File result) {
                            mOnPictureSelectedLister.onChoose(result.getPath());
                        }
                    });
                }
            }
        }
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param newUri 源图片
     * @param outUri 裁剪结果输出
     */
    private void startPhotoZoom(Uri newUri, Uri outUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(newUri, INTENT_IMAGE_TYPE);
        intent.putExtra("crop", "true");

        intent.putExtra("scale", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // aspectX aspectY 是宽高的比例
        if (Build.MANUFACTURER.equals("HUAWEI") && (mXscale == mYscale)) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);

        } else {
            intent.putExtra("aspectX", mXscale > 0 ? mXscale : 1);
            intent.putExtra("aspectY", mYscale > 0 ? mYscale : 1);
        }
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", mXoutPx > 0 ? mXoutPx : 300);
        intent.putExtra("outputY", mYoutPx > 0 ? mYoutPx : 300);

        // With return-data false, the crop activity writes to outUri instead of returning a
        // bitmap. The ClipData copy of outUri lets the read and write grant flags cover the output
        // URI.
        intent.putExtra("return-data", false);
        intent.putExtra("output", outUri);
        intent.setClipData(ClipData.newRawUri("output", outUri));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // If no activity handles the crop action, only an error is logged and the listener is
        // never called.
        if (isAvailable(EAppUtils.getApp(), intent)) {
            mContext.startActivityForResult(intent, PHOTO_CODE);
        } else {
            ELogUtils.e("jyq_photo", "CROP intent not available");
        }
    }

    private boolean isAvailable(Context context, Intent intent) {
        final PackageManager mPackageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, which is
        // what startActivityForResult needs to resolve an implicit intent.
        List<ResolveInfo> mResolveInfo = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return mResolveInfo.size() > 0;
    }

    /**
     * 根据 Uri获取真实的路径。
     * 
     * @param activity 用于查询的Activity
     * @param uri      图片Uri
     * @return 文件路径，获取失败返回null
     */
    private String getDataColumn(Context activity, Uri uri) {
        try {
            @SuppressWarnings("deprecation")
            String[] proj = { MediaStore.Images.Media.DATA };
            @SuppressWarnings("deprecation")
            Cursor cursor = ((Activity) activity).managedQuery(uri, proj, null, null, null);
            // Any failure yields null, whether the cursor is null, the column is missing or the
            // result is empty. managedQuery ties the cursor to the Activity, so the cast requires
            // an Activity.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
        }
        return null;
    }

    private void compressPicture(final String path, final int count, OnCompressListener<File> listener) {
        // 判断图片的大小(KB)
        long fileLength = FileUtils.getFileLength(path) / 1024;
        ELogUtils.i("selectPicture src fileSize:" + fileLength);
        if (fileLength < count) {
            // 原图直接返回
            listener.onCompressFinish(true, new File(path));
        } else {
            // 压缩处理
            changeBitMapSize(path, listener);
        }
    }

    /**
     * A new TCompress is built on every call: JPEG at quality 90, decoded as RGB_565, which keeps
     * no alpha channel.
     */
    private TCompress compress() {
        // 质量压缩配置
        return new TCompress.Builder()
                .setQuality(90)
                .setFormat(Bitmap.CompressFormat.JPEG)
                .setConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 图片质量压缩入口
     *
     * @param bitmap   原图bitmap
     * @param listener 回调
     */
    private void compress(Bitmap bitmap, OnCompressListener<File> listener) {
        compress().compressToFileAsync(bitmap, listener);
    }

    private void compress(File bitmap, OnCompressListener<File> listener) {
        compress().compressToFileAsync(bitmap, listener);
    }

    /**
     * 图片分辨率压缩
     *
     * @param path     原图路径
     * @param listener 回调
     */
    private void changeBitMapSize(String path, OnCompressListener<File> listener) {
        // If either output size is 0, the file is only quality-compressed at its full resolution.
        if (mXoutPx == 0 || mYoutPx == 0) {
            compress(new File(path), listener);
        } else {
            // Glide scales the decode to the output size. Both caches are skipped, so a later pick
            // written to the same fixed file name is decoded fresh instead of being served from
            // cache.
            Glide.with(mContext).asBitmap().load(new File(path)).override(mXoutPx, mYoutPx).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            ELogUtils.i("width:" + bitmap.getWidth() + " width:" +bitmap.getHeight());
                            compress(bitmap, listener);
                        }

                        });
        }
    }

    /**
     * Receives the path of either the original file or its compressed copy.
     */
    public interface OnPictureSelectedLister {
        void onChoose(String path);
    }
}
