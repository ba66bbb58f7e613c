/*
 * Counts quick clicks and calls doOnClick once five clicks are already counted, so it fires on the
 * sixth click of a run in which each click comes within 500 ms of the last. A longer pause lets
 * the timer reset the count to zero. After firing, the count restarts at one.
 */
package com.norvidor.ble.fastcon.light.view;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public abstract class On5ClickListener implements View.OnClickListener{
    private static final int mDelay = 500;

    private final int CNT          = 5;
    private int       mCnt         = 0;
    private Timer     mTimer;

    @Override
    public void onClick(View v) {
        if(mCnt >= CNT){
            doOnClick(v);

            mTimer.cancel();
            mTimer = null;
            mCnt = 0;
        }

        if(mTimer != null) mTimer.cancel();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt = 0;
            }
        }, mDelay);

        mCnt++;
    }

    public abstract void doOnClick(View v);
}
