/*
 * Shows the logo and version text, loads all stored device data on a background thread and then
 * opens MainActivity. The splash stays visible for at least mTimeToGo milliseconds.
 */
package com.norvidor.ble.fastcon.light.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.NightModeHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.EBaseActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends EBaseActivity {
    final int mTimeToGo = 500;

    private TextView mTvLogo;
    private TextView mTvVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        startTimer();
    }

    private void startTimer() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                long start = System.currentTimeMillis();
                StorageHelper.devQueryAll();
                long cost = System.currentTimeMillis() - start;
                // The room list change event is posted after the reload only when this is not the
                // task's root activity, meaning earlier activities remain below it.
                if (!isTaskRoot()) {
                    EventBus.getDefault().post(new EventRoomListChange(false));
                }
                // Only the time left after the query is slept. A 120 ms query sleeps 380 ms, and a
                // query over 500 ms skips the sleep.
                long toSleep = mTimeToGo - cost;
                if (toSleep > 0) {
                    SystemClock.sleep(toSleep);
                }
                // Navigation and finish run on this worker thread, after the sleep.
                EActivityStartHelper.build(SplashActivity.this, MainActivity.class).
                        navigation();
                finish();
            }
        }.start();
    }

    private void initView() {
        mTvLogo = findViewById(R.id.tv_logo);
        mTvVer = findViewById(R.id.tv_ver);

        mTvLogo.setVisibility(View.VISIBLE);
        mTvVer.setVisibility(View.VISIBLE);
        NightModeHelper.initNightMode(getApplicationContext());
    }

}
