package com.norvidor.ble.fastcon.light.ui.scan.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.scan.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan loop on the main thread: asks the camera for a frame, has the decode thread read it, and either
 * hands a result to the activity (R.id.decode_succeeded) or asks for the next frame (R.id.decode_failed).
 * R.id.restart_preview starts scanning again.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int MSG_DECODE = 1, MSG_QUIT = 2;
    private final CaptureBaseActivity mActivity;
    private final CameraManager mCameraManager;
    private final DecodeThread mDecodeThread;
    private boolean mRunning;

    CaptureActivityHandler(CaptureBaseActivity activity, Collection<BarcodeFormat> formats,
                           Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mCameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        if (formats != null && !formats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        mDecodeThread = new DecodeThread(hints);
        mDecodeThread.start();
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (msg.what == R.id.decode_succeeded) {
            mRunning = false;
            Bitmap barcode = msg.getData() == null ? null : msg.getData().getParcelable("barcode_bitmap");
            mActivity.handleDecode((Result) msg.obj, barcode, 1f);
        } else if (msg.what == R.id.decode_failed) {
            mRunning = true;
            mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), MSG_DECODE);
        }
    }

    public void quitSynchronously() {
        mRunning = false;
        mCameraManager.stopPreview();
        Message.obtain(mDecodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (mRunning) return;
        mRunning = true;
        mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), MSG_DECODE);
        mActivity.drawViewfinder();
    }

    /** Thread with its own looper that decodes preview frames. */
    private final class DecodeThread extends Thread {
        private final MultiFormatReader mReader = new MultiFormatReader();
        private Handler mHandler;
        private final Object mLock = new Object();

        DecodeThread(Map<DecodeHintType, Object> hints) {
            super("QrDecode");
            mReader.setHints(hints);
        }

        Handler getHandler() {
            synchronized (mLock) {
                while (mHandler == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                return mHandler;
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (mLock) {
                mHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == MSG_QUIT) {
                            Looper.myLooper().quit();
                        } else if (msg.what == MSG_DECODE) {
                            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                        }
                    }
                };
                mLock.notifyAll();
            }
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            PlanarYUVLuminanceSource source = null;
            try {
                source = mCameraManager.buildLuminanceSource(data, width, height);
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException ignored) {
            } finally {
                mReader.reset();
            }
            if (result == null) {
                CaptureActivityHandler.this.sendEmptyMessage(R.id.decode_failed);
                return;
            }
            Message message = CaptureActivityHandler.this.obtainMessage(R.id.decode_succeeded, result);
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        }
    }
}
