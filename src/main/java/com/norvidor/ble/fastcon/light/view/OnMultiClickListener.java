/*
 * Works like a fixed click counter, but the threshold comes from the constructor. doOnClick runs
 * on the click that arrives once cnt clicks are counted, with each click within 500 ms of the
 * previous one. For example, cnt 3 fires on the fourth click. After that the count restarts at
 * one, so each later firing needs cnt more clicks.
 */
package com.norvidor.ble.fastcon.light.view;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnMultiClickListener implements View.OnClickListener{
    private static final int mDelay = 500;

    private int       mCnt         = 0;
    private Timer     mTimer;
    private int cnt;

    public OnMultiClickListener(int cnt) {
        this.cnt = cnt;
    }

    @Override
    public void onClick(View v) {
        if(mCnt >= cnt){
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
