/*
 * Adds tap and long-press detection to a PPSGLSurfaceView, active only while the public isCanTouch
 * flag is true (false by default); otherwise events go to the parent class. ACTION_DOWN starts a
 * java.util.Timer whose task reports onLongClick after 2000 ms. A move of more than 20 px in
 * screen coordinates cancels that timer, and ACTION_UP reports onClick unless the long press
 * already fired. The timer task runs on the timer's own thread, so onLongClick is not called on
 * the UI thread.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class PairPPSGLSurfaceView extends PPSGLSurfaceView {

    /**
     * Press and release times in wall-clock milliseconds from System.currentTimeMillis.
     */
    long timeDown, timeUp;
    private Timer timer;
    /**
     * Set by the timer task when the long press fires; it suppresses onClick on release and is
     * reset on ACTION_UP.
     */
    private boolean isLongClick;
    public boolean isCanTouch = false;
    /**
     * Raw screen coordinates of the press, passed to onLongClick and used for the 20 px threshold.
     */
    private double downX = 0, downY = 0;
    private OnSurfaceViewClickListener clickListener;

    @Override
    public boolean performClick() {
        // Returns true whatever super.performClick reports.
        super.performClick();
        return true;
    }

    public interface OnSurfaceViewClickListener {
        void onLongClick(double downX, double downY);

        void onClick();
    }

    public void setOnSurfaceViewClickListener(OnSurfaceViewClickListener listener) {
        clickListener = listener;
    }

    public PairPPSGLSurfaceView(Context context) {
        super(context);
    }

    public PairPPSGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PairPPSGLSurfaceView(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press gets a new Timer; ACTION_UP and a large move cancel it and drop
                    // the reference.
                    timer = new Timer();
                    timeDown = System.currentTimeMillis();
                    downX = event.getRawX();
                    downY = event.getRawY();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isLongClick = true;
                            if (clickListener != null) {
                                clickListener.onLongClick(downX, downY);
                            }
                        }

                        @Override
                        public boolean cancel() {
                            isLongClick = false;
                            return super.cancel();
                        }
                    }, 2000);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.sqrt((event.getRawX() - downX) * (event.getRawX() - downX) + (event.getRawY() - downY) * (event.getRawY() - downY)) > 20) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    timeUp = System.currentTimeMillis();
                    // A press that moved past 20 px and ended before 2000 ms still reports
                    // onClick, because moving only cancels the long press.
                    if (!isLongClick) {
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    isLongClick = false;
                    break;
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
