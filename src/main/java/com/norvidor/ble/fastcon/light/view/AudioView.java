package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Spectrum bars drawn from the latest FFT bytes (real/imaginary pairs) of the recorder. */
public class AudioView extends View {
    private static final int BARS = 32;
    private final float[] mLevels = new float[BARS];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#3B7CFF"));
    }

    public void setWaveData(byte[] fft) {
        if (fft == null || fft.length < 4) return;
        int pairs = fft.length / 2 - 1;
        int perBar = Math.max(1, pairs / BARS);
        for (int b = 0; b < BARS; b++) {
            float max = 0;
            for (int k = 0; k < perBar; k++) {
                int i = 2 + 2 * (b * perBar + k);
                if (i + 1 >= fft.length) break;
                max = Math.max(max, (float) Math.hypot(fft[i], fft[i + 1]));
            }
            mLevels[b] = Math.min(1f, max / 128f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) BARS, h = getHeight();
        for (int b = 0; b < BARS; b++) {
            float barH = Math.max(2, mLevels[b] * h);
            canvas.drawRect(b * w + w * 0.2f, h - barH, (b + 1) * w - w * 0.2f, h, mPaint);
        }
    }
}
