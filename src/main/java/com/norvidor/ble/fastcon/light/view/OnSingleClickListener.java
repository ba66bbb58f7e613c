/*
 * Passes one click to doOnClick, then ignores clicks until a Timer task sets mEnable back to true
 * 500 ms later. Each accepted click starts its own new Timer.
 */
package com.norvidor.ble.fastcon.light.view;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnSingleClickListener implements View.OnClickListener{
    private static final int mDelay = 500;
    private boolean mEnable = true;

    @Override
    public void onClick(View v) {
        if(mEnable){
            mEnable = false;
            doOnClick(v);

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mEnable = true;
                }
            }, mDelay);
        }
    }

    public abstract void doOnClick(View v);
}
