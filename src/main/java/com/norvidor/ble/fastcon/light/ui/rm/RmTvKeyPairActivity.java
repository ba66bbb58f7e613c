/*
 * Runs one key-learning attempt for a remote-control button and shows its progress. When the
 * screen opens, and again on each retry, two things start together: a 30-second countdown on the
 * button and a background routine. The routine stops any running study, starts a new one at the
 * profile's frequency, and polls for a captured IR code. It then writes that code into the
 * profile, sends the rebuilt file to the device, uploads the profile JSON and posts a success
 * event. A per-attempt running flag ties these together: the timeout, back navigation and
 * destruction clear it, and results from stale attempts are dropped.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRmKeyPairSuccess;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class RmTvKeyPairActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_TAG = "FLAG_TAG";

    private DeviceInfo mDeviceInfo;
    private TextView mTvFail, mTvImg;
    private ClickTextView mTvYes;

    /**
     * True while an attempt is in progress. It blocks a second start and decides whether back asks
     * for confirmation.
     */
    private AtomicBoolean mIsKeyPair = new AtomicBoolean(false);
    private Timer mTimer;
    /**
     * Countdown in seconds. startTimer resets it to 30 before each attempt, so this initial value
     * is always overwritten first.
     */
    private AtomicInteger mCount = new AtomicInteger(40);

    private RmJsonIrFileBean.FunctionListBean mFunc;

    /**
     * Replaced with a fresh flag on each attempt rather than reset. Older background loops keep
     * their own flag, so a new attempt never revives a cancelled one.
     */
    private volatile AtomicBoolean mIsRunning = new AtomicBoolean(false);
    private RmJsonIrFileBean mProfile;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tv_key_pair;
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mFunc = getIntent().getParcelableExtra(FLAG_TAG);
        // The literal key matches RmTvKeyPairPreActivity.FLAG_JSON, which the previous screen uses
        // to pass the profile.
        mProfile = getIntent().getParcelableExtra("FLAG_JSON");
    }

    @Override
    protected void initView() {
        setTitle(R.string.rm_key_learn);

        mTvFail = findViewById(R.id.tv_fail);
        mTvImg = findViewById(R.id.tv_img);
        mTvYes = findViewById(R.id.tv_yes);
        mTvImg.setText(mFunc.name);

        // An empty function tag yields 0, so the caption keeps no top icon.
        int imgResId = getBtnImgByTag(mFunc.function);
        if (imgResId != 0) {
            mTvImg.setCompoundDrawablesWithIntrinsicBounds(0, imgResId, 0, 0);
        }

        // Learning begins as soon as the screen opens; the button only serves later retries.
        startLearn();
    }

    private int getBtnImgByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        String icon = RmBLEHelper.getIconByTag(tag, false, false);
        return EAppUtils.getMipmapResId(icon);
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
     * The guard ignores taps while an attempt runs, and the button is disabled until it ends.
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
     * Fires immediately and then every 1000 ms. Starting at 30, the label shows 30s, 29s and so
     * on. Once the count reaches 0, the attempt is treated as timed out: the running flag is
     * cleared and the retry state is shown.
     */
    private void startTimer() {
        stopTimer();
        mCount.set(30);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mCount.get() <= 0) {
                    // Clearing the flag makes the background loop exit at its next check.
                    mIsRunning.set(false);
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
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvYes.setText(mCount.get() + "s");
                            // The decrement runs on the UI thread after the label is set, while
                            // the zero check runs on the timer thread. The timeout therefore lands
                            // one tick after the UI has counted down.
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
        // Stops the background loop at its next check so it does not keep driving the device after
        // the screen is gone.
        mIsRunning.set(false);
        stopTimer();
    }

    private void sendWaitPair() {
        // The anonymous callback captures this new flag as running. onResult compares it by
        // identity to detect that a newer attempt has replaced it.
        mIsRunning = new AtomicBoolean(true);
        final AtomicBoolean running = mIsRunning;
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(null, new BLEHeartBeatTaskHelper.ResultCallback<Integer>() {
            @Override
            public Integer onExe() {
                // Result codes: 0 success; -1 study start failed or no IR code arrived; -2 profile
                // conversion failed; -3 file write not acknowledged; otherwise the upload status.
                // -1000 means the attempt was cancelled before any step failed.
                int ret = -1000;
                // Each break jumps to the final return with the current code, so failures skip the
                // remaining steps.
                do {
                    if (!running.get()) {
                        break;
                    }

                    // Sends a stop first so the study always starts from an idle state.
                    RmBLEHelper.sendRmAcStudyStop();
                    RmBLEHelper.waitRmReturnSync(1000);

                    if (!running.get()) {
                        break;
                    }

                    int type = RmBLEHelper.getStudyStartType(mProfile.freq);
                    ELogUtils.i("jyq_rm_ac", "sendRmAcStudyStart type=" + type + ", freq=" + mProfile.freq);
                    RmBLEHelper.sendRmAcStudyStart(type, mProfile.freq);
                    RmSubDevRetInfo rmRet = RmBLEHelper.waitRmReturnSync(1000);
                    if (rmRet == null || !rmRet.isSuccess()) {
                        ELogUtils.e("jyq_rm_ac", "sendRmAcStudyStart error, ret=" + (rmRet != null ? rmRet.code : "null"));
                        ret = -1;
                        break;
                    }

                    // Requests the code up to nine times and stops at the first non-null reply. A
                    // cancel inside this loop returns -1000.
                    int count = 9;
                    String irCode = null;
                    for(int i = 0; i < count; i++) {
                        if (!running.get()) {
                            return ret;
                        }

                        RmBLEHelper.sendRmAcStudyGetIrCode();
                        irCode = RmBLEHelper.waitRmIrReturnSync(3000, running.get());
                        if (irCode != null) {
                            break;
                        }
                    }

                    if (irCode == null) {
                        ret = -1;
                        break;
                    }

                    boolean exist = false;
                    // An entry matching both function and type gets the new code. Otherwise the
                    // learned function is appended, so the profile never holds two entries for the
                    // same pair.
                    for (RmJsonIrFileBean.FunctionListBean bean : mProfile.functionList) {
                        if (mFunc.function.equals(bean.function) && mFunc.type == bean.type) {
                            writeCode(bean, irCode);
                            exist = true;
                            break;
                        }
                    }

                    if (!exist) {
                        writeCode(mFunc, irCode);
                        mProfile.functionList.add(mFunc);
                    }

                    byte[] irFileData = RmBLEHelper.transJsonIrContent(mProfile);
                    if(irFileData == null){
                        ELogUtils.e("jyq_rm_ac", "transJsonIrFile error");
                        ret = -2;
                        break;
                    }

                    ELogUtils.d("jyq_rm_ac", "irFileData.len = " + irFileData.length);
                    // Splits the encoded profile into frames sized by the helper's frame size and
                    // tagged with the sub-device index before writing them over the link.
                    byte[][] dataList = BLEControlHelper.getInstance().generateRmAcSendDataListWithFileData(irFileData,
                            RmBLEHelper.getFrameSize(),
                            RmBLEHelper.mAddIndex);
                    RmBLEHelper.writeLinkData(dataList);
                    rmRet = RmBLEHelper.waitRmReturnSync(3000);
                    if (rmRet == null || !rmRet.isSuccess()) {
                        ELogUtils.e("jyq_rm_ac", "sendIrFileData error");
                        ret = -3;
                        break;
                    }

                    // Checked again so a cancel during the write skips the upload.
                    if (!running.get()) {
                        break;
                    }

                    BaseResult baseResult = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(mProfile), mProfile.freq);
                    if (!BaseResult.isSuccess(baseResult)) {
                        ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(baseResult));
                        ret = baseResult.status;
                        break;
                    }

                    if (!running.get()) {
                        break;
                    }

                    // Posted from the background routine only after both the device write and the
                    // upload have succeeded.
                    EventBus.getDefault().post(new EventRmKeyPairSuccess(mProfile));
                    return 0;
                } while (false);
                return ret;
            }

            // Stores each byte as an int. Java bytes are signed, so for example "FF" becomes -1.
            private void writeCode(RmJsonIrFileBean.FunctionListBean bean, String irCode) {
                byte[] code = EConvertUtils.hexStr2Bytes(irCode);
                bean.code = new int[code.length];
                for (int i = 0; i < code.length; i++) {
                    bean.code[i] = code[i];
                }
            }

            @Override
            public void onResult(Integer s) {
                // Drops results from an attempt that a retry has already replaced.
                if (running != mIsRunning) {
                    return;
                }
                if (s == 0) {
                    EActivityStartHelper.build(mActivity, RmTvKeyPairFinishActivity.class).navigation();
                    finish();
                } else {
                    EToastUtils.showWarning(getString(R.string.rm_key_learn_fail));
                    mTvFail.setVisibility(View.VISIBLE);
                    mTvYes.setText(EAppUtils.getString(R.string.common_retry));
                    mIsKeyPair.set(false);
                    mTvYes.setEnabled(true);
                    // Stops the countdown so it cannot later overwrite the retry label.
                    stopTimer();
                }
            }
        });
    }

    @Override
    protected void back() {
        // During an attempt, leaving requires confirmation. Confirming sends a study stop and
        // clears the running flag before finishing.
        if (mIsKeyPair.get()) {
            EAlertUtils.showSimpleCancelDialog(getString(R.string.rm_key_learn_back), new DialogInterface.OnClickListener() {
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
