package com.norvidor.ble.fastcon.light.ui.scan.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norvidor.ble.fastcon.light.ui.scan.camera.CameraManager;

/** Darkens everything but the scanning square, marks its corners and sweeps a scan line over it. */
public final class ViewfinderView extends View {
    private static final long FRAME_DELAY_MS = 20;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager mCameraManager;
    private OnViewfinderDrawListenr mListener;
    private boolean mNotified;
    private int mLineOffset;
    /** Bottom edge (px) of the scanning square, known after the first draw. */
    public int scannerEnd;

    public interface OnViewfinderDrawListenr {
        void onDrawComplete(int end);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
        invalidate();
    }

    public void setOnDrawListenr(OnViewfinderDrawListenr listener) {
        mListener = listener;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCameraManager == null) return;
        Rect frame = mCameraManager.getFramingRect();
        int w = getWidth(), h = getHeight();
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, w, h, mPaint);
        mPaint.setColor(Color.WHITE);
        int len = frame.width() / 10, t = 8;
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + t, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + len, mPaint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + t, mPaint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + len, mPaint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + len, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + t, frame.bottom, mPaint);
        canvas.drawRect(frame.right - len, frame.bottom - t, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - t, frame.bottom - len, frame.right, frame.bottom, mPaint);
        mLineOffset = (mLineOffset + 6) % Math.max(1, frame.height());
        mPaint.setColor(0xFF3B7CFF);
        canvas.drawRect(frame.left + t, frame.top + mLineOffset, frame.right - t, frame.top + mLineOffset + 4, mPaint);
        scannerEnd = frame.bottom;
        if (!mNotified && mListener != null) {
            mNotified = true;
            mListener.onDrawComplete(frame.bottom);
        }
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
