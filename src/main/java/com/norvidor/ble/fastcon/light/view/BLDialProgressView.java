package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;

/** Round dial of scale ticks; ticks up to the progress are coloured and the percentage is written in the middle. */
public class BLDialProgressView extends View {
    private int mMaxProgress = 100, mProgress;
    private float mScaleWidth = 6, mScaleHeight = 30, mIntervalWidth = 6;
    private int mScaleColor = Color.LTGRAY, mScaleSelectColor = Color.parseColor("#3B7CFF");
    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BLDialProgressView(Context context) {
        this(context, null);
    }

    public BLDialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(48);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BLDialProgressView);
            mMaxProgress = a.getInt(R.styleable.BLDialProgressView_maxProgress, mMaxProgress);
            mProgress = a.getInt(R.styleable.BLDialProgressView_progress, 0);
            mScaleWidth = a.getDimension(R.styleable.BLDialProgressView_scaleWidth, mScaleWidth);
            mScaleHeight = a.getDimension(R.styleable.BLDialProgressView_scaleHeight, mScaleHeight);
            mIntervalWidth = a.getDimension(R.styleable.BLDialProgressView_intervalWidth, mIntervalWidth);
            mScaleColor = a.getColor(R.styleable.BLDialProgressView_scaleColor, mScaleColor);
            mScaleSelectColor = a.getColor(R.styleable.BLDialProgressView_scaleSelectColor, mScaleSelectColor);
            mTextPaint.setColor(a.getColor(R.styleable.BLDialProgressView_progressTextColor, Color.BLACK));
            mTextPaint.setTextSize(a.getDimension(R.styleable.BLDialProgressView_progressTextSize, 48));
            a.recycle();
        }
        mScalePaint.setStrokeWidth(mScaleWidth);
        mScalePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMaxProgress, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mScaleWidth;
        if (radius <= 0) return;
        int count = Math.max(12, (int) (2 * Math.PI * radius / (mScaleWidth + mIntervalWidth)));
        int selected = mMaxProgress <= 0 ? 0 : Math.round(count * (float) mProgress / mMaxProgress);
        for (int i = 0; i < count; i++) {
            mScalePaint.setColor(i < selected ? mScaleSelectColor : mScaleColor);
            canvas.save();
            canvas.rotate(360f * i / count, cx, cy);
            canvas.drawLine(cx, cy - radius, cx, cy - radius + mScaleHeight, mScalePaint);
            canvas.restore();
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
