/*
 * Shows the last screen of a device replacement and returns to the main screen when the user taps
 * the button or after a five-step countdown. initView starts a Timer whose task counts ticks on a
 * background thread and posts the remaining count to the button label. On the fifth tick the task
 * cancels itself, opens MainActivity with CLEAR_TOP and closes this screen. onDestroy cancels the
 * Timer so that this jump cannot fire after the screen is gone.
 */
package com.norvidor.ble.fastcon.light.ui.replace;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ReplaceDoneActivity extends ETitleActivity {

    private TextView mTvNext;
    private Timer    mTimer;

    @Override
    protected int provideLayout() {
        return R.layout.activity_replace_done;
    }

    private int mCountDown = 0;

    /**
     * Cancelling any earlier Timer first stops a second call from running two countdowns at once.
     * The delay is 100 ms and the period 1000 ms, so the label reads (4) on the first tick and (0)
     * on the fifth, about 4.1 s after the start.
     */
    private void startTimer() {
        stopTimer();
        mCountDown = 0;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCountDown++;

                mTvNext.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvNext.setText(String.format(Locale.ENGLISH, "%s(%d)", getString(R.string.common_back_homepage), (5 - mCountDown)));
                    }
                });

                if (mCountDown >= 5) {
                    stopTimer();

                    EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                    back();
                }
            }
        }, 100, 1000);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        mTvNext = findViewById(R.id.tv_next);
        startTimer();

    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                back();
            }
        });
    }
}
