/*
 * Lets one adapter item click through to doOnClick, with parent, view, position and id passed on
 * unchanged. It then ignores item clicks for 500 ms, until a Timer task sets mEnable back to true.
 * Each accepted click starts a new Timer.
 */
package com.norvidor.ble.fastcon.light.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnSingleItemClickListener implements AdapterView.OnItemClickListener {
    private static final int mDelay = 500;
    private boolean mEnable = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mEnable){
            mEnable = false;
            doOnClick(parent, view, position, id);

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mEnable = true;
                }
            }, mDelay);
        }
    }

    public abstract void doOnClick(AdapterView<?> parent, View view, int position, long id);
}
