/*
 * Drives a timed frequency scan for one remote-control key and then hands the scanned frequency on
 * to the key-pairing screen. The view setup starts the scan at once; startLearn arms a one-second
 * countdown on a Timer thread and starts a background BLE exchange through BLEHeartBeatTaskHelper.
 * The two sides share mIsKeyPair, which marks an attempt in progress, and mIsRunning, which any
 * side can clear to stop the background loop. On success the frequency is written into the shared
 * profile, which is passed on together with the device and the function. On failure or timeout the
 * UI is reset so the user can retry.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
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

public class RmTvKeyScanFreqActivity extends ETitleActivity {

    /**
     * Intent key for the DeviceInfo; the same key is used again when forwarding to
     * RmTvKeyPairActivity.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * Intent key for the FunctionListBean being scanned; it is also reused when forwarding.
     */
    public static final String FLAG_TAG = "FLAG_TAG";

    private TextView mTvFail;
    private TextView mTvTip;
    private TextView mTvImg;
    private ClickTextView mTvYes;

    private DeviceInfo mDeviceInfo;
    private RmJsonIrFileBean.FunctionListBean mFunc;
    private RmJsonIrFileBean mProfile;
    /**
     * True from startLearn until a failure or timeout resets it; it blocks a second concurrent
     * attempt and makes back() ask for confirmation.
     */
    private AtomicBoolean mIsKeyPair = new AtomicBoolean(false);
    /**
     * Seconds left on the countdown, shown on mTvYes; startTimer overwrites this value before
     * every use.
     */
    private AtomicInteger mCount = new AtomicInteger(30);
    private Timer mTimer;
    /**
     * Read by the background task before and after each wait; clearing it from the UI, the timer
     * or onDestroy makes the task return -1000.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tv_key_pair;
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        // mFunc must be present, because initView reads mFunc.name and mFunc.function without a
        // null check.
        mFunc = getIntent().getParcelableExtra(FLAG_TAG);
        // The profile's freq field is overwritten by a successful scan and the same object is
        // forwarded, so the next screen sees the scanned value.
        mProfile = getIntent().getParcelableExtra("FLAG_JSON");
    }

    @Override
    protected void initView() {
        setTitle(R.string.rm_key_scan_freq);
        mTvFail = findViewById(R.id.tv_fail);
        mTvImg = findViewById(R.id.tv_img);
        mTvYes = findViewById(R.id.tv_yes);
        mTvTip = findViewById(R.id.tv_result);

        mTvFail.setText(R.string.rm_key_scan_freq_fail);

        String tip = getString(R.string.tip_scan_freq);
        SpannableString spannableString = new SpannableString(tip);
        String highLight = getString(R.string.rm_scan_freq_long_press);
        // The highlighted string must occur inside the tip text, because indexOf returns -1
        // otherwise and that range would not be a valid span.
        int startIndex = tip.indexOf(highLight);
        int endIndex = startIndex + highLight.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_normal)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTip.setText(spannableString);

        mTvImg.setText(mFunc.name);
        // A value of 0 means no icon resolved, so the label is left without a top drawable.
        int imgRes = getBtnImgByTag(mFunc.function);
        if (imgRes != 0) {
            mTvImg.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);
        }
        // The scan starts as soon as the screen opens; the button only serves as a retry
        // afterwards.
        startLearn();
    }

    /**
     * Resolves a mipmap id for a function tag through RmBLEHelper's icon name; an empty or null
     * tag yields 0 without a lookup.
     */
    private int getBtnImgByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        String resName = RmBLEHelper.getIconByTag(tag, false, false);
        return EAppUtils.getMipmapResId(resName);
    }

    @Override
    protected void setListener() {
        mTvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startLearn();
            }
        });
    }

    /**
     * Does nothing while an attempt is in progress, so repeated clicks cannot start parallel
     * scans. The flag is set before the timer and the BLE task start, so both see an active
     * attempt.
     */
    private void startLearn() {
        if (!mIsKeyPair.get()) {
            mTvFail.setVisibility(View.GONE);
            mIsKeyPair.set(true);
            mTvYes.setEnabled(false);
            startTimer();
            sendWaitPair();
        }
    }

    /**
     * Any previous timer is cancelled first, so only one countdown runs at a time.
     */
    private void startTimer() {
        stopTimer();
        mCount.set(50);
        mTimer = new Timer();
        // The task runs first with no delay and then every 1000 ms. Starting from 50, the button
        // shows "50s" down to "1s", and the tick that finds 0 takes the timeout branch, about 50
        // seconds in.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (RmTvKeyScanFreqActivity.this.mCount.get() > 0
                        && RmTvKeyScanFreqActivity.this.mIsKeyPair.get()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvYes.setText(RmTvKeyScanFreqActivity.this.mCount.get() + "s");
                            RmTvKeyScanFreqActivity.this.mCount.decrementAndGet();
                        }
                    });
                } else {
                    // Timeout path: clearing mIsRunning makes the BLE loop return -1000 at its
                    // next check, and the UI reset below lets the user retry.
                    RmTvKeyScanFreqActivity.this.mIsRunning.set(false);
                    mTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvFail.setVisibility(View.VISIBLE);
                            mTvYes.setText(EAppUtils.getString(R.string.common_retry));
                            mIsKeyPair.set(false);
                            mTvYes.setEnabled(true);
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
        // Stops the background loop as well as the timer, so no BLE queries continue after the
        // screen is gone.
        mIsRunning.set(false);
        stopTimer();
    }

    /**
     * Runs the scan exchange in onExe, off the UI thread, and handles the integer outcome in
     * onResult. It returns 0 on success, -6 if the start command gets no successful reply, -5 if
     * no matching scan result arrives, and -1000 when aborted through mIsRunning.
     */
    private void sendWaitPair() {
        mIsRunning.set(true);
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(null, new BLEHeartBeatTaskHelper.ResultCallback<Integer>() {
            @Override
            public Integer onExe() {
                if (!mIsRunning.get()) {
                    return -1000;
                }
                // The device's mixed-scan support picks both the start command's type argument and
                // the type value that a query reply must echo.
                boolean isMix = RmBLEHelper.isSupportMixedScan(mDeviceInfo);
                int scanType = isMix ? 3 : 2;
                int checkVal = isMix ? 2 : 1;

                // start scan
                RmBLEHelper.sendRmAcStudyStart(scanType, 0);
                // Only a successful reply within 1000 ms lets the query loop begin.
                RmSubDevRetInfo info = RmBLEHelper.waitRmReturnSync(1000);
                if (info == null || !info.isSuccess()) {
                    ELogUtils.e("jyq_rm_ac", "scan freq error");
                    return -6;
                }
                String retCode = null;
                boolean isScan = false;
                // Up to 20 queries, each waiting up to 2000 ms, which bounds the loop at roughly
                // 40 seconds; the earlier countdown timeout can cut it short.
                for (int i = 0; i < 20; i++) {
                    if (!mIsRunning.get()) {
                        return -1000;
                    }
                    // send scan query
                    RmBLEHelper.sendRmAcQueryScan(checkVal);
                    retCode = RmBLEHelper.waitRmIrReturnSync(2000, mIsRunning.get());
                    if (retCode != null) {
                        ELogUtils.i("jyq_rm_ac", "scan freq ret: " + retCode);
                        // A valid reply is 16 hex characters, split into two 8-character halves at
                        // index 8.
                        if (retCode.length() == 16) {
                            // first 8 hex chars: scan type, remaining 8: frequency (both byte-reversed)
                            int retType = (int) Long.parseLong(EConvertUtils.hexbackrow(retCode.substring(0, 8)), 16);
                            // A reply whose type differs from checkVal is only logged, and the
                            // loop keeps querying.
                            if (retType == checkVal) {
                                isScan = true;
                                break;
                            } else {
                                ELogUtils.i("jyq_rm_ac", "scan freq type mismatch, expected=" + checkVal + ", ret=" + retType);
                            }
                        } else {
                            ELogUtils.i("jyq_rm_ac", "scan freq ret length !=16 ");
                        }
                    }
                    // Checked again after the wait, so an abort during the 2-second wait is seen
                    // before the next query is sent.
                    if (!mIsRunning.get()) {
                        return -1000;
                    }
                }
                if (!isScan) {
                    ELogUtils.e("jyq_rm_ac", "scan freq error");
                    return -5;
                }
                // retCode is non-null here, because isScan becomes true only after a non-null
                // 16-character reply.
                String freqStr = EConvertUtils.hexbackrow(retCode.substring(8));
                mProfile.freq = Integer.parseInt(freqStr, 16);
                ELogUtils.i("jyq_rm_ac", "scan freq: " + mProfile.freq);

                //stop scan
                RmBLEHelper.sendRmAcStudyStop();
                // The reply to the stop command is waited for but not checked, so the scan still
                // counts as a success.
                RmBLEHelper.waitRmReturnSync(1000);
                mIsRunning.set(false);
                return 0;
            }

            @Override
            public void onResult(Integer ret) {
                // 0 is the only success value; every other code goes to the retry path and appears
                // after the failure text in the toast.
                if (ret.intValue() == 0) {
                    EAlertUtils.showSimpleDialog(getString(R.string.rm_scan_freq_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Forwards the same function, the profile now carrying the scanned
                            // freq, and the device, then closes this screen.
                            EActivityStartHelper.build(mActivity, RmTvKeyPairActivity.class).withParcelable(FLAG_TAG, mFunc)
                                    .withParcelable("FLAG_JSON", mProfile)
                                    .withParcelable(FLAG_DATA, mDeviceInfo).navigation();
                            finish();
                        }
                    });
                } else {
                    EToastUtils.showWarning(getString(R.string.rm_key_scan_freq_fail) + ret);
                    mTvFail.setVisibility(View.VISIBLE);
                    mTvYes.setText(EAppUtils.getString(R.string.common_retry));
                    mIsKeyPair.set(false);
                    mTvYes.setEnabled(true);
                    // Stops the countdown so it cannot later overwrite the retry state.
                    stopTimer();
                }
            }
        });
    }

    @Override
    protected void back() {
        // During an attempt, leaving requires confirmation; on confirm, a stop command is sent and
        // the loop is aborted before finishing.
        if (mIsKeyPair.get()) {
            EAlertUtils.showSimpleCancelDialog(getString(R.string.rm_key_learn_back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RmBLEHelper.sendRmAcStudyStop();
                    RmTvKeyScanFreqActivity.this.mIsRunning.set(false);
                    finish();
                }
            });
            return;
        }
        super.back();
    }
}
