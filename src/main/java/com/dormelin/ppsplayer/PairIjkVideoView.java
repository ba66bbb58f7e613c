/*
 * Extends IjkVideoView with touch handling that depends on the mode. In SMALL_MODE and
 * DEFAULT_MODE, a press released within 2000 ms reports onSmallClick or onFullClick. FULL_MODE
 * adds drag panning and two-finger pinch zoom on top of the tap. Panning moves the view's pivot
 * through setSelfPivot, and zooming changes the scale between SCALE_MIN and SCALE_MAX, so the
 * content is magnified about a movable point instead of being translated. setMode switches both
 * the gesture handling and the rounded clip outline, and setInitScale restores scale 1 with a
 * centred pivot.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dormelin.weeye.widget.media.IjkVideoView;

/**
 * 功能基本上和 PairTextureView 一致
 */
public class PairIjkVideoView extends IjkVideoView {
    public static final int DEFAULT_MODE = 0;
    public static final int FULL_MODE = 1;
    public static final int SMALL_MODE = 2;

    private static final float SCALE_MIN = 1f;
    public static final float SCALE_MAX = 5f;

    /**
     * Down time of the current press; every mode compares the up event's time with it against a
     * 2000 ms tap limit.
     */
    long timeDown, timeUp;

    private int mode = DEFAULT_MODE;
    /**
     * Fingers currently down in FULL_MODE; pinch zoom runs only while exactly two are down.
     */
    private int pointNum = 0;
    /**
     * Finger spacing at the previous zoom step, seeded when the second finger lands.
     */
    private double oldDist = 0.0;
    private double moveDist = 0.0;
    public boolean isCanTouch = true;
    /**
     * Press origin, used for the 20 px movement threshold that rules out a click.
     */
    private double downX = 0, downY = 0;
    private double lastX = 0, lastY = 0;
    /**
     * Set once a second finger touches, which rules out a click on release.
     */
    private boolean isActionPointerDown;
    /**
     * Set once the pointer strays more than 20 px from the press origin, which also rules out a
     * click.
     */
    private boolean isMoveOutOfEdge;
    private boolean isInterceptMove = false;
    private OnSurfaceViewClickListener clickListener;

    public PairIjkVideoView(Context context) {
        this(context, null);
    }

    public PairIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PairIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 5 dp at density 2.75 is
        // 13.75, plus 0.5 is 14.25, cast to 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. 3 px and 4 px apart on the axes gives 5;
     * any other pointer count gives 0.
     */
    private double spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0.0f;
    }

    /**
     * Adds the drag offset to the pivot, then uses the sign of each new coordinate to pull it to 0
     * or cap it at the width or height, e.g. pivot (100, 50) plus (-150, 20) gives (-50, 70),
     * stored as (0, 70).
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw getAction is compared here, so multi-touch actions that carry a pointer index match
        // no case.
        if (mode == SMALL_MODE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timeDown = event.getDownTime();
                    break;
                case MotionEvent.ACTION_UP:
                    if (event.getEventTime() - timeDown < 2000 && clickListener != null) {
                        clickListener.onSmallClick();
                    }
                    break;
            }
        } else if (mode == FULL_MODE) {
            // Masking drops the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
            // for any finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isActionPointerDown = false;
                    pointNum = 1;
                    downX = event.getX();
                    downY = event.getY();
                    lastX = downX;
                    lastY = downY;
                    timeDown = event.getDownTime();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event); // 计算两点之间的距离
                    pointNum++;
                    isActionPointerDown = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.sqrt((event.getX() - downX) * (event.getX() - downX) + (event.getY() - downY) * (event.getY() - downY)) > 20) {
                        isMoveOutOfEdge = true;
                    }
                    // Offsets are previous minus current, so a 10 px drag to the right gives
                    // offsetX -10 and moves the pivot left.
                    float offsetX = (float) (lastX - event.getX());
                    float offsetY = (float) (lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                    // Pans only when the pointer at the action index has id 0.
                    if (event.getPointerId(event.getActionIndex()) == 0) {
                        setSelfPivot(offsetX, offsetY);
                    }
                    if (pointNum == 2) {
                        moveDist = spacing(event); // 计算两点之间的距离
                        double diffDist = moveDist - oldDist;
                        // Growth is relative to width: on a 1000 px view, a spread 200 px wider
                        // than at the previous move adds 0.2 to the current scale. oldDist is
                        // updated, so each move adds only its own change.
                        oldDist = moveDist;
                        float scale = (float) (getScaleX() + (diffDist / getWidth()));
                        // A result at or above SCALE_MAX leaves the scale as it was, e.g. 4.9 +
                        // 0.2 = 5.1 is dropped; a result below SCALE_MIN is held at 1.
                        if (scale > SCALE_MIN && scale < SCALE_MAX) {
                            setScale(scale);
                        } else if (scale < SCALE_MIN) {
                            setScale(SCALE_MIN);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers stops zooming until a second finger lands again.
                    pointNum--;
                    break;
                case MotionEvent.ACTION_UP:
                    // A click needs a single finger, no more than 20 px of travel and under 2000
                    // ms between down and up.
                    if (!isActionPointerDown && !isMoveOutOfEdge && (event.getEventTime() - timeDown < 2000)
                            && clickListener != null) {
                        clickListener.onFullClick();
                    }
                    if (getScaleX() < SCALE_MIN) {
                        setInitScale();
                    }
                    pointNum = 0;
                    downX = 0;
                    downY = 0;
                    isActionPointerDown = false;
                    isMoveOutOfEdge = false;
                    break;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timeDown = event.getDownTime();
                    break;
                case MotionEvent.ACTION_UP:
                    if (event.getEventTime() - timeDown < 2000 && clickListener != null) {
                        clickListener.onFullClick();
                    }
                    break;
            }
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    public void setInitScale() {
        setScaleX(SCALE_MIN);
        setScaleY(SCALE_MIN);
        setPivot(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // SMALL_MODE gets 8 dp rounded corners; every other mode gets radius 0.
        if (mode == PairIjkVideoView.SMALL_MODE) {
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
        setScaleX(mScale);
        setScaleY(mScale);
    }

    /**
     * Clips the view to the outline from a TextureVideoViewOutlineProvider built with the given
     * radius.
     */
    public void setSurfaceRadius(float radius) {
        setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
        setClipToOutline(true);
    }

    public interface OnSurfaceViewClickListener {
        void onFullClick();

        void onSmallClick();
    }
}
