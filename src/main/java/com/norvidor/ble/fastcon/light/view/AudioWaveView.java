package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of bars that rise and fall while the groove (music rhythm) mode runs. */
public class AudioWaveView extends View {
    private static final int BARS = 7;
    private static final long FRAME_MS = 80;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private int mPhase;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            mPhase++;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#3B7CFF"));
    }

    public void startAnim() {
        if (mRunning) return;
        mRunning = true;
        post(mTick);
    }

    public void stopAnim() {
        mRunning = false;
        removeCallbacks(mTick);
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) BARS, h = getHeight();
        for (int i = 0; i < BARS; i++) {
            float level = mRunning ? 0.3f + 0.7f * (float) Math.abs(Math.sin((mPhase + i * 2) * 0.45)) : 0.3f;
            float barH = level * h;
            canvas.drawRect(i * w + w * 0.25f, (h - barH) / 2, (i + 1) * w - w * 0.25f, (h + barH) / 2, mPaint);
        }
    }
}
