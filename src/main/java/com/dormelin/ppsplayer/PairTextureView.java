/*
 * Adds FULL_MODE gestures to a PPSGLSurfaceView: tap, a 2000 ms long press, drag panning and
 * two-finger pinch zoom; in other modes, events go to the parent class. Panning moves the pivot
 * through setSelfPivot, and zooming changes the scale between SCALE_MIN and SCALE_MAX, so the
 * content is magnified about a movable point. The long press is a Runnable posted to a main-looper
 * Handler, so onLongClick runs on the UI thread, and each cancelling path clears every pending
 * post on that Handler. setTouchEnable gates setScale, and setMode sets the rounded clip outline.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PairTextureView extends PPSGLSurfaceView {
    public static final int DEFAULT_MODE = 0;
    public static final int FULL_MODE = 1;
    public static final int SMALL_MODE = 2;

    private static final float SCALE_MIN = 1f;
    public static final float SCALE_MAX = 5f;

    long timeDown, timeUp;

    private int mode = DEFAULT_MODE;
    /**
     * Fingers currently down; zoom runs only while exactly two are down.
     */
    private int pointNum = 0;
    /**
     * Spacing at the previous zoom step, seeded when the second finger lands.
     */
    private double oldDist = 0.0;
    private double moveDist = 0.0;
    public boolean isCanTouch = true;
    private double downX = 0, downY = 0;
    private double lastX = 0, lastY = 0;
    /**
     * Set when a second finger touches, which blocks the click on release.
     */
    private boolean isActionPointerDown;
    /**
     * Set once the pointer moves more than 20 px from the press origin, which blocks the click.
     */
    private boolean isMoveOutOfEdge;
    private boolean isInterceptMove = false;
    /**
     * When false, setScale does nothing, which stops pinch zoom and the SCALE_MIN clamp, but not
     * setInitScale, which sets the scale directly.
     */
    private boolean touchEnable = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnSurfaceViewClickListener clickListener;

    public PairTextureView(Context context) {
        super(context);
    }
    public PairTextureView(Context context, int w, int h) {
        super(context, w, h);
    }

    public PairTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // e.g. 5 dp at density 2.75 is 13.75, plus 0.5 is 14.25, cast to 14.
        return (int) (dpValue * scale + 0.5f);
    }

    private double spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0.0f;
    }

    /**
     * Adds the drag offset to the pivot, then by the sign of each new coordinate pulls it to 0 or
     * caps it at the width or height, e.g. on a 1000 px wide view, pivot x 990 plus offset 30 is
     * stored as 1000.
     */
    private void setSelfPivot(float dx, float dy) {
        float newX = getPivotX() + dx;
        float newY = getPivotY() + dy;
        float pivotX;
        float pivotY;
        if (newX < 0 && newY < 0) {
            pivotX = 0;
            pivotY = 0;
        } else if (newX > 0 && newY < 0) {
            pivotX = getWidth() < newX ? getWidth() : newX;
            pivotY = 0;
        } else if (newX < 0 && newY > 0) {
            pivotX = 0;
            pivotY = getHeight() < newY ? getHeight() : newY;
        } else {
            pivotX = getWidth() < newX ? getWidth() : newX;
            pivotY = getHeight() < newY ? getHeight() : newY;
        }
        setPivot(pivotX, pivotY);
    }

    public int getMode() {
        return mode;
    }
    public boolean isTouchEnable(){
        return touchEnable;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only FULL_MODE is handled here; SMALL_MODE and DEFAULT_MODE fall through to the parent's
        // handling.
        if (mode == FULL_MODE) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isActionPointerDown = false;
                    pointNum = 1;
                    downX = event.getX();
                    downY = event.getY();
                    lastX = downX;
                    lastY = downY;
                    timeDown = event.getDownTime();
                    // long press fires after 2s unless cancelled by move, second pointer or up
                    mHandler.postDelayed(() -> {
                        if (clickListener != null) {
                            clickListener.onLongClick(downX, downY);
                        }
                    }, 2000);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: // 多指触摸
                    // A second finger turns the gesture into a pinch, so the pending long press is
                    // dropped.
                    mHandler.removeCallbacksAndMessages(null);
                    oldDist = spacing(event); // 计算两点之间的距离
                    pointNum++;
                    isActionPointerDown = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.sqrt((event.getX() - downX) * (event.getX() - downX) + (event.getY() - downY) * (event.getY() - downY)) > 20) {
                        isMoveOutOfEdge = true;
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    // Previous minus current: a 10 px drag to the right gives offsetX -10 and
                    // shifts the pivot left.
                    float offsetX = (float) (lastX - event.getX());
                    float offsetY = (float) (lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                    if (event.getPointerId(event.getActionIndex()) == 0 ) {
                        setSelfPivot(offsetX, offsetY);
                    }
                    if (pointNum == 2) {
                        moveDist = spacing(event); // 计算两点之间的距离
                        double diffDist = moveDist - oldDist;
                        oldDist = moveDist;
                        // e.g. scale 2.0 on an 800 px wide view with the spread shrinking by 80 px
                        // gives 1.9; results at or above SCALE_MAX leave the scale unchanged, and
                        // results below SCALE_MIN become 1.
                        float scale = (float) (getScaleX() + (diffDist / getWidth()));
                        if (scale > SCALE_MIN && scale < SCALE_MAX) {
                            setScale(scale);
                        } else if (scale < SCALE_MIN) {
                            setScale(SCALE_MIN);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointNum--;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Resets the same state as ACTION_UP but reports no click.
                    mHandler.removeCallbacksAndMessages(null);
                    pointNum = 0;
                    downX = 0;
                    downY = 0;
                    isActionPointerDown = false;
                    isMoveOutOfEdge = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // After a second finger or a large move, the long press has already been
                    // removed, so only this branch needs to clear it.
                    if (!isActionPointerDown && !isMoveOutOfEdge) {
                        // Under 2000 ms counts as a tap; a longer press is left to the posted
                        // long-press callback.
                        if (event.getEventTime() - timeDown < 2000 && clickListener != null) {
                            clickListener.onFullClick();
                        }
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    if (getScaleX() < SCALE_MIN) {
                        setInitScale();
                    }
                    pointNum = 0;
                    downX =0;
                    downY =0;
                    isActionPointerDown = false;
                    isMoveOutOfEdge = false;
                    break;
            }
            // Consumes every FULL_MODE event so the rest of the gesture arrives here.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setInitScale() {
        setScaleX(SCALE_MIN);
        setScaleY(SCALE_MIN);
        setPivot(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // SMALL_MODE gets 8 dp rounded corners; other modes get radius 0.
        if (mode == PairTextureView.SMALL_MODE) {
            setSurfaceRadius(dip2px(getContext(), 8f));
        } else {
            setSurfaceRadius(0);
        }
    }
    public void setOnSurfaceViewClickListener(OnSurfaceViewClickListener listener) {
        clickListener = listener;
    }
    public void setPivot(float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
    }
    public void setScale(float mScale) {
            if(!isTouchEnable()){
                return;
            }
            setScaleX(mScale);
            setScaleY(mScale);
    }


    public void setSurfaceRadius(float radius) {
        // Clips to the outline from a TextureVideoViewOutlineProvider built with this radius.
        setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
        setClipToOutline(true);
    }
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }
    public interface OnSurfaceViewClickListener{
        void onFullClick();
        void onLongClick(double downX, double downY);
    }
}
