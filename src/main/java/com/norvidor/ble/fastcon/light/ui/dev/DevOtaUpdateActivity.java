/*
 * Runs a firmware update for the DeviceInfo passed in the intent and shows its six steps as a
 * list. startOta hands the device to DevOtaHelper, and each step report goes through refreshStep.
 * refreshStep updates mStepMap, copies its values and posts the copy to the main thread, where it
 * replaces mStepList and the adapter redraws. A step index below zero marks failure and turns the
 * bottom button into Retry. Success on the last step turns the button into Done and starts
 * RefreshVersionAfterOtaTask, which waits for the device's heartbeat to store its new version.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.ota.helper.DevOtaHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble.Logger;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DevOtaUpdateActivity extends ETitleActivity {

    /**
     * Intent extra key; a Parcelable DeviceInfo must be put under it, as DevOtaVersionActivity
     * does before opening this screen.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * OTA 完成后，开始监听设备心跳以刷新固件版本之前的等待时长（毫秒）。
     */
    private static final long REFRESH_VERSION_DELAY_MS = 8_000L;

    /**
     * Device being updated; the same object is handed to RefreshVersionAfterOtaTask, which writes
     * the new version into it.
     */
    private DeviceInfo mDevInfo;

    /**
     * Step labels; index i is the label for step number i reported by DevOtaHelper, so reported
     * steps must stay within 0..5.
     */
    private String[] mStepArr;

    /**
     * Backing list shared with the adapter; it is only replaced, on the main thread, from a
     * snapshot of mStepMap.
     */
    private List<BaseResult> mStepList = new ArrayList<>();
    private MyAdapter        mAdapter;

    /**
     * Step number to row state. A TreeMap keeps keys sorted, so values() lists rows in step order
     * and the last value is the highest step reached. Status -1 means running, 0 means done, and
     * any other value means failed.
     */
    private Map<Integer, BaseResult> mStepMap = new TreeMap<>();

    private TextView        mTvTip;
    private RecyclerView    mRvPanel;
    private ClickTextView   mTvSuccess;

    /**
     * Current version-refresh task or null; it is cancelled and cleared before a new task is
     * created, on retry and on destroy.
     */
    private RefreshVersionAfterOtaTask mRefreshVersionTask;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_ota_update;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        if (mDevInfo == null) {
            finish();
        }
        // The array has exactly six entries; refreshStep indexes it with both step and step + 1.
        mStepArr = new String[6];
        mStepArr[0] = getString(R.string.ota_image_step_1);
        mStepArr[1] = getString(R.string.ota_image_step_2);
        mStepArr[2] = getString(R.string.ota_image_step_3);
        mStepArr[3] = getString(R.string.ota_image_step_4);
        mStepArr[4] = getString(R.string.ota_image_step_5);
        mStepArr[5] = getString(R.string.ota_image_step_6);
    }

    @Override
    protected void initView() {
        setTitle(R.string.gateway_set_sync);
        mTvTip = findViewById(R.id.tv_tip);
        mRvPanel = findViewById(R.id.rv_panel);
        mTvSuccess = findViewById(R.id.tv_commit);

        // The adapter holds mStepList itself, so refreshStep changes that list in place and then
        // calls notifyDataSetChanged.
        mAdapter = new MyAdapter(mStepList);
        mRvPanel.setLayoutManager(new LinearLayoutManager(this));
        mRvPanel.setAdapter(mAdapter);

        // The update starts as soon as the views are bound, with no user action.
        startOta();
    }

    private void startOta() {
        // Also used for Retry: any earlier refresh task is stopped and the old step rows are
        // dropped before a new run.
        cancelRefreshVersionTask();
        mStepMap.clear();
        mTvSuccess.setVisibility(View.GONE);
        // Seeding step 0 as running shows a spinner before the helper reports anything, and it
        // keeps the map non-empty for the failure branch.
        refreshStep(new DevOtaHelper.OtaStepStatus(0, new BaseResult(-1, null)));

        DevOtaHelper.startOtaUpdate(mDevInfo, new SimpleCallback<DevOtaHelper.OtaStepStatus>() {
            @Override
            public boolean onCallback(DevOtaHelper.OtaStepStatus step) {
                if (step != null) {
                    refreshStep(step);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The heartbeat callback is set class-wide on BLSBleLight, so it is dropped here with the
        // task before teardown; the OTA itself is stopped after super.onDestroy().
        cancelRefreshVersionTask();
        BLSBleLight.setOnHeartBeatCallback(null);
        super.onDestroy();
        DevOtaHelper.stopOtaUpdate();
    }

    @Override
    protected void setListener() {
        mTvSuccess.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The button text records the outcome: Done, set after the last step succeeds,
                // closes the screen, and any other text (Retry, after a failure) restarts the
                // whole update.
                if (mTvSuccess.getText().toString().equals(getString(R.string.common_done))) {
                    finish();
                } else {
                    startOta();
                }
            }
        });
    }

    private void refreshStep(final DevOtaHelper.OtaStepStatus step) {
        Logger.d(Logger.BLE_TAG, this.getClass().getName() + " : refreshStep:" + JSON.toJSONString(step));
        if (step.step >= 0) {
            // An existing row keeps its label and only takes the new status; a new row gets its
            // label from mStepArr.
            if (mStepMap.containsKey(step.step)) {
                mStepMap.get(step.step).status = step.result.status;
            } else {
                mStepMap.put(step.step, new BaseResult(step.result.status, mStepArr[step.step]));
            }

            // Marks rows below the reported step as done. The bound is size - 1, so the newest row
            // keeps the status set above. Example: rows {0,1,2} with step 2 give i = 0 and 1, and
            // both become 0.
            for (int i = 0; i < mStepMap.values().size() - 1; i++) {
                if (i < step.step) {
                    mStepMap.get(i).status = 0;
                }
            }

            // On success, the next row is added as running unless this was step 5; for example,
            // step 1 with status 0 adds row 2 with -1. While step 3 is running (-1), its label is
            // rebuilt on each report as the step-4 label followed by the helper's message.
            if (step.result.status == 0 && step.step < mStepArr.length - 1) {
                mStepMap.put(step.step + 1, new BaseResult(-1, mStepArr[step.step + 1]));
            } else if (step.step == 3 && step.result.status == -1) {
                mStepMap.get(step.step).msg = getString(R.string.ota_image_step_4) + step.result.msg;
            }
        } else {
            // This assumes the map is non-empty. startOta always seeds step 0 first, so at least
            // one entry exists. mStepList is only refilled on the main thread, so it may lag.
            List<BaseResult> steps = new ArrayList<>(mStepMap.values());
            // A negative step reports a failure: the highest row gets status 1, which the adapter
            // draws with the fail icon.
            steps.get(steps.size() - 1).status = 1;
        }

        // The copy is what the main thread applies, so changes to mStepMap made before the
        // runnable runs do not reach this update.
        final List<BaseResult> snapshot = new ArrayList<>(mStepMap.values());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mStepList.clear();
                mStepList.addAll(snapshot);
                // Only a successful step 5 shows Done and starts the version refresh, and a
                // failure shows Retry; other reports leave the button hidden as startOta set it.
                if (step.step == 5 && step.result.status == 0) {
                    mTvSuccess.setVisibility(View.VISIBLE);
                    mTvSuccess.setText(R.string.common_done);
                    startRefreshVersionAfterOta();
                } else if (step.step < 0) {
                    mTvSuccess.setVisibility(View.VISIBLE);
                    mTvSuccess.setText(R.string.common_retry);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void startRefreshVersionAfterOta() {
        if (mDevInfo == null) {
            return;
        }
        // Replaces any earlier task so only the newest one waits for the heartbeat.
        cancelRefreshVersionTask();
        mRefreshVersionTask = new RefreshVersionAfterOtaTask(mDevInfo);
        mRefreshVersionTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void cancelRefreshVersionTask() {
        if (mRefreshVersionTask != null) {
            // cancel(true) sets the flag the task checks; SystemClock.sleep ignores interrupts, so
            // the task only stops at its next isCancelled check, and then onCancelled clears the
            // heartbeat callback.
            mRefreshVersionTask.cancel(true);
            mRefreshVersionTask = null;
        }
    }

    /**
     * Draws one row per step: the label, a spinner while status is -1, and otherwise the success
     * icon for 0 or the fail icon for any other value. The connector line is hidden on the first
     * row.
     */
    private static class MyAdapter extends EBaseRecyclerAdapter<BaseResult> {

        public MyAdapter(List<BaseResult> data) {
            super(data, R.layout.item_dev_ota_update_step);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            BaseResult item = getItem(position);
            holder.setText(R.id.tv_tip, item.msg);
            holder.setVisible(R.id.step_loading, item.status == -1);
            holder.setVisible(R.id.step_success, item.status != -1);
            holder.setImageResource(R.id.step_success, item.status == 0
                    ? R.mipmap.icon_add_succcess : R.mipmap.icon_ota_fail);
            holder.setVisible(R.id.v_line, holder.getAdapterPosition() != 0);
        }
    }

    /**
     * OTA 更新成功后，等待设备重启并上报心跳以刷新固件版本；
     * 收到心跳时在 {@link #onPostExecute(Boolean)} 中提示成功。
     */
    private static class RefreshVersionAfterOtaTask extends AsyncTask<Void, Void, Boolean> {

        private final DeviceInfo mTargetDev;

        /**
         * Written on the heartbeat callback's thread and read by the polling loop, hence volatile.
         */
        private volatile boolean mGotHeartbeat = false;

        RefreshVersionAfterOtaTask(DeviceInfo targetDev) {
            mTargetDev = targetDev;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // 等待设备重启
            SystemClock.sleep(REFRESH_VERSION_DELAY_MS);
            // A cancel during the wait is only seen here, because the sleep is not interruptible.
            if (isCancelled()) {
                return false;
            }

            // 挂接心跳回调：收到该设备心跳即视为成功，version 非空时同时更新版本
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int dt, String devVer) {
                    // Only heartbeats from this device's address count, and none count after a
                    // cancel.
                    if (mTargetDev != null && !isCancelled() && addr == mTargetDev.addr) {
                        if (!TextUtils.isEmpty(devVer)) {
                            mTargetDev.version = devVer;
                            // Besides the task's own object, the cached copy in BLEControlHelper
                            // and the stored record get the new version; DevOtaVersionActivity
                            // reloads the stored record on resume.
                            DeviceInfo devInfo = BLEControlHelper.getInstance().getCachedDevById(mTargetDev.did);
                            if (devInfo != null) {
                                devInfo.version = devVer;
                            }
                            StorageHelper.devUpdate(mTargetDev, true);

                            Logger.d(Logger.BLE_TAG, DevOtaUpdateActivity.class.getName() + " : refresh version after ota --> " + devVer);
                        }
                        // A heartbeat with an empty version still counts as success, but nothing
                        // is stored.
                        mGotHeartbeat = true;
                    }
                }
            });

            // If the receive service cannot start, no heartbeat can arrive, so the task returns
            // false and onPostExecute clears the callback.
            if (!BLSBleLight.startBleReceiveService()) {
                Logger.d(Logger.BLE_TAG, DevOtaUpdateActivity.class.getName() + " : startBleReceiveService failed after ota");
                return false;
            }

            // 反复向目标设备发送指令，并等待其心跳
            final int retryInterval = 100;
            final int retryCount = 10;
            final int sendRetry = 9;
            // Ten rounds: each sends setGroupAddrWithDevice for the device's address and room,
            // then checks the flag nine times at 100 ms. After the 8 s wait the device therefore
            // has about 9 s more to answer (10 × 9 × 100 ms).
            for (int i = 0; i < retryCount && !isCancelled(); i++) {
                BLSBleLight.setGroupAddrWithDevice(mTargetDev.addr, mTargetDev.roomId);
                for (int y = 0; y < sendRetry && !isCancelled(); y++) {
                    SystemClock.sleep(retryInterval);
                    if (mGotHeartbeat) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The callback is cleared whatever the result, so later heartbeats no longer reach
            // this task.
            BLSBleLight.setOnHeartBeatCallback(null);
            Logger.d(Logger.BLE_TAG, DevOtaUpdateActivity.class.getName() + " : refresh version after ota result --> " + result);
            if (result) {
                EToastUtils.showSuccess();
            }
        }

        @Override
        protected void onCancelled() {
            // onPostExecute is not called after a cancel, so the heartbeat callback must be
            // cleared here too.
            BLSBleLight.setOnHeartBeatCallback(null);
        }
    }
}
