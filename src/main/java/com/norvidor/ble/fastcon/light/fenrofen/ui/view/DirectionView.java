package com.norvidor.ble.fastcon.light.fenrofen.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;

/**
 * Joystick pad for moving the camera lens. Dragging the ball reports the angle (degrees,
 * counter-clockwise from the right), the power (0-100, distance from the centre over the pad
 * radius) and the direction ({@link #RIGHT}, {@link #UP}, {@link #LEFT}, {@link #DOWN}); while
 * held the report repeats every {@link #REPEAT_MS} ms. On release the ball springs back to the
 * centre and {@link #CENTER} is reported with power 0.
 */
public class DirectionView extends View {

    public static final int RIGHT = 0;
    public static final int UP = 1;
    public static final int LEFT = 2;
    public static final int CENTER = 3;
    public static final int DOWN = 4;
    private static final long REPEAT_MS = 300;

    public interface DirectionListener {
        void onStatusChanged(DirectionView directionView, int angle, int power, int direction);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Position mPosition = new Position();
    private Drawable mBackgroundPic;
    private Drawable mEdgePic;
    private Drawable mBallPic;
    private float mBallRadius;
    private float mCircleRadius;
    private DirectionListener mListener;
    private ObjectAnimator mBackAnimator;
    private int mLastDirection = CENTER;
    private long mLastReportTime;

    public DirectionView(Context context) {
        this(context, null);
    }

    public DirectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DirectionView);
        mBackgroundPic = a.getDrawable(R.styleable.DirectionView_backgroundPic);
        mEdgePic = a.getDrawable(R.styleable.DirectionView_edgePic);
        mBallPic = a.getDrawable(R.styleable.DirectionView_ballPic);
        mBallRadius = a.getDimension(R.styleable.DirectionView_ballRadius, 20 * getResources().getDisplayMetrics().density);
        mCircleRadius = a.getDimension(R.styleable.DirectionView_circleRadius, 0);
        a.recycle();
    }

    public void listener(DirectionListener listener) {
        mListener = listener;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setPosition(Position position) {
        mPosition.x = position.x;
        mPosition.y = position.y;
        invalidate();
    }

    /** Radius the ball centre may travel: the attribute, or what fits in the view. */
    private float travelRadius() {
        if (mCircleRadius > 0) {
            return mCircleRadius;
        }
        return Math.max(1, Math.min(getWidth(), getHeight()) / 2f - mBallRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = travelRadius() + mBallRadius;
        if (mBackgroundPic != null) {
            drawAt(canvas, mBackgroundPic, cx, cy, r);
        } else {
            mPaint.setColor(0x55FFFFFF);
            canvas.drawCircle(cx, cy, r, mPaint);
        }
        if (mEdgePic != null && mLastDirection != CENTER) {
            drawAt(canvas, mEdgePic, cx, cy, r);
        }
        float bx = cx + mPosition.x, by = cy + mPosition.y;
        if (mBallPic != null) {
            drawAt(canvas, mBallPic, bx, by, mBallRadius);
        } else {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(bx, by, mBallRadius, mPaint);
        }
    }

    private static void drawAt(Canvas canvas, Drawable d, float cx, float cy, float r) {
        d.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
        d.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mBackAnimator != null) {
                    mBackAnimator.cancel();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
                float max = travelRadius();
                double dist = Math.hypot(dx, dy);
                if (dist > max) {
                    dx = (float) (dx * max / dist);
                    dy = (float) (dy * max / dist);
                    dist = max;
                }
                setPosition(new Position(dx, dy));
                int angle = (int) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
                int direction = angle >= 45 && angle < 135 ? UP : angle >= 135 && angle < 225 ? LEFT
                        : angle >= 225 && angle < 315 ? DOWN : RIGHT;
                long now = SystemClock.uptimeMillis();
                if (direction != mLastDirection || now - mLastReportTime >= REPEAT_MS) {
                    report(angle, (int) (dist * 100 / max), direction);
                    mLastReportTime = now;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBackAnimator = ObjectAnimator.ofObject(this, new PositionProperty("position"),
                        new PositionEvaluator(), new Position(mPosition.x, mPosition.y), new Position()).setDuration(150);
                mBackAnimator.start();
                report(0, 0, CENTER);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void report(int angle, int power, int direction) {
        mLastDirection = direction;
        if (mListener != null) {
            mListener.onStatusChanged(this, angle, power, direction);
        }
    }
}
