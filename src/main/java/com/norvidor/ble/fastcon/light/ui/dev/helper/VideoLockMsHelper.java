/*
 * Drives a Bluetooth LE provisioning session for a lock. It scans for a device whose advertised
 * name contains the DeviceInfo's roomName, connects over GATT, and writes base64-decoded
 * configuration chunks to a fixed write characteristic. Each notification from the device is then
 * passed to a cloud registration flow through YttnLockHelper. A single static task, run on an
 * AsyncTask executor, holds the scan, connection and write state; its background thread only waits
 * while the scan timer, scanner callbacks and GATT callbacks move the session forward. A session
 * begins with startLink and ends with stopLinkTask, which clears runningFlag so the loops and
 * worker threads wind down; progress reaches the caller as LinkStepStatus values numbered 0 to 3.
 */
package com.norvidor.ble.fastcon.light.ui.dev.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.scanner.ExtendedBluetoothDevice;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnLockHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class VideoLockMsHelper {

    private static final String TAG = "jyq_ms";

    /**
     * These UUIDs are looked up once services are discovered. If the service or the report
     * characteristic is absent, setup stops without a step callback. If the write characteristic
     * is absent, every config write reports failure.
     */
    private static final String RM_SERVICE_UUID = "0000FA00-0000-1000-8000-00805F9B34FB";
    private static final String RM_REPORT_UUID = "0000EA01-0000-1000-8000-00805F9B34FB";
    private static final String RM_SET_UUID = "0000EA02-0000-1000-8000-00805F9B34FB";

    /**
     * Only one link task exists at a time; startLink stops the previous one before replacing it,
     * and isLinked reads from it.
     */
    private static BaseLinkTask mUpdateTask;
    /**
     * Used in requestMtu and overwritten with the negotiated value in onMtuChanged, so a later
     * session asks for the last negotiated size rather than 512.
     */
    public static int MTU = 512;
    /**
     * Scanning budget of 30000 ms, measured from doInBackground's timeStamp. The scan timer checks
     * it every RETRY_TIME and is stopped once a connection is made, so the limit applies only
     * until connecting.
     */
    private static final int TIMEOUT = 1000 * 30;
    /**
     * Static so the GATT notification callback can reach the handler set after service discovery;
     * worker threads set it to null when they see the task stopped.
     */
    private static SimpleCallback<String> mLinkReadCallback;

    /**
     * Progress report passed to the caller. step is 0 for service readiness or scan timeout, 1 for
     * the config write, 2 for the cloud report and 3 for device registration. result carries code
     * 0 for success or 1 for failure, plus a localized message.
     */
    public static class LinkStepStatus {
        public int step;
        /**
         * These constants match the result codes this class passes to BaseResult: 0 for success, 1
         * for failure.
         */
        public static final int STATE_INIT = -1;
        public static final int STATE_FAIL = 1;
        public static final int STATE_SUCC = 0;
        public BaseResult result;

        public LinkStepStatus(int step, BaseResult result) {
            this.step = step;
            this.result = result;
        }

    }

    /**
     * Cancelling the running task first makes the previous session drop its GATT link and stop its
     * loop before the new one scans. The new task runs on the application's FULL_TASK_EXECUTOR
     * rather than AsyncTask's default serial executor.
     */
    public static void startLink(DeviceInfo bleName, List<String> cfgData, SimpleCallback<LinkStepStatus> stepCallback) {
        if (mUpdateTask != null) {
            mUpdateTask.stopRunning();
        }
        mUpdateTask = new LinkRmTask(bleName, cfgData, stepCallback);
        mUpdateTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Clearing the field after stopRunning makes isLinked return false at once and lets a later
     * startLink start fresh.
     */
    public static void stopLinkTask() {
        if (mUpdateTask != null) {
            mUpdateTask.stopRunning();
            mUpdateTask = null;
        }
    }

    /**
     * True from the current task's first STATE_CONNECTED onward. disconnect does not clear mGatt,
     * so a dropped link still counts as linked until stopLinkTask.
     */
    public static boolean isLinked() {
        if (mUpdateTask != null) {
            return mUpdateTask.isLinked();
        }
        return false;
    }

    /**
     * Holds the scan, GATT and write-acknowledgement machinery. The subclass supplies scanCallback
     * and mGattCallBack and implements doInBackground.
     */
    private static abstract class BaseLinkTask extends AsyncTask<Void, Void, BaseResult> {

        protected ScanSettings mSettings;
        protected Timer scanTimeoutTimer;
        protected SimpleCallback<LinkStepStatus> mStepCallback;
        protected DeviceInfo mBleName;
        /**
         * Period in ms of the scan timer. Each tick ends the current scan and starts a new one if
         * no device has been chosen yet, so one scan lasts at most 5 s and TIMEOUT allows about
         * six scans.
         */
        protected final int RETRY_TIME = 5000;
        protected int mRetryCnt;
        protected BluetoothGatt mGatt;
        protected BluetoothGattService mGattService;
        protected BluetoothGattCharacteristic mGattCharRead;
        protected BluetoothGattCharacteristic mGattCharWriteSet;
        protected ScanCallback scanCallback;
        protected BluetoothGattCallback mGattCallBack;
        protected List<String> mCfgData = new ArrayList<>();
        protected BluetoothDevice mRemoteDevice;
        /**
         * Set by onCharacteristicWrite and cleared at the start of each waitRmWriteSync. It acts
         * as the acknowledgement between GATT writes, since Android handles one outstanding GATT
         * operation at a time.
         */
        protected AtomicBoolean isRmWriteSync;
        protected boolean mIsScanning = false;
        /**
         * Cleared by stopRunning. The background wait loop, mSleep and the worker threads poll it
         * to stop.
         */
        protected boolean runningFlag = true;
        /**
         * Start time of the current session, compared against TIMEOUT by the scan timer.
         */
        protected long timeStamp = 0;

        private BaseLinkTask() {
            // Extended advertising is accepted. The 200 ms report delay makes results arrive in
            // batches, which is why the scan callback acts only in onBatchScanResults; hardware
            // batching is turned off.
            mSettings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(200)
                    .setUseHardwareBatchingIfSupported(false)
                    .build();
            isRmWriteSync = new AtomicBoolean(false);
        }

        public boolean isLinked() {
            return mGatt != null;
        }

        protected void stopRunning() {
            runningFlag = false;
            disconnect();
        }

        /**
         * A null filter list reports every advertiser; matching by name happens in findDevice.
         */
        protected void startScan() {
            mIsScanning = true;
            BluetoothLeScannerCompat.getScanner().startScan(null, mSettings, scanCallback);
        }

        /**
         * Guarded by mIsScanning so the timer, the batch handler and doInBackground can each call
         * it without stopping the scanner twice.
         */
        protected void stopScan() {
            if (mIsScanning) {
                BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
                mIsScanning = false;
            }
        }

        /**
         * Any earlier timer is cancelled so only one drives the retries. The repeating task has no
         * initial delay, so the first scan starts at once.
         */
        protected void startScanTimer() {
            if (scanTimeoutTimer != null) {
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
            scanTimeoutTimer = new Timer();
            scanTimeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ending the previous scan on every tick keeps each scanner session short and
                    // lets a fresh one start below.
                    stopScan();
                    long cur = System.currentTimeMillis();
                    // Example: with timeStamp at 0, the ticks at 0, 5000 … 25000 ms restart the
                    // scan. The tick at about 30000 ms reports step 0 with failure code 1 and
                    // stops the task.
                    if (cur - timeStamp >= TIMEOUT) {
                        mStepCallback.onCallback(new LinkStepStatus(0, new BaseResult(1, EAppUtils.getString(R.string.link_timeout))));
                        stopRunning();
                        stopScanTimer();
                        return;
                    }
                    // mRemoteDevice is set by doConnect, so once a device is chosen the timer only
                    // watches for the timeout until the connection stops it.
                    if (mRemoteDevice == null) {
                        ELogUtils.w(TAG, String.format(Locale.ENGLISH, "扫描: %d/%d", mRetryCnt, TIMEOUT / RETRY_TIME));
                        mRetryCnt++;
                        startScan();
                    }
                }
            }, 0, RETRY_TIME);
        }

        protected void stopScanTimer() {
            if (scanTimeoutTimer != null) {
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
        }

        /**
         * Sleeps in 100 ms slices so a stop request cuts the wait short. The count is ms / 100
         * rounded down: 1000 gives ten slices, and anything under 100 returns at once.
         */
        protected void mSleep(int ms) {
            for (int i = 0; i < ms / 100 && runningFlag; i++) {
                SystemClock.sleep(100);
            }
        }

        /**
         * Matches on a substring of the advertised name rather than the whole name; a null on
         * either side never matches.
         */
        protected ExtendedBluetoothDevice findDevice(ScanResult result, String startName) {
            String name = result.getDevice().getName();
            if (name == null || startName == null) {
                return null;
            }

            if (name.contains(startName)) {
                return new ExtendedBluetoothDevice(result);
            }
            return null;
        }

        /**
         * close follows disconnect at once, releasing the GATT client immediately.
         */
        public void disconnect() {
            if (mGatt != null) {
                ELogUtils.w(TAG, "断开连接: mGatt.disconnect()");
                mGatt.disconnect();
                mGatt.close();
            }
        }


        /**
         * Tries writeCharacteristic up to three times. A false return means Android did not queue
         * the write, so before the next try it waits up to 2000 ms for a pending write to be
         * acknowledged. Returns false without writing if the link or the write characteristic is
         * not ready.
         */
        public boolean writeLinkData(byte[] data) {
            if (mGatt != null && mGattCharWriteSet != null) {
                mGattCharWriteSet.setValue(data);
                int for_cnt = 3;
                for (int i = 0; i < for_cnt; i++) {
                    ELogUtils.d(TAG, String.format(Locale.ENGLISH, "writeLinkData(%d/%d, %d, %s)", i, for_cnt - 1, data.length, EConvertUtils.bytes2HexStr(data)));
                    boolean succ = mGatt.writeCharacteristic(mGattCharWriteSet);
                    if (succ) {
                        return true;
                    } else {
                        waitRmWriteSync(2000);
                    }
                }
            }
            return false;
        }

        /**
         * Sends the chunks in order and, between chunks, waits up to 2000 ms for
         * onCharacteristicWrite; a missing acknowledgement aborts with false. The outcome depends
         * only on these acknowledgements between chunks, so a null or single-chunk array returns
         * true without waiting.
         */
        public boolean writeLinkData(byte[][] data) {
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    writeLinkData(data[i]);
                    if (i < data.length - 1) {
                        if (!waitRmWriteSync(2000)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }

        /**
         * The flag is cleared first, so only an acknowledgement arriving after the call counts. It
         * is then polled every 100 ms: a timeout of 2000 gives 20 polls. Once the task is stopped,
         * mSleep returns at once, the polls run out immediately and the result is false.
         */
        public boolean waitRmWriteSync(int timeout) {
            long curTime = System.currentTimeMillis();
            isRmWriteSync.set(false);
            for (int i = 0; i < timeout / 100; i++) {
                if (isRmWriteSync.get()) {
                    ELogUtils.i(TAG, String.format(Locale.ENGLISH, "waitRmWriteSync-true: (%d)", System.currentTimeMillis() - curTime));
                    return true;
                }
                mSleep(100);
            }
            ELogUtils.w(TAG, String.format(Locale.ENGLISH, "waitRmWriteSync-false:(%d)", System.currentTimeMillis() - curTime));
            return false;
        }

    }

    /**
     * The concrete session. Its constructor wires the scan and GATT callbacks that carry the
     * session from discovery to cloud registration, while doInBackground only starts the timer and
     * waits.
     */
    private static class LinkRmTask extends BaseLinkTask {

        public LinkRmTask(DeviceInfo bleName, List<String> cfgData, SimpleCallback<LinkStepStatus> stepCallback) {
            super();
            mStepCallback = stepCallback;
            mBleName = bleName;
            mCfgData = cfgData;
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                }

                // Takes the first result in the batch whose name matches, stops scanning, pauses
                // 200 ms and connects; the break skips the rest of the batch.
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    ELogUtils.d(TAG, "onBatchScanResults");
                    for (ScanResult result : results) {
                        ExtendedBluetoothDevice foundDevice = findDevice(result, bleName.roomName);
                        if (foundDevice == null) {
                            continue;
                        }
                        ELogUtils.i(TAG, "find ble device: " + bleName.roomName);

                        stopScan();
                        SystemClock.sleep(200);
                        doConnect(foundDevice.device);
                        break;
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);

                }
            };

            mGattCallBack = new BluetoothGattCallback() {

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    ELogUtils.d(TAG, "onConnectionStateChange: " + gatt.getDevice().getName() + ", newState: " + newState);
                    // Unlike findDevice, this needs an exact name match; events from any other
                    // device are ignored.
                    if (!gatt.getDevice().getName().equals(bleName.roomName)) {
                        return;
                    }
                    switch (newState) {
                        case BluetoothGatt.STATE_DISCONNECTED:
                            ELogUtils.d(TAG, "device disconnected: " + gatt.getDevice().getName());
                            // While the session runs, each disconnect closes the GATT object and
                            // opens a new connectGatt to the same device. A dropped link is
                            // therefore retried until stopRunning.
                            gatt.close();
                            if (runningFlag) {
                                doConnect(gatt.getDevice());
                            }
                            break;
                        case BluetoothGatt.STATE_CONNECTED:
                            // A connection that completes after stopRunning is dropped rather than
                            // adopted.
                            if (!runningFlag) {
                                ELogUtils.d(TAG, "device disconnect because runningFlag: " + gatt.getDevice().getName());
                                gatt.disconnect();
                                return;
                            }
                            // Storing the GATT makes isLinked true and enables writeLinkData.
                            // Stopping the scan timer here also ends the 30 s timeout.
                            mGatt = gatt;
                            stopScanTimer();
                            ELogUtils.d(TAG, "device connected: " + gatt.getDevice().getName());
                            // The rest of setup is chained through callbacks: MTU negotiation,
                            // then service discovery in onMtuChanged, then characteristic setup in
                            // onServicesDiscovered.
                            gatt.requestMtu(MTU);
                            break;
                        default:
                            ELogUtils.d(TAG, "Connection newState: " + newState);
                            break;
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    ELogUtils.d(TAG, "读取数据: " + EConvertUtils.bytes2HexStr(characteristic.getValue()));
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    ELogUtils.d(TAG, "写入数据: " + EConvertUtils.bytes2HexStr(characteristic.getValue()));
                    // Releases waitRmWriteSync. The status is not inspected, so any completed
                    // write counts as acknowledged.
                    isRmWriteSync.set(true);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    // Values are passed on as hex strings; the read handler turns them back into
                    // bytes before base64-encoding them.
                    String hexStr = EConvertUtils.bytes2HexStr(characteristic.getValue());
                    ELogUtils.d(TAG, "收到数据: " + hexStr);
                    if (mLinkReadCallback != null) {
                        mLinkReadCallback.onCallback(hexStr);
                    }
                }

                @Override
                public void onMtuChanged(final BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    ELogUtils.d(TAG, "MTU改变: " + mtu);
                    // Kept in the static field, so the value outlives this session.
                    MTU = mtu;
                    gatt.discoverServices();
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    mGattService = gatt.getService(UUID.fromString(RM_SERVICE_UUID));
                    try {
                        if (mGattService != null) {
                            mGattCharRead = mGattService.getCharacteristic(UUID.fromString(RM_REPORT_UUID));
                            mGattCharWriteSet = mGattService.getCharacteristic(UUID.fromString(RM_SET_UUID));
                            // Notifications need both the local setCharacteristicNotification call
                            // and ENABLE_NOTIFICATION_VALUE written to the characteristic's
                            // descriptors. Here every descriptor of the report characteristic
                            // receives that value.
                            if (mGattCharRead != null) {
                                boolean notify = gatt.setCharacteristicNotification(mGattCharRead, true);
                                ELogUtils.i(TAG, "setCharacteristicNotification: " + notify);
                                List<BluetoothGattDescriptor> descriptors = mGattCharRead.getDescriptors();
                                for (BluetoothGattDescriptor descriptor : descriptors) {
                                    BluetoothGattDescriptor descriptorByUuid = mGattCharRead.getDescriptor(descriptor.getUuid());
                                    descriptorByUuid.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    boolean result = gatt.writeDescriptor(descriptorByUuid);
                                    ELogUtils.i(TAG, "setDescriptor: " + descriptor.getUuid().toString() + ": " + result);
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                        // Step 0 success: the link is ready for configuration.
                        mStepCallback.onCallback(new LinkStepStatus(0, new BaseResult(0, EAppUtils.getString(R.string.lock_config_step_1))));

                        // Each notification from the device starts its own thread, so the cloud
                        // calls run off the Bluetooth callback thread.
                        mLinkReadCallback = new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String bytes) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        if (!runningFlag) {
                                            mLinkReadCallback = null;
                                            return;
                                        }

                                        // The notification bytes are base64-encoded and reported
                                        // to the cloud. The reply's body carries the lsign and did
                                        // used for registration below.
                                        YttnLockHelper.ResConnBleWifiPut resConnBleWifiPut = YttnLockHelper
                                                .connblewifiput(EEncryptUtils.base64Encode(EConvertUtils.hexStr2Bytes(bytes)));
                                        ELogUtils.i(TAG, "上报蓝牙配置信息ret: " + JSON.toJSONString(resConnBleWifiPut));
                                        // Only a success with a non-empty lsign advances to step
                                        // 2. Otherwise the notification is dropped without a step
                                        // callback.
                                        if (YttnLockHelper.BaseRes.isSuccess(resConnBleWifiPut)) {
                                            String lsign = resConnBleWifiPut.body.lsign;
                                            if (!TextUtils.isEmpty(lsign)) {
                                                mStepCallback.onCallback(new LinkStepStatus(2, new BaseResult(0, EAppUtils.getString(R.string.lock_config_step_3))));
                                                if (!runningFlag) {
                                                    mLinkReadCallback = null;
                                                    return;
                                                }
                                                // Tries to register the device with the cloud at
                                                // most 20 times, one second apart. After that it
                                                // gives up without a further step callback.
                                                for (int i = 0; i < 20; i++) {
                                                    YttnLockHelper.BaseRes baseRes = YttnLockHelper
                                                            .addDev(resConnBleWifiPut.body.lsign, resConnBleWifiPut.body.did, bleName);
                                                    ELogUtils.i(TAG, "添加设备ret: " + JSON.toJSONString(baseRes));
                                                    boolean succ = YttnLockHelper.BaseRes.isSuccess(baseRes);
                                                    if (!runningFlag) {
                                                        mLinkReadCallback = null;
                                                        return;
                                                    }
                                                    if (succ) {
                                                        // On success, the cloud device id and country code
                                                        // are saved into the device's extended info. The
                                                        // device is then stored locally and the master's
                                                        // whitelist is synced before step 3 is reported.
                                                        DevExtendInfoBean extendInfoBean = new DevExtendInfoBean();
                                                        extendInfoBean.xiaocao_did = resConnBleWifiPut.body.did;
                                                        extendInfoBean.location = YttnLockHelper.getYttnCountryCode();
                                                        bleName.modifyExtend((extendInfoBean));
                                                        StorageHelper.devUpdate(bleName);
                                                        SmartPadMasterHelper.syncThirdWhiteListToMaster();
                                                        mStepCallback.onCallback(new LinkStepStatus(3, new BaseResult(0, EAppUtils.getString(R.string.lock_config_step_4))));
                                                        break;
                                                    } else {
                                                        mSleep(1000);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }.start();

                                return false;
                            }
                        };
                        // writeLinkData blocks while waiting for onCharacteristicWrite, so it runs
                        // on its own thread instead of inside this callback.
                        new Thread() {
                            @Override
                            public void run() {
                                // Each cfgData entry is a base64 string decoded into one chunk,
                                // keeping list order.
                                byte[][] buffs = new byte[mCfgData.size()][];
                                for (int i = 0; i < mCfgData.size(); i++) {
                                    buffs[i] = EEncryptUtils.base64DecodeByte(mCfgData.get(i));
                                }
                                boolean result = false;
                                // The whole chunk sequence is resent from the first chunk, up to
                                // three times. Step 1 reports code 0 if any pass succeeds,
                                // otherwise code 1 with the same message.
                                for (int i = 0; i < 3; i++) {
                                    result = writeLinkData(buffs);
                                    if (result) {
                                        break;
                                    }
                                }
                                if (result) {
                                    mStepCallback.onCallback(new LinkStepStatus(1, new BaseResult(0, EAppUtils.getString(R.string.lock_config_step_2))));
                                } else {
                                    mStepCallback.onCallback(new LinkStepStatus(1, new BaseResult(1, EAppUtils.getString(R.string.lock_config_step_2))));
                                }
                            }
                        }.start();

                    } catch (Exception e) {
                        // Any exception during setup ends the session through stopRunning, without
                        // a step callback.
                        e.printStackTrace();
                        stopRunning();
                    }
                }
            };
        }

        /**
         * Records the device so the scan timer stops restarting scans, then opens a direct LE
         * connection with autoConnect false.
         */
        private void doConnect(BluetoothDevice remoteDevice) {
            // mGattCallBack is set to null when doInBackground ends. A late scan result or
            // disconnect then cannot reconnect a finished session.
            if (mGattCallBack == null) {
                ELogUtils.e(TAG, "doConnect: mGattCallBack == null");
                return;
            }
            mRemoteDevice = remoteDevice;
            ELogUtils.d(TAG, "doConnect: " + remoteDevice.getName());
            mRemoteDevice.connectGatt(EAppUtils.getApp(), false, mGattCallBack, BluetoothDevice.TRANSPORT_LE);
        }

        /**
         * Holds the executor thread until runningFlag is cleared, then tears down. Clearing
         * mGattCallBack blocks further connects, and the timer and scan are stopped; the method
         * returns null.
         */
        @Override
        protected BaseResult doInBackground(Void... voids) {
            ELogUtils.w(TAG, "连接任务开始");
            timeStamp = System.currentTimeMillis();
            mRetryCnt = 0;
            mRemoteDevice = null;

            // A task stopped before it began exits without scanning.
            if (!runningFlag) {
                ELogUtils.w(TAG, "连接任务终止1");
                return null;
            }

            startScanTimer();

            while (runningFlag) {
                SystemClock.sleep(100);
            }
            ELogUtils.w(TAG, "连接任务终止2");
            mGattCallBack = null;
            stopScanTimer();
            stopScan();
            return null;
        }
    }

    /**
     * Collects the characteristics of every discovered service that allow a write with or without
     * response. A null GATT yields an empty list, as does one whose services have not been
     * discovered.
     */
    public static List<BluetoothGattCharacteristic> findWritableCharacteristics(BluetoothGatt mBluetoothGatt) {
        List<BluetoothGattCharacteristic> writableCharacteristics = new ArrayList<>();

        // 获取所有服务
        if (mBluetoothGatt != null) {
            for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                // 遍历每个服务中的特征
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    // 检查特征是否可写
                    if (isCharacteristicWritable(characteristic)) {
                        writableCharacteristics.add(characteristic);
                    }
                }
            }
        }
        return writableCharacteristics;
    }

    /**
     * Either write property is enough. The check looks only at the property bits, not at
     * permissions or whether a write will succeed.
     */
    private static boolean isCharacteristicWritable(BluetoothGattCharacteristic characteristic) {
        int properties = characteristic.getProperties();
        return (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 ||
                (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
    }
}
