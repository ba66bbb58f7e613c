package com.norvidor.ble.fastcon.light.view.ringcolorview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;

/**
 * Hue ring colour picker. The angle (0-360, clockwise from 3 o'clock) is the hue; the centre disc shows the colour.
 * Dragging reports colorChanged(.., isAction=false) while moving (only with slow change) and isAction=true on release.
 */
public class RingColorView extends View implements IPaintView {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private float mRingRatio = 0.85f, mCircleRatio = 0.45f, mRingWidth = 40;
    private float mAngle;
    private boolean mSlowChange = true;
    private Paint mRingPaint, mCenterPaint, mThumbPaint;
    private OnMultiChangeListener mListener;

    public RingColorView(Context context) {
        this(context, null);
    }

    public RingColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initPaint();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingColorView);
        mRingRatio = a.getFloat(R.styleable.RingColorView_rcv_ring_ratio, mRingRatio);
        mCircleRatio = a.getFloat(R.styleable.RingColorView_rcv_circle_ratio, mCircleRatio);
        mRingWidth = a.getDimension(R.styleable.RingColorView_rcv_ring_width, mRingWidth);
        a.recycle();
    }

    @Override
    public void initPaint() {
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStrokeWidth(6);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setSlowChange(boolean slowChange) {
        mSlowChange = slowChange;
    }

    /** Moves the ring to angle; notify=true also reports it to the listener as a finished action. */
    public void setAngle(float angle, boolean notify) {
        mAngle = ((angle % 360) + 360) % 360;
        invalidate();
        if (notify) report(true);
    }

    /** One degree anticlockwise (left) or clockwise, reported at once. */
    public void rotateOneDegree(boolean left) {
        setAngle(mAngle + (left ? -1 : 1), true);
    }

    public float getAngle() {
        return mAngle;
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{mAngle, 1f, 1f});
    }

    public void setOnMultiChangeListener(OnMultiChangeListener listener) {
        mListener = listener;
    }

    private void report(boolean isAction) {
        if (mListener != null) mListener.colorChanged(getColor(), mAngle, isAction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mAngle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
                invalidate();
                if (mSlowChange) report(false);
                return true;
            case MotionEvent.ACTION_UP:
                report(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) * mRingRatio;
        float ringR = outer - mRingWidth / 2;
        if (ringR <= 0) return;
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, ringR, mRingPaint);
        mCenterPaint.setColor(getColor());
        canvas.drawCircle(cx, cy, Math.min(cx, cy) * mCircleRatio, mCenterPaint);
        double rad = Math.toRadians(mAngle);
        canvas.drawCircle(cx + (float) (ringR * Math.cos(rad)), cy + (float) (ringR * Math.sin(rad)), mRingWidth / 2, mThumbPaint);
    }

    public interface OnMultiChangeListener {
        /** rgb = colour of the angle; isAction false while a drag is still going on. */
        void colorChanged(int rgb, float angle, boolean isAction);
    }
}
