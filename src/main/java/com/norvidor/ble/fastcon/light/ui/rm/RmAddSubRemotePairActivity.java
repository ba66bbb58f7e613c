/*
 * Drives the step of adding an IR sub-device by trying its remote. Tapping yes starts a 30-second
 * countdown on the button. It also starts a heartbeat-wrapped task that tells the RM to start
 * learning, polls it for a captured IR code and has BLIRCode recognise that code. A recognised
 * result is parsed into an RmRemotePairTreeBean and handed to RmAddSubTestOptListActivity. The
 * click handler, the timer thread, the task and back() share three atomic flags: mIsKeyPair blocks
 * a second start and triggers the leave confirmation, mIsRunning is passed to each IR wait, and
 * mCount holds the seconds left.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.ircode.result.BLResponseResult;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmRemotePairTreeBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.BLSpanUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RmAddSubRemotePairActivity extends ETitleActivity {

    private TextView        mTvTip;
    private ClickTextView   mTvYes;
    private Timer           mTimer;
    private AtomicBoolean   mIsKeyPair = new AtomicBoolean(false);
    /**
     * The initial 40 is never shown, because startTimer resets the count to 30 before the first
     * tick.
     */
    private AtomicInteger   mCount     = new AtomicInteger(40);
    private AtomicBoolean   mIsRunning = new AtomicBoolean(false);
    public static final String FLAG_DATA = "FLAG_DATA";

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_remote_pair;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle(R.string.rmac_add_try_remote);
        mTvTip = findViewById(R.id.tv_result);
        mTvYes = findViewById(R.id.tv_yes);
        SpannableStringBuilder builder = new BLSpanUtils()
                .append(EAppUtils.getString(R.string.rmac_add_try_remote_tip))
                .append(EAppUtils.getString(R.string.rmac_add_try_remote_tip_key))
                .setForegroundColor(getResources().getColor(R.color.theme_normal))
                .create();
        mTvTip.setText(builder);
    }

    @Override
    protected void setListener() {
        mTvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // This guard makes repeated taps during an active round start nothing. The flag is
                // cleared only when the countdown ends or the screen is left.
                if (!mIsKeyPair.get()) {
                    mIsKeyPair.set(true);
                    mTvYes.setEnabled(false);
                    startTimer();
                    sendWaitPair();
                }
            }
        });
    }

    private void startTimer() {
        // Cancelling any earlier timer first keeps a single countdown thread alive.
        stopTimer();
        mCount.set(30);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so every view change is posted with
                // runOnUiThread. The decrement is posted too, so starting from 30 the button shows
                // 30s, 29s and so on down to 1s, and the tick that finds 0 ends the round.
                if (mCount.get() <= 0) {
                    // Ending the countdown also clears mIsRunning, which later IR waits receive.
                    // The button is then relabelled and re-enabled so the user can try again.
                    mIsRunning.set(false);
                    mTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvYes.setText(EAppUtils.getString(R.string.rmac_add_finish_try_remote));
                            mIsKeyPair.set(false);
                            mTvYes.setEnabled(true);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvYes.setText(mCount.get() + "s");
                            mCount.decrementAndGet();
                        }
                    });
                }
            }
        }, 0, 1000);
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
        // Stopping the timer here keeps ticks from posting to the views of a destroyed activity.
        stopTimer();
    }

    private void sendWaitPair() {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(null, new BLEHeartBeatTaskHelper.ResultCallback<BLResponseResult>() {
            @Override
            public BLResponseResult onExe() {
                // The task starts learning and goes on only if the RM answers with success within
                // 1000 ms. It then requests the captured code up to 9 times, waiting up to 3000 ms
                // each. The first non-null code is recognised and returned; every other path
                // returns null.
                mIsRunning.set(true);
                RmBLEHelper.sendRmAcStudyStart(0,0);
                RmSubDevRetInfo retInfo = RmBLEHelper.waitRmReturnSync(1000);
                if(retInfo != null && retInfo.isSuccess()){
                    for (int i = 0; i < 9; i++) {
                        RmBLEHelper.sendRmAcStudyGetIrCode();
                        // mIsRunning is read once per attempt and passed by value, so a change
                        // made during a wait is seen only by the next attempt.
                        String irData = RmBLEHelper.waitRmIrReturnSync(3000,mIsRunning.get());
                        if(irData == null){
                            continue;
                        } else {
                            return BLIRCode.recognizeACIRCode(irData);
                        }
                    }
                } else {
                    ELogUtils.e("jyq_rm_ac", "sendRmAcStudyStart error");
                }
                return null;
            }

            @Override
            public void onResult(BLResponseResult ret) {
                // A null result, from a failed start or no captured code, also takes the warning
                // branch, with null passed to getErrStr.
                if (ret != null && ret.succeed()) {
                    // The response body is JSON. The parsed bean goes out under the key
                    // FLAG_DATA1, not this class's FLAG_DATA.
                    RmRemotePairTreeBean parseObject = JSON.parseObject(ret.getResponseBody(), RmRemotePairTreeBean.class);
                    EActivityStartHelper.build(mActivity, RmAddSubTestOptListActivity.class)
                            .withParcelable("FLAG_DATA1", parseObject)
                            .navigation();
                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(ret));
                }
            }
        });
    }

    @Override
    protected void back() {
        // While a round is active, leaving needs confirmation. Confirming sends the stop-learning
        // command and clears mIsRunning before finishing. Once the countdown has ended, the normal
        // back behaviour applies.
        if (mIsKeyPair.get()) {
            EAlertUtils.showSimpleCancelDialog(getString(R.string.rmac_add_pre_back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RmBLEHelper.sendRmAcStudyStop();
                    mIsRunning.set(false);
                    finish();
                }
            });
        } else {
            super.back();
        }
    }

}
