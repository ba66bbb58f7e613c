package com.norvidor.ble.fastcon.light.ui.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for QR scanning (android.hardware.Camera): preview on a SurfaceHolder, single preview frames on
 * request, the on-screen framing square and its luminance source, and the torch.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;
    private Point mPreviewSize;
    private Rect mFramingRect;

    public CameraManager(Context context) {
        mContext = context;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera != null) return;
        Camera camera = Camera.open();
        if (camera == null) throw new IOException("no camera");
        try {
            Camera.Parameters p = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = p.getSupportedPreviewSizes();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int target = Math.max(dm.widthPixels, dm.heightPixels);
            if (sizes != null) {
                for (Camera.Size s : sizes) {
                    if (best == null || Math.abs(s.width - target) < Math.abs(best.width - target)) best = s;
                }
            }
            if (best != null) p.setPreviewSize(best.width, best.height);
            if (p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(p);
            camera.setDisplayOrientation(dm.heightPixels > dm.widthPixels ? 90 : 0);
            Camera.Size size = camera.getParameters().getPreviewSize();
            mPreviewSize = size == null ? new Point(dm.widthPixels, dm.heightPixels) : new Point(size.width, size.height);
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public synchronized void closeDriver() {
        if (mCamera == null) return;
        stopPreview();
        mCamera.release();
        mCamera = null;
        mFramingRect = null;
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /** Sends the next preview frame to handler as message what (obj = NV21 bytes, arg1/arg2 = width/height). */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) return;
        final Point size = mPreviewSize;
        mCamera.setOneShotPreviewCallback((data, camera) -> {
            if (handler != null) handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
        });
    }

    public synchronized void setTorch(boolean on) {
        if (mCamera == null) return;
        Camera.Parameters p = mCamera.getParameters();
        List<String> modes = p.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            mCamera.setParameters(p);
        }
    }

    /** The scanning square on screen: 5/8 of the shorter side, centred, a little above the middle. */
    public synchronized Rect getFramingRect() {
        if (mFramingRect == null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 3;
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }

    /** Luminance of the part of a preview frame that is shown in the framing square. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect frame = getFramingRect();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        boolean portrait = dm.heightPixels > dm.widthPixels;
        float sx = (float) width / (portrait ? dm.heightPixels : dm.widthPixels);
        float sy = (float) height / (portrait ? dm.widthPixels : dm.heightPixels);
        Rect r = portrait
                ? new Rect((int) (frame.top * sx), (int) ((dm.widthPixels - frame.right) * sy), (int) (frame.bottom * sx), (int) ((dm.widthPixels - frame.left) * sy))
                : new Rect((int) (frame.left * sx), (int) (frame.top * sy), (int) (frame.right * sx), (int) (frame.bottom * sy));
        r.intersect(0, 0, width, height);
        if (r.isEmpty()) r.set(0, 0, width, height);
        return new PlanarYUVLuminanceSource(data, width, height, r.left, r.top, r.width(), r.height(), false);
    }
}
