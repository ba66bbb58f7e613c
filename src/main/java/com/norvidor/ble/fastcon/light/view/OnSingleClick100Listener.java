/*
 * Passes one click to doOnClick, then drops later clicks until a Timer task sets mEnable back to
 * true 100 ms afterwards. Each accepted click starts its own new Timer.
 */
package com.norvidor.ble.fastcon.light.view;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnSingleClick100Listener implements View.OnClickListener{
    private static final int mDelay = 100;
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
