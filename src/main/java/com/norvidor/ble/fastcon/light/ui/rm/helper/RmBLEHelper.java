/*
 * Links the phone over Bluetooth LE to one remote-control hub and exchanges framed commands with
 * it, and also holds the lookup tables used to build, name and draw the hub's remote keys.
 * startLink starts a background task that scans for the hub, connects, raises the MTU, finds the
 * service and turns on notifications. The static helpers then write frames and poll for replies
 * through that one task. Replies reach a waiting call through a single static read callback that
 * each wait method installs and then removes. The second half turns a JSON IR file into an
 * index-plus-data blob and maps key names and subtypes to codes, strings and icon names.
 */
package com.norvidor.ble.fastcon.light.ui.rm.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.AsyncTask;
import android.os.SystemClock;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.scanner.ExtendedBluetoothDevice;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.util.BLFileIOUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * All state here is static, so only one hub link exists per process: the running task, the hub
 * record, the read callback and the negotiated MTU are shared by every caller.
 */
public class RmBLEHelper {
    private static final String TAG = "jyq_rm_ac";
    private static final String RM_NAME_PREFIX = "RMEMAX_";
    /**
     * Starts at 512 and is overwritten with the value reported in onMtuChanged, so frame sizes
     * computed later follow the last connection's MTU rather than this default.
     */
    public static int MTU = 512;
    /**
     * Overall link deadline in milliseconds, measured from the start of doInBackground; the scan
     * timer checks it on each tick.
     */
    private static final int TIMEOUT = 30 * 1000;

    private static final String RM_SERVICE_UUID = "0000FE81-0000-1000-8000-00805F9B34FB";
    private static final String RM_REPORT_UUID = "0000FE84-0000-1000-8000-00805F9B34FB";
    private static final String RM_SET_UUID = "0000FE82-0000-1000-8000-00805F9B34FB";
    private static final String RM_GET_UUID = "0000FE83-0000-1000-8000-00805F9B34FB";

    /**
     * The one live link task; startLink replaces it and stopLinkTask clears it, and every static
     * write or wait call forwards to it or does nothing when it is null.
     */
    private static BaseLinkTask mUpdateTask = null;
    /**
     * Set by the LinkRmTask constructor and never cleared here, so it still names the last hub
     * after stopLinkTask; isSupportMixedScan also reads it.
     */
    public static DeviceInfo mRmDev = null;

    public static boolean mCurrentRmHasTempSensor = false;
    public static int mAddSubType = 0;
    public static int mAddIndex = 0;

    /**
     * Payload size per frame, leaving 20 bytes of the MTU for overhead: 512 gives 492, and a
     * negotiated MTU of 247 gives 227. It is read at send time, so frames sent before the MTU
     * exchange use the default.
     */
    public static int getFrameSize() {
        return MTU - 20;
    }

    /**
     * Receives every notification as a hex string; onCharacteristicChanged forwards to whatever is
     * installed here, and with nothing installed notifications are only logged.
     */
    private static SimpleCallback<String> mLinkReadCallback;

    /**
     * Progress report passed to the startLink callback. The timeout path reports step 0 with
     * result code 1, and success reports STATE_SUCC (also 0) with result code 0, so callers must
     * read the result code to tell them apart.
     */
    public static class LinkStepStatus {

        public BaseResult result;
        public int step;

        public static final int STATE_INIT = -1;
        public static final int STATE_SUCC = 0;
        public static final int STATE_FAIL = 1;

        public LinkStepStatus(int step, BaseResult result) {
            this.step = step;
            this.result = result;
        }
    }

    /**
     * Stops and disconnects any earlier task first, so a new link never runs beside an old one,
     * then runs the new task on the shared executor. Progress and failure arrive only through
     * stepCallback.
     */
    public static void startLink(DeviceInfo rmDeviceInfo, SimpleCallback<LinkStepStatus> stepCallback) {
        if (mUpdateTask != null) {
            mUpdateTask.stopRunning();
        }
        mUpdateTask = new LinkRmTask(rmDeviceInfo, stepCallback);
        mUpdateTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Sends the AP-control call with 0 for the last hub before stopping, which is the same call
     * the scan timer sends with 1 while searching. The task is then stopped, which also
     * disconnects GATT, and its reference dropped.
     */
    public static void stopLinkTask() {
        if (mRmDev != null) {
            BLSBleLight.controlRmApEnable(0, mRmDev.addr, 0, true, true);//退出前关闭AP
        }
        if (mUpdateTask != null) {
            mUpdateTask.stopRunning();
            mUpdateTask = null;
        }
    }

    /**
     * True once a GATT connection exists, which is before services are discovered, so a write
     * right after this turns true can still be skipped if the write characteristic is not yet
     * known.
     */
    public static boolean isLinked() {
        if (mUpdateTask != null) {
            return mUpdateTask.isLinked();
        }
        return false;
    }

    /**
     * Silently does nothing when no task is running; the task's own boolean result is not passed
     * back.
     */
    public static void writeLinkData(byte[] bytes) {
        if (mUpdateTask != null) {
            mUpdateTask.writeLinkData(bytes);
        }
    }

    /**
     * Sends several frames in order, pacing them on write acknowledgements; see the task's array
     * overload.
     */
    public static void writeLinkData(byte[][] bytes) {
        if (mUpdateTask != null) {
            mUpdateTask.writeLinkData(bytes);
        }
    }

    /**
     * Blocks the calling thread for up to timeout ms, so it must not run on the main thread;
     * returns null if no task exists or nothing parsable arrived.
     */
    public static RmSubDevRetInfo waitRmReturnSync(int timeout) {
        if (mUpdateTask != null) {
            return mUpdateTask.waitRmReturnSync(timeout);
        }
        return null;
    }

    /**
     * Blocks like waitRmReturnSync, but gathers a multi-frame IR reply and returns it as one hex
     * string, or null.
     */
    public static String waitRmIrReturnSync(int timeout, boolean keepWaiting) {
        if (mUpdateTask != null) {
            return mUpdateTask.waitRmIrReturnSync(timeout, keepWaiting);
        }
        return null;
    }

    /**
     * Checks the stored region case-insensitively by substring in a fixed order, so a region
     * holding both "chn" and "usa" yields "1". A null region or no match yields "11".
     */
    public static String getCountryCode() {
        String region = StorageHelper.readRegion();
        if (region != null) {
            if (region.toLowerCase().contains("chn")) {
                return "1";
            } else if (region.toLowerCase().contains("deu")) {
                return "eu";
            } else if (region.toLowerCase().contains("usa")) {
                return "usa";
            }
        }
        return "11";
    }

    /**
     * Replaces any callback already installed; only one reader can listen at a time, and the wait
     * methods below install their own.
     */
    public static void setLinkReadCallback(SimpleCallback<String> callback) {
        mLinkReadCallback = callback;
    }

    public static void clearLinkReadCallback() {
        mLinkReadCallback = null;
    }

    /**
     * Shared machinery for one link attempt: a repeating scan timer, GATT handles, write pacing
     * and blocking reply waits. Subclasses supply scanCallback and mGattCallBack, and the
     * background thread keeps the task alive until runningFlag goes false.
     */
    private static abstract class BaseLinkTask extends AsyncTask<Void, Void, BaseResult> {
        /**
         * Scan timer period in ms; with the 30 s TIMEOUT the retry log shows the count out of
         * 30000 / 5000 = 6.
         */
        final protected int RETRY_TIME = 5000;

        protected BluetoothGatt mGatt;
        protected boolean mIsScanning = false;

        protected BluetoothGattService mGattService;
        protected BluetoothGattCharacteristic mGattCharWriteSet;
        protected BluetoothGattCharacteristic mGattCharWriteGet;
        protected BluetoothGattCharacteristic mGattCharRead;
        protected ScanCallback scanCallback;
        protected BluetoothGattCallback mGattCallBack;

        protected DeviceInfo mDeviceInfo;
        protected SimpleCallback<LinkStepStatus> mStepCallback;
        protected BluetoothDevice mRemoteDevice;

        protected Timer scanTimeoutTimer;

        /**
         * Cleared only by stopRunning; doInBackground loops until it is false, mSleep stops early
         * on it, and the GATT callback refuses new connections and reconnects once it is false.
         */
        protected boolean runningFlag = true;
        protected int mRetryCnt;
        protected long timeStamp = 0;

        /**
         * With a 200 ms report delay the scanner delivers results in batches through
         * onBatchScanResults, which is why the subclass matches devices there and leaves
         * onScanResult empty.
         */
        protected ScanSettings mSettings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(200)
                .setUseHardwareBatchingIfSupported(false)
                .build();


        /**
         * A non-null mGatt means connected: onConnectionStateChange sets it on connect and clears
         * it on disconnect.
         */
        public boolean isLinked() {
            return mGatt != null;
        }

        /**
         * Clearing the flag first stops doInBackground, pending mSleep calls and reconnects;
         * disconnect then tears down any open GATT.
         */
        protected void stopRunning() {
            runningFlag = false;
            disconnect();
        }

        /**
         * Passes no filters, so every nearby advertiser is reported, and the hub is picked out
         * later by name in findDevice.
         */
        protected void startScan() {
            mIsScanning = true;
            BluetoothLeScannerCompat.getScanner().startScan(null, mSettings, scanCallback);
        }

        /**
         * The flag prevents calling stopScan on a scan that never started or has already stopped;
         * the timer, the batch callback and doInBackground all call this.
         */
        protected void stopScan() {
            if (mIsScanning) {
                BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
                mIsScanning = false;
            }
        }

        /**
         * Cancels any earlier timer, then runs the task at once and every RETRY_TIME ms. Each tick
         * stops the current scan, then either ends the link on timeout or, while no device has
         * been chosen, turns the hub's AP on and scans again.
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
                    stopScan();
                    // timeStamp is set at the start of doInBackground, so with ticks every 5 s the
                    // first tick at 30 s or more after that reports the timeout, even if a
                    // connection attempt is still pending.
                    if (System.currentTimeMillis() - timeStamp >= TIMEOUT) {
                        mStepCallback.onCallback(new LinkStepStatus(0, new BaseResult(1, EAppUtils.getString(R.string.link_timeout))));
                        stopRunning();
                        stopScanTimer();

                    } else {
                        // Once doConnect has set mRemoteDevice, later ticks only stop scanning and
                        // check the deadline; connecting stops the timer itself.
                        if (mRemoteDevice == null) {
                            BLSBleLight.controlRmApEnable(0, mDeviceInfo.addr, 1, true, true);
                            mSleep(1000);
                            ELogUtils.w(TAG, String.format(Locale.ENGLISH, "扫描: %d/%d", mRetryCnt, TIMEOUT / RETRY_TIME));
                            mRetryCnt++;
                            startScan();
                        }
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
         * Sleeps in 100 ms slices so stopRunning can end it early; the time is rounded down to
         * whole slices, so 1000 gives 10 slices, 150 gives 1 and 50 gives none.
         */
        protected void mSleep(int sleepTime) {
            int times = sleepTime / 100;
            for (int i = 0; i < times; i++) {
                if (runningFlag) {
                    SystemClock.sleep(100);
                } else {
                    break;
                }
            }
        }

        /**
         * Matches by substring, not prefix, so any advertised name containing namePrefix is
         * accepted; devices with no name are skipped.
         */
        protected ExtendedBluetoothDevice findDevice(final ScanResult result, String namePrefix) {
            String name = result.getDevice().getName();
            if (name != null && namePrefix != null) {
                if (name.contains(namePrefix)) {
                    return new ExtendedBluetoothDevice(result);
                }
            }
            return null;
        }

        /**
         * Both disconnects and closes the handle; mGatt itself is reset only by the
         * disconnected-state callback.
         */
        public void disconnect() {
            if (mGatt != null) {
                ELogUtils.w(TAG, "断开连接: mGatt.disconnect()");
                mGatt.disconnect();
                mGatt.close();
            }
        }

        /**
         * Tries up to 3 writes of the same value; after each refused write it waits up to 2000 ms
         * for the previous write to be acknowledged, so the worst case is about 6 s. Returns false
         * when not connected or when the write characteristic has not been discovered.
         */
        public boolean writeLinkData(byte[] data) {
            if (mGatt != null && mGattCharWriteSet != null) {
                mGattCharWriteSet.setValue(data);
                final int count = 3;
                boolean res;
                for (int i = 0; i < count; i++) {
                    ELogUtils.d(TAG, String.format(Locale.ENGLISH, "writeLinkData(%d/%d, %d, %s)", i, count - 1, data.length, EConvertUtils.bytes2HexStr(data)));
                    res = mGatt.writeCharacteristic(mGattCharWriteSet);
                    if (res) {
                        return true;
                    } else {
                        waitRmWriteSync(2000);
                    }
                }
            }
            return false;
        }

        /**
         * Writes each frame and, between frames but not after the last, waits up to 2000 ms for
         * the write acknowledgement so the next frame does not overrun the previous one. It
         * returns true whether or not each frame was written; a null array sends nothing.
         */
        public boolean writeLinkData(byte[][] data) {
            if (data != null) {
                int length = data.length;
                for (int i = 0; i < length; i++) {
                    writeLinkData(data[i]);
                    if (i < length - 1) {
                        waitRmWriteSync(2000);
                    }
                }
            }

            return true;
        }

        /**
         * Set true by onCharacteristicWrite and reset at the start of each waitRmWriteSync, so
         * only an acknowledgement arriving during a wait counts.
         */
        protected AtomicBoolean isRmWriteSync = new AtomicBoolean(false);

        /**
         * Polls every 10 ms for timeout / 10 rounds: 2000 gives 200 checks. Returns true as soon
         * as a write callback is seen, false once the rounds run out.
         */
        public boolean waitRmWriteSync(int timeout) {
            long startTime = System.currentTimeMillis();
            final int interval = 10;
            // Clearing first discards an acknowledgement from an earlier write, so this wait
            // tracks only the write that comes after it.
            isRmWriteSync.set(false);
            for (int i = 0; i < timeout/interval; i++) {
                if (isRmWriteSync.get()) {
                    ELogUtils.i(TAG, String.format(Locale.ENGLISH, "waitRmWriteSync-true: (%d)", System.currentTimeMillis() - startTime));
                    return true;
                }
                SystemClock.sleep(interval);
            }
            ELogUtils.w(TAG, String.format(Locale.ENGLISH, "waitRmWriteSync-false:(%d)", System.currentTimeMillis() - startTime));
            return false;
        }

        private RmSubDevRetInfo mRmRetInfo = null;
        private Map<Integer, RmSubDevRetInfo> mIrRetMap = null;

        /**
         * Installs a one-shot reader that parses each notification into mRmRetInfo, then polls
         * every 100 ms for timeout / 100 rounds. The reader is removed on both exits, so later
         * notifications are not parsed. A timeout under 100 ms gives no rounds and returns null at
         * once.
         */
        public RmSubDevRetInfo waitRmReturnSync(int timeout) {
            mRmRetInfo = null;
            RmBLEHelper.setLinkReadCallback(new SimpleCallback<String>() {
                @Override
                public boolean onCallback(String data) {
                    // If parsing yields null, mRmRetInfo stays null and polling goes on, so an
                    // unparsable notification is in effect ignored.
                    mRmRetInfo = BLEFastconHelper.getInstance().parseRmAcReturn(EConvertUtils.hexStr2Bytes(data));
                    ELogUtils.i(TAG, "RmSubDevRetInfo => " + data);
                    ELogUtils.i(TAG, "RmSubDevRetInfo <= " + JSON.toJSONString(mRmRetInfo));
                    return true;
                }
            });
            final int interval = 100;
            for (int i = 0; i < timeout / interval; i++) {
                if (mRmRetInfo != null) {
                    RmBLEHelper.clearLinkReadCallback();
                    return mRmRetInfo;
                }
                SystemClock.sleep(interval);
            }
            RmBLEHelper.clearLinkReadCallback();
            return null;
        }

        /**
         * Collects reply frames keyed by frameIndex in a TreeMap, so they join in index order
         * whatever order they arrive in, and a repeated index replaces the earlier frame instead
         * of being counted twice.
         */
        public String waitRmIrReturnSync(int timeout, boolean keepWaiting) {
            mIrRetMap = null;
            RmBLEHelper.setLinkReadCallback(new SimpleCallback<String>() {
                @Override
                public boolean onCallback(String data) {
                    RmSubDevRetInfo irRet = BLEFastconHelper.getInstance().parseRmAcReturn(EConvertUtils.hexStr2Bytes(data));
                    ELogUtils.i(TAG, "irRet => " + data);
                    ELogUtils.i(TAG, "irRet <= " + JSON.toJSONString(irRet));
                    // Only frames that parse and report success are kept; failed or unparsable
                    // notifications do not count toward completion.
                    if (irRet != null && irRet.isSuccess()) {
                        if (mIrRetMap == null) {
                            mIrRetMap = new TreeMap<>();
                        }
                        mIrRetMap.put(irRet.frameIndex, irRet);
                    }
                    return true;
                }
            });
            final int interval = 100;
            for (int i = 0; i < timeout / interval; i++) {
                // With keepWaiting false, the reader is removed and null returned on the first
                // round, before any result is checked.
                if (!keepWaiting) {
                    RmBLEHelper.clearLinkReadCallback();
                    return null;
                } else if (mIrRetMap != null) {
                    // Takes frameSum from the last entry in index order, that is the frame with
                    // the highest index received so far.
                    int frameSum = 0;
                    for (RmSubDevRetInfo info :
                            mIrRetMap.values()) {
                        frameSum = info.frameSum;
                    }
                    // Completes when the number of distinct frames equals that total: with
                    // frameSum 3 and indexes 0, 1 and 2 present, the three uploadData payloads are
                    // joined as hex in that order.
                    if (mIrRetMap.size() == frameSum) {
                        StringBuilder builder = new StringBuilder();
                        for (RmSubDevRetInfo ret :
                                mIrRetMap.values()) {
                            builder.append(EConvertUtils.bytes2HexStr(ret.uploadData));
                        }
                        RmBLEHelper.clearLinkReadCallback();
                        return builder.toString();
                    }
                }
                SystemClock.sleep(interval);
            }
            RmBLEHelper.clearLinkReadCallback();
            return null;
        }

    }

    /**
     * Concrete link to one hub whose advertised name is RM_NAME_PREFIX plus the last six
     * characters of its did in upper case.
     */
    private static class LinkRmTask extends BaseLinkTask {

        public LinkRmTask(DeviceInfo rmDeviceInfo, SimpleCallback<LinkStepStatus> stepCallback) {
            // Publishes the hub globally while the task is still being built, before it starts.
            mRmDev = rmDeviceInfo;
            mDeviceInfo = rmDeviceInfo;
            mStepCallback = stepCallback;
            this.scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    ELogUtils.d(TAG, "onBatchScanResults");
                    // Needs did to have at least six characters, otherwise substring throws. For a
                    // did ending in "a1b2c3" the name looked for is "RMEMAX_A1B2C3".
                    String namePrefix = RM_NAME_PREFIX + mDeviceInfo.did.substring(mDeviceInfo.did.length() - 6).toUpperCase();
                    for (ScanResult result : results) {
                        ExtendedBluetoothDevice extendedBluetoothDevice = findDevice(result, namePrefix);
                        if (extendedBluetoothDevice != null) {
                            ELogUtils.i(TAG, "find ble device: " + namePrefix);
                            // Scanning is stopped and given 200 ms before connecting, and only the
                            // first match in the batch is used, so one batch leads to at most one
                            // connect call.
                            stopScan();
                            SystemClock.sleep(200);
                            doConnect(extendedBluetoothDevice.device);
                            break;
                        }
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
                    String ndName = RM_NAME_PREFIX + mDeviceInfo.did.substring(mDeviceInfo.did.length() - 6).toUpperCase();
                    if (gatt.getDevice().getName().equals(ndName)) {
                        if (newState == BluetoothGatt.STATE_CONNECTED) {
                            // A connection that completes after stopRunning is dropped at once
                            // instead of being kept.
                            if (!runningFlag) {
                                ELogUtils.d(TAG, "device disconnect because runningFlag: " + gatt.getDevice().getName());
                                gatt.disconnect();
                                return;
                            }

                            mGatt = gatt;
                            stopScanTimer();
                            ELogUtils.d(TAG, "device connected: " + gatt.getDevice().getName());
                            // Starts the setup chain: the MTU reply triggers service discovery,
                            // and discovery enables notifications and reports success. Writes are
                            // not possible until the chain reaches onServicesDiscovered.
                            gatt.requestMtu(MTU);
                        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                            ELogUtils.d(TAG, "device disconnected: " + gatt.getDevice().getName());
                            // The GATT is closed on every disconnect. While the task is still
                            // running the same device is reconnected, and isLinked() reports false
                            // until the new connection is up.
                            gatt.close();
                            mGatt = null;
                            if (runningFlag) {
                                doConnect(gatt.getDevice());
                            }
                        } else {
                            ELogUtils.d(TAG, "Connection newState: " + newState);
                        }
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
                    isRmWriteSync.set(true);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    String dataStr = EConvertUtils.bytes2HexStr(characteristic.getValue());
                    ELogUtils.d(TAG, "收到数据: " + dataStr);

                    if (mLinkReadCallback != null) {
                        mLinkReadCallback.onCallback(dataStr);
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    ELogUtils.d(TAG, "MTU改变: " + mtu);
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
                            mGattCharWriteGet = mGattService.getCharacteristic(UUID.fromString(RM_GET_UUID));
                            if (mGattCharRead != null) {

                                // Notifications are enabled locally and then on the device, by
                                // writing the enable value to every descriptor of the report
                                // characteristic. Without the descriptor write the hub would send
                                // no notifications, so the read path would stay silent.
                                boolean res = gatt.setCharacteristicNotification(mGattCharRead, true);
                                ELogUtils.i(TAG, "setCharacteristicNotification: " + res);
                                for (BluetoothGattDescriptor descriptorX : mGattCharRead.getDescriptors()) {
                                    BluetoothGattDescriptor descriptor = mGattCharRead.getDescriptor(descriptorX.getUuid());
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    res = gatt.writeDescriptor(descriptor);
                                    ELogUtils.i(TAG, "setDescriptor: " + descriptorX.getUuid().toString() + ": " + res);
                                }

                                // Sent right after the descriptor writes are queued, without
                                // waiting for them to be acknowledged.
                                mStepCallback.onCallback(new LinkStepStatus(LinkStepStatus.STATE_SUCC, new BaseResult(0, "连接成功")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopRunning();
                    }

                }
            };
        }

        /**
         * Remembers the device first, so the scan timer stops rescanning, then connects directly
         * over LE without auto-connect. Once doInBackground has cleared mGattCallBack, this
         * refuses to connect, which ends the reconnect-on-disconnect loop after a stop.
         */
        private void doConnect(BluetoothDevice bluetoothDevice) {
            if (mGattCallBack == null) {
                ELogUtils.e(TAG, "doConnect: mGattCallBack == null");
                return;
            }
            mRemoteDevice = bluetoothDevice;
            ELogUtils.d(TAG, "doConnect: " + bluetoothDevice.getName());
            bluetoothDevice.connectGatt(EAppUtils.getApp(), false, mGattCallBack, BluetoothDevice.TRANSPORT_LE);
        }

        @Override
        protected BaseResult doInBackground(Void... voids) {
            ELogUtils.w(TAG, "连接任务开始");
            timeStamp = System.currentTimeMillis();
            mRetryCnt = 0;
            mRemoteDevice = null;

            if (!runningFlag) {
                ELogUtils.w(TAG, "连接任务终止1");
                return null;
            }

            startScanTimer();

            while (runningFlag) {
                SystemClock.sleep(100);
            }

            ELogUtils.w(TAG, "连接任务终止2");
            // Cleared before the timer and scan are stopped, so a late disconnect callback that
            // tries to reconnect is turned away by doConnect.
            mGattCallBack = null;
            stopScanTimer();
            stopScan();
            return null;
        }
    }

    /**
     * Builds a 5-byte payload: the low byte of skinId, then keyId in little-endian order, so keyId
     * 258 (0x102) gives bytes 02 01 00 00 after the skin byte. The frames are split to the current
     * frame size and sent with START_LEARN.
     */
    public static void sendRmAcStudyStart(int skinId, int keyId) {
        byte[] cmdArray = new byte[5];
        cmdArray[0] = (byte) (skinId);
        cmdArray[1] = (byte) (keyId & 0xFF);
        cmdArray[2] = (byte) ((keyId & 0xFF00) >> 8);
        cmdArray[3] = (byte) ((keyId & 0xFF0000) >> 16);
        cmdArray[4] = (byte) ((keyId & 0xFF000000) >> 24);
        writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(cmdArray, getFrameSize(), RmMsgType.START_LEARN));
    }

    /**
     * Eight bytes: brandId little-endian in the first four and zeros in the last four; brandId
     * 0x0A0B gives 0B 0A 00 00 00 00 00 00. It is sent with QUERY_STATE.
     */
    public static void sendRmAcQueryScan(int brandId) {
        byte[] cmdArray = new byte[8];
        cmdArray[0] = (byte) (brandId & 0xFF);
        cmdArray[1] = (byte) ((brandId & 0xFF00) >> 8);
        cmdArray[2] = (byte) ((brandId & 0xFF0000) >> 16);
        cmdArray[3] = (byte) ((brandId & 0xFF000000) >> 24);
        writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(cmdArray, getFrameSize(), RmMsgType.QUERY_STATE));
    }

    /**
     * Sends no payload, only the STOP_LEARN type, through the same framing and paced write path.
     */
    public static void sendRmAcStudyStop() {
        writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(null, getFrameSize(), RmMsgType.STOP_LEARN));
    }

    /**
     * Asks for the learned code with QUERY_CODE; the multi-frame reply is gathered with
     * waitRmIrReturnSync.
     */
    public static void sendRmAcStudyGetIrCode() {
        writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(null, getFrameSize(), RmMsgType.QUERY_CODE));
    }

    /**
     * Message type codes passed to the frame builder to mark what each command frame asks the hub
     * to do.
     */
    public static class RmMsgType {
        public final static int QUERY_STATE = 1;
        public final static int SEND_CODE = 2;
        public final static int START_LEARN = 3;
        public final static int QUERY_CODE = 4;
        public final static int STOP_LEARN = 5;
        public final static int PAIR = 6;
    }

    /**
     * Category codes returned by getBrandSubType; any subtype it does not list maps to OTHERS
     * (17).
     */
    public static class RmSubBrandType {
        public final static int TV = 1;
        public final static int TV_BOX = 2;
        public final static int AC = 3;
        public final static int MOTOR = 4;
        public final static int SWITCH = 5;//智能开关，按键
        public final static int LAMP = 6;    // 台灯
        public final static int DOOR = 7;
        public final static int LOCK = 8;
        public final static int FAN = 9;
        public final static int SMART_BOX = 10;
        public final static int PROJECTOR = 11;
        public final static int SOUND = 12;
        public final static int AUTO_DOOR = 13;
        public final static int AMP= 14;
        public final static int DVD= 15;
        public final static int AIR = 16;
        public final static int OTHERS = 17;
        public final static int HEATER = 18;
        public final static int SLR = 19;
        public final static int HUMIDIFIER = 20;
        public final static int SWEEP_ROBOT = 21;
        public final static int DRY = 22;
        public final static int DE_HUMIDIFIER = 23;
        public final static int LIGHT_STRIP = 24;
        public final static int TEMP_CONTROLLER = 25;
    }

    public static class MotorType {
        public final static int AOK = 0;
        public final static int SR = 1;
        public final static int LUA_CURTAIN = 3;
    }

    /**
     * Reads the whole file, decodes it as UTF-8 JSON and converts it; an unreadable file gives
     * null, and a file that parses to null also gives null through transJsonIrContent.
     */
    public static byte[] transJsonIrFile(String filePath) {
        byte[] fileContentByte = BLFileIOUtils.readFile2BytesByChannel(filePath);
        if (fileContentByte == null) {
            return null;
        }
        String fileContent = new String(fileContentByte, StandardCharsets.UTF_8);
        RmJsonIrFileBean rmJsonIrFileBean = JSON.parseObject(fileContent, RmJsonIrFileBean.class);
        return transJsonIrContent(rmJsonIrFileBean);
    }

    /**
     * Builds a blob of a 512-byte index area followed by the IR code data. Each function adds a
     * 5-byte index entry: key code, code length as 2 bytes big-endian, then the entry's data
     * offset as 2 bytes big-endian. An empty function list gives 512 zero bytes, and any function
     * without a code makes the whole result null.
     */
    public static byte[] transJsonIrContent(RmJsonIrFileBean rmJsonIrFileBean) {
        if (rmJsonIrFileBean == null || rmJsonIrFileBean.functionList == null) {
            return null;
        }

        // Index area is 512 bytes; IR code data follows it
        final int contentOffset = 0x200;
        StringBuilder pointBuilder = new StringBuilder();
        StringBuilder dataBuilder = new StringBuilder();

        for (RmJsonIrFileBean.FunctionListBean functionListBean : rmJsonIrFileBean.functionList) {
            if (functionListBean.code == null) {
                return null;
            }
            // The JSON type is cut to one byte; a type of 0 falls back to a lookup by function
            // name, and a name that is not known yields 0.
            byte keyCode = (byte) functionListBean.type;
            short irCodeLength = (short) functionListBean.code.length;
            // The offset counts bytes already added to the data area, dataBuilder holding two hex
            // characters per byte, plus 0x200. If the first function's code fills 10 bytes, the
            // second entry points to 512 + 10 = 0x020A.
            short irCodeIndex = (short) (dataBuilder.length() / 2 + contentOffset);
            if (keyCode == 0) {
                keyCode = getBleTypeByName(functionListBean.function);
            }
            String hexStr = EConvertUtils.bytes2HexStr(new byte[]{keyCode,
                    (byte) ((irCodeLength & 0xFF00) >> 8), (byte) (irCodeLength & 0xFF),
                    (byte) ((irCodeIndex & 0xFF00) >> 8), (byte) (irCodeIndex & 0xFF)});
            pointBuilder.append(hexStr);

            dataBuilder.append(EConvertUtils.bytes2HexStr(functionListBean.parseByteCode()));
        }
        // Free space left in the index area in bytes: 102 entries use 510 bytes and leave 2 to pad
        // with zeros, while a 103rd entry needs 515 bytes and the conversion fails with null.
        int pointLength = contentOffset - pointBuilder.length() / 2;
        if (pointLength < 0) {
            ELogUtils.e(TAG, "索引区超过512字节, 红码文件生成失败!");
            return null;
        }
        for (int i = 0; i < pointLength; i++) {
            pointBuilder.append("00");
        }
        pointBuilder.append(dataBuilder);
        return EConvertUtils.hexStr2Bytes(pointBuilder.toString());
    }

    /**
     * Maps a key name to its one-byte key code. The codes overlap across device kinds, with 0x02
     * used for "off", "input", "motor_close" and "motor_down", so a code means something only
     * together with a subtype, as getCmdNameByBleType reads it. A null name throws, since a String
     * switch cannot take null.
     */
    public static byte getBleTypeByName(String function) {
        switch (function) {
            case "on":
                return 0x01;
            case "off":
                return 0x02;
            case "input":
                return 0x02;
            case "mute":
                return 0x03;
            case "flash":
            case "ok":
                return 0x05;
            case "sterilize":
                return 0x06;
            case "strobe":
                return 0x06;
            case "dry_down":
            case "temperature_decrease":
                return 0x02;
            case "temperature_increase":
            case "wind_type":
                return 0x03;
            case "motor_up":
                return 0x01;
            case "motor_open":
                return 0x01;
            case "motor_close":
                return 0x02;
            case "lamp_on":
                return 0x07;
            case "lamp_off":
                return 0x08;
            case "dry_up":
                return 0x01;
            case "drying":
                return 0x05;
            case "dry_pause":
            case "motor_pause":
                return 0x03;
            case "tv_av":
                return 0x04;
            case "airdrying":
                return 0x04;
            case "volume_up":
                return 0x11;
            case "volume_down":
                return 0x12;
            case "channel_up":
                return 0x13;
            case "channel_down":
                return 0x14;
            case "motor_reverse":
            case "\u4e2d\u6e29\u4fdd\u6e29":
                return 0x05;
            case "playback":
                return 0x10;
            case "switch1_open":
                return 0x11;
            case "switch1_close":
                return 0x10;
            case "motor_forward":
                return 0x04;
            case "motor_down":
                return 0x02;
            case "position":
                return 0x08;
            case "fast_forward":
                return 0x1F;
            case "fast_backward":
                return 0x20;
            case "switch2_close":
                return 0x20;
            case "switch2_open":
                return 0x21;
            case "play":
                return 0x22;
            case "pause":
                return 0x21;
            case "previous":
                return 0x35;
            case "stop":
                return 0x36;
            case "timer":
                return 0x37;
            case "next":
                return 0x34;
            case "left":
                return 0x17;
            case "right":
                return 0x18;
            case "up":
                return 0x15;
            case "down":
                return 0x16;
            case "menu":
                return 0x1C;
            case "back":
                return 0x1D;
            case "home":
                return 0x1E;
            case "info":
                return 0x33;
            case "exit":
                return 0x30;
            case "switch3_close":
                return 0x30;
            case "switch3_open":
                return 0x31;
            case "windspeed":
            case "hdmi":
                return 0x38;
            case "oscillating":
                return 0x01;
            case "wind_speed":
                return 0x04;
            case "red":
                return 0x2B;
            case "green":
                return 0x2C;
            case "yellow":
                return 0x2D;
            case "blue":
                return 0x2E;
            case "guide":
                return 0x2A;
            case "help":
                return 0x2F;
            case "screen":
                return 0x1B;
            case "fav":
                return 0x32;
            case "computer":
                return 0x39;
            case "dim":
                return 0x04;
            case "bright":
                return 0x03;
            case "automatic":
                return 0x3D;
            case "sleep":
                return 0x39;
            case "picture_mode":
                return 0x3A;
            case "audio_mode":
                return 0x27;
            case "zoom_in":
                return 0x3B;
            case "dot":
                return 0x3C;
            case "0":
                return 0x0F;
            case "1":
                return 0x06;
            case "2":
                return 0x07;
            case "3":
                return 0x08;
            case "4":
                return 0x09;
            case "5":
                return 0x0A;
            case "6":
                return 0x0B;
            case "7":
                return 0x0C;
            case "8":
                return 0x0D;
            case "9":
                return 0x0E;
            case "switch4_close":
                return 0x40;
            case "switch4_open":
                return 0x41;
            case "wind_speed_decrease":
                return 0x06;
            case "wind_speed_increase":
                return 0x05;
            case "smooth":
                return 0x08;
            case "fade":
                return 0x07;
            case "orange":
                return 0x42;
            case "orange_red":
                return 0x43;
            case "gold":
                return 0x44;
            case "lime":
                return 0x45;
            case "aquamarine":
                return 0x46;
            case "turquoise":
                return 0x47;
            case "sky_blue":
                return 0x48;
            case "magenta":
                return 0x49;
            case "lavender":
                return 0x4A;
            case "purple":
                return 0x41;
            case "white":
                return 0x40;
            case "charge":
                return 0x3B;
            case "power":
                return 0x01;
            case "\u9884\u7ea6\u6d17\u6d74":
                return 0x04;
            case "switch_all_close":
                // The cast makes this -16 as a signed byte, so a caller passing it on to
                // getCmdNameByBleType must mask it with 0xFF to match case 0xF0.
                return (byte) 0xF0;
            case "switch_all_open":
                return (byte) 0xF1;
            default:
                return 0x00;
        }
    }

    /**
     * Reverse lookup: picks the key table by device subtype, then turns keyCode into a localized
     * label. keyCode is compared as an unsigned value (0xF0 is 240), and an unknown subtype or
     * code gives an empty string.
     */
    public static String getCmdNameByBleType(int subType, int keyCode) {
        switch (subType) {
            case 43459:
                switch (keyCode) {
                    case 0x10:
                        return EAppUtils.getString(R.string.cmd_switch_1_off);
                    case 0x11:
                        return EAppUtils.getString(R.string.cmd_switch_1_on);
                    case 0x20:
                        return EAppUtils.getString(R.string.cmd_switch_2_off);
                    case 0x21:
                        return EAppUtils.getString(R.string.cmd_switch_2_on);
                    case 0xF0:
                        return EAppUtils.getString(R.string.cmd_switch_all_off);
                    case 0xF1:
                        return EAppUtils.getString(R.string.cmd_switch_all_on);
                    default:
                        return "";
                }
            case 44843:
            case 44844:
            case 44845:
            case 44847:
            case 45657:
            case 45660:
            case 45661:
                switch (keyCode) {
                    case 0x01:
                        return EAppUtils.getString(R.string.cmd_power);
                    case 0x02:
                        return EAppUtils.getString(R.string.cmd_input);
                    case 0x03:
                        return EAppUtils.getString(R.string.cmd_mute);
                    case 0x04:
                        return EAppUtils.getString(R.string.cmd_tv_av);
                    case 0x05:
                        return EAppUtils.getString(R.string.cmd_ok);
                    case 0x06:
                        return EAppUtils.getString(R.string.cmd_1);
                    case 0x07:
                        return EAppUtils.getString(R.string.cmd_2);
                    case 0x08:
                        return EAppUtils.getString(R.string.cmd_3);
                    case 0x09:
                        return EAppUtils.getString(R.string.cmd_4);
                    case 0x0A:
                        return EAppUtils.getString(R.string.cmd_5);
                    case 0x0B:
                        return EAppUtils.getString(R.string.cmd_6);
                    case 0x0C:
                        return EAppUtils.getString(R.string.cmd_7);
                    case 0x0D:
                        return EAppUtils.getString(R.string.cmd_8);
                    case 0x0E:
                        return EAppUtils.getString(R.string.cmd_9);
                    case 0x0F:
                        return EAppUtils.getString(R.string.cmd_0);
                    case 0x10:
                        return EAppUtils.getString(R.string.cmd_playback);
                    case 0x11:
                        return EAppUtils.getString(R.string.cmd_volume_up);
                    case 0x12:
                        return EAppUtils.getString(R.string.cmd_volume_down);
                    case 0x13:
                        return EAppUtils.getString(R.string.cmd_channel_up);
                    case 0x14:
                        return EAppUtils.getString(R.string.cmd_channel_down);
                    case 0x15:
                        return EAppUtils.getString(R.string.cmd_up);
                    case 0x16:
                        return EAppUtils.getString(R.string.cmd_down);
                    case 0x17:
                        return EAppUtils.getString(R.string.cmd_left);
                    case 0x18:
                        return EAppUtils.getString(R.string.cmd_right);
                    case 0x1B:
                        return EAppUtils.getString(R.string.cmd_screen);
                    case 0x1C:
                        return EAppUtils.getString(R.string.cmd_menu);
                    case 0x1D:
                        return EAppUtils.getString(R.string.cmd_back);
                    case 0x1E:
                        return EAppUtils.getString(R.string.cmd_home);
                    case 0x1F:
                        return EAppUtils.getString(R.string.cmd_fast_forward);
                    case 0x20:
                        return EAppUtils.getString(R.string.cmd_fast_backward);
                    case 0x21:
                        return EAppUtils.getString(R.string.cmd_pause);
                    case 0x22:
                        return EAppUtils.getString(R.string.cmd_play);
                    case 0x27:
                        return EAppUtils.getString(R.string.cmd_audio_mode);
                    case 0x2A:
                        return EAppUtils.getString(R.string.cmd_guide);
                    case 0x2B:
                        return EAppUtils.getString(R.string.cmd_red);
                    case 0x2C:
                        return EAppUtils.getString(R.string.cmd_green);
                    case 0x2D:
                        return EAppUtils.getString(R.string.cmd_yellow);
                    case 0x2E:
                        return EAppUtils.getString(R.string.cmd_blue);
                    case 0x2F:
                        return EAppUtils.getString(R.string.cmd_help);
                    case 0x30:
                        return EAppUtils.getString(R.string.cmd_exit);
                    case 0x32:
                        return EAppUtils.getString(R.string.cmd_fav);
                    case 0x33:
                        return EAppUtils.getString(R.string.cmd_info);
                    case 0x34:
                        return EAppUtils.getString(R.string.cmd_next);
                    case 0x35:
                        return EAppUtils.getString(R.string.cmd_previous);
                    case 0x36:
                        return EAppUtils.getString(R.string.cmd_stop);
                    case 0x37:
                        return EAppUtils.getString(R.string.cmd_timer);
                    case 0x38:
                        return EAppUtils.getString(R.string.cmd_hdmi);
                    case 0x39:
                        return EAppUtils.getString(R.string.cmd_computer);
                    case 0x3A:
                        return EAppUtils.getString(R.string.cmd_picture_mode);
                    case 0x3B:
                        return EAppUtils.getString(R.string.cmd_zoom_in);
                    case 0x3C:
                        return EAppUtils.getString(R.string.cmd_dot);
                    case 0x3D:
                        return EAppUtils.getString(R.string.cmd_automatic);
                    default:
                        break;
                }
                // For the shared media subtypes an unknown code breaks out to the empty-string
                // return at the end instead of returning inside the inner switch.
                break;
            case 44846:
                switch (keyCode) {
                    case 1:
                        return EAppUtils.getString(R.string.cmd_fan_oscillating);
                    case 2:
                        return EAppUtils.getString(R.string.cmd_fan_speed);
                    case 3:
                        return EAppUtils.getString(R.string.device_ac_speed);
                    case 4:
                        return EAppUtils.getString(R.string.common_fan_type);
                    case 5:
                        return EAppUtils.getString(R.string.device_fun_timer);
                    default:
                        return "";
                }
            case 45152:
                switch (keyCode) {
                    case 0x01:
                        return EAppUtils.getString(R.string.common_on);
                    case 0x02:
                        return EAppUtils.getString(R.string.common_off);
                    case 0x05:
                        return EAppUtils.getString(R.string.rm_extend_shanshuo);
                    case 0x06:
                        return EAppUtils.getString(R.string.rm_extend_pinshan);
                    case 0x08:
                        return EAppUtils.getString(R.string.rm_extend_rouhe);
                    case 0x04:
                        return EAppUtils.getString(R.string.cmd_light_brightness_down);
                    case 0x2B:
                        return EAppUtils.getString(R.string.rm_extend_hong);
                    case 0x2C:
                        return EAppUtils.getString(R.string.rm_extend_lv);
                    case 0x2D:
                        return EAppUtils.getString(R.string.rm_extend_huang);
                    case 0x2E:
                        return EAppUtils.getString(R.string.rm_extend_lan);
                    case 0x03:
                        return EAppUtils.getString(R.string.cmd_light_brightness_up);
                    case 0x07:
                        return EAppUtils.getString(R.string.rm_extend_jianbian);
                    default:
                        return "";
                }
            case 45153:
            case 45995:
                switch (keyCode) {
                    case 1:
                        return EAppUtils.getString(R.string.cmd_motor_open);
                    case 2:
                        return EAppUtils.getString(R.string.cmd_motor_close);
                    case 3:
                        return EAppUtils.getString(R.string.cmd_motor_pause);
                    case 4:
                        return EAppUtils.getString(R.string.cmd_motor_forward);
                    case 5:
                        return EAppUtils.getString(R.string.cmd_motor_reverse);
                    default:
                        return "";
                }
            case 45610:
            case 45994:
                switch (keyCode) {
                    case 1:
                        return EAppUtils.getString(R.string.cmd_motor_up);
                    case 2:
                        return EAppUtils.getString(R.string.cmd_motor_down);
                    case 3:
                        return EAppUtils.getString(R.string.cmd_motor_pause);
                    case 4:
                        return EAppUtils.getString(R.string.cmd_motor_forward);
                    case 5:
                        return EAppUtils.getString(R.string.cmd_motor_reverse);
                    default:
                        return "";
                }
            case 45662:
                switch (keyCode) {
                    case 0x01:
                        return EAppUtils.getString(R.string.cmd_power);
                    case 0x3D:
                        return EAppUtils.getString(R.string.cmd_automatic);
                    case 0x37:
                        return EAppUtils.getString(R.string.cmd_timer);
                    case 0x38:
                        return EAppUtils.getString(R.string.cmd_fan_speed);
                    case 0x39:
                        return EAppUtils.getString(R.string.rm_sleep);
                    default:
                        return "";
                }
            case 45663:
                switch (keyCode) {
                    case 1:
                        return EAppUtils.getString(R.string.cmd_power);
                    case 2:
                        return EAppUtils.getString(R.string.cmd_temp_decrease);
                    case 3:
                        return EAppUtils.getString(R.string.cmd_temp_increase);
                    case 4:
                        return EAppUtils.getString(R.string.rm_order);
                    case 5:
                        return EAppUtils.getString(R.string.rm_keep_warm);
                    default:
                        return "";
                }
            case 45666:
                switch (keyCode) {
                    case 0x01:
                        return EAppUtils.getString(R.string.cmd_power);
                    case 0x08:
                        return EAppUtils.getString(R.string.cmd_gear);
                    case 0x37:
                        return EAppUtils.getString(R.string.cmd_timer);
                    case 0x38:
                        return EAppUtils.getString(R.string.cmd_fan_speed);
                    case 0x39:
                        return EAppUtils.getString(R.string.rm_sleep);
                    default:
                        return "";
                }
            case 45667:
                switch (keyCode) {
                    case 0x01:
                        return EAppUtils.getString(R.string.cmd_power);
                    case 0x37:
                        return EAppUtils.getString(R.string.cmd_timer);
                    case 0x3B:
                        return EAppUtils.getString(R.string.rm_charge);
                    case 0x3D:
                        return EAppUtils.getString(R.string.cmd_automatic);
                    default:
                        return "";
                }
            case 45669:
                switch (keyCode) {
                    case 0x1:
                        return EAppUtils.getString(R.string.common_up);
                    case 0x2:
                        return EAppUtils.getString(R.string.common_down);
                    case 0x3:
                        return EAppUtils.getString(R.string.cmd_pause);
                    case 0x4:
                        return EAppUtils.getString(R.string.rm_dry_air_drying);
                    case 0x5:
                        return EAppUtils.getString(R.string.rm_dry_dring);
                    case 0x06:
                        return EAppUtils.getString(R.string.rm_dry_xiaodu);
                    case 0x07:
                        return EAppUtils.getString(R.string.rm_dry_light_on);
                    case 0x08:
                        return EAppUtils.getString(R.string.rm_dry_light_off);
                    default:
                        return "";
                }
            default:
        }
        return "";
    }

    /**
     * Looks up a string resource by the name "rm_key_" plus the tag, so the tag "mute" reads the
     * resource named rm_key_mute.
     */
    public static String getKeyNameByTag(String tag) {
        String key = "rm_key_" + tag;
        return EAppUtils.getStringByResId(key);
    }

    /**
     * Chooses between two icon naming schemes. In the learned style, a learned key gets a
     * "learned_" icon. In the other style the flag is inverted, so an unlearned key gets an
     * "unlearned_" icon. Any other case uses "default_".
     */
    public static String getIconByTag(String tag, boolean learned, boolean learnedStyle) {
        if (learnedStyle) {
            return getIconByTag(tag, learned);
        }
        return getUnlearnedStyleIconByTag(tag, !learned);
    }

    /**
     * Builds a drawable name from a family prefix, the state part and a key part: "volume_up"
     * while learned gives icon_rm_tv_learned_normal_voice_add. The names are only built here;
     * whether a matching resource exists is not checked.
     */
    private static String getIconByTag(String tag, boolean learned) {
        String prefix = "icon_rm_tv_";
        String add = "";
        if (learned) {
            add += "learned_";
        } else {
            add += "default_";
        }
        switch (tag) {
            case "on":
                return "icon_rm_switch_" + add + "normal_open";
            case "off":
                return "icon_rm_switch_" + add + "normal_close";
            case "mute":
                return prefix + add + "normal_mute";
            case "up":
            case "left":
            case "right":
                return prefix + add + "normal_upper";
            case "down":
                return prefix + add + "normal_upper";
            case "ok":
                return prefix + add + "normal_ok";
            case "home":
                return prefix + add + "normal_home";
            case "back":
                return prefix + add + "normal_back";
            case "volume_up":
                return prefix + add + "normal_voice_add";
            case "volume_down":
                return prefix + add + "normal_voice_subtract";
            case "channel_up":
            case "dry_up":
            case "motor_up":
                return prefix + add + "normal_channel_up";
            case "channel_down":
            case "dry_down":
            case "motor_down":
                return prefix + add + "normal_channel_down";
            case "number":
                return prefix + add + "normal_number";
            case "0":
                return prefix + add + "normal_number_0";
            case "1":
                return prefix + add + "normal_number_1";
            case "2":
                return prefix + add + "normal_number_2";
            case "3":
                return prefix + add + "normal_number_3";
            case "4":
                return prefix + add + "normal_number_4";
            case "5":
                return prefix + add + "normal_number_5";
            case "6":
                return prefix + add + "normal_number_6";
            case "7":
                return prefix + add + "normal_number_7";
            case "8":
                return prefix + add + "normal_number_8";
            case "9":
                return prefix + add + "normal_number_9";
            case "dot":
                return prefix + add + "normal_number_point";
            case "multimedia":
                return prefix + add + "normal_multimedia";
            case "position":
                return "icon_rm_humidifier_" + add + "normal_level";
            case "play":
                return prefix + add + "normal_play";
            case "pause":
            case "motor_pause":
            case "dry_pause":
                return prefix + add + "normal_pause";
            case "stop":
                return prefix + add + "normal_cease";
            case "previous":
                return prefix + add + "normal_previous";
            case "next":
                return prefix + add + "normal_next";
            case "fast_forward":
                return prefix + add + "normal_speed";
            case "fast_backward":
                return prefix + add + "normal_rewinddown";
            case "dim":
                return "icon_rm_light_" + add + "normal_light_minus";
            case "bright":
                return "icon_rm_light_" + add + "normal_light_add";
            case "timer":
                return "icon_rm_fan_" + add + "normal_time";
            case "switch1_open":
            case "switch2_open":
            case "switch3_open":
            case "switch4_open":
                return "icon_rm_switch_" + add + "normal_open";
            case "switch1_close":
            case "switch2_close":
            case "switch3_close":
            case "switch4_close":
                return "icon_rm_switch_" + add + "normal_close";
            case "extend":
                return prefix + add + "normal_extend";
            case "lamp_on":
                return "icon_rm_coathanger_" + add + "normal_lamp_on";
            case "lamp_off":
                return "icon_rm_coathanger_" + add + "normal_lamp_off";
            case "drying":
                return "icon_rm_coathanger_" + add + "normal_drying";
            case "airdrying":
                return "icon_rm_coathanger_" + add + "normal_drying_on";
            case "sterilize":
                return "icon_rm_coathanger_" + add + "normal_sterilize";
            case "charge":
                return "icon_rm_fan_" + add + "normal_power";
            case "wind_type":
                return "icon_rm_fan_" + add + "normal_fan";
            case "windspeed":
            case "wind_speed":
                return "icon_rm_fan_" + add + "normal_fan_speed";
            case "temperature_increase":
                return "icon_rm_fan_" + add + "normal_fan_add";
            case "temperature_decrease":
                return "icon_rm_fan_" + add + "normal_fan_minus";
            case "oscillating":
                return "icon_rm_fan_" + add + "normal_shake";
            case "motor_forward":
                return "icon_rm_curtain_" + add + "normal_forward";
            case "motor_close":
                return "icon_rm_curtain_" + add + "normal_close";
            case "motor_open":
                return "icon_rm_curtain_" + add + "normal_open";
            case "motor_reverse":
                return "icon_rm_curtain_" + add + "normal_reverse";
            case "power":
                return prefix + add + "normal_power";
            case "sleep":
                return "icon_rm_air_" + add + "normal_sleep";
            case "automatic":
                return "icon_rm_air_" + add + "normal_auto";
            case "tv_av":
                return prefix + add + "normal_xinhao";
            case "internet":
                return prefix + add + "normal_internet";
            case "\u4e2d\u6e29\u4fdd\u6e29":
                return "icon_rm_water_heater_" + add + "normal_insulation";
            case "\u9884\u7ea6\u6d17\u6d74":
                return "icon_rm_cameras_" + add + "normal_latency";
            default:
                break;
        }
        // Unknown tags get the generic extend icon in the same state, so each tag yields some
        // name.
        return prefix + add + "normal_extend";
    }

    /**
     * Same tag table as the learned style, but the state part is "unlearned_" when unlearned is
     * true: "mute" gives icon_rm_tv_unlearned_normal_mute.
     */
    private static String getUnlearnedStyleIconByTag(String tag, boolean unlearned) {
        String prefix = "icon_rm_tv_";
        String add = "";
        if (unlearned) {
            add += "unlearned_";
        } else {
            add += "default_";
        }
        switch (tag) {
            case "on":
                return "icon_rm_switch_" + add + "normal_open";
            case "off":
                return "icon_rm_switch_" + add + "normal_close";
            case "mute":
                return prefix + add + "normal_mute";
            case "up":
            case "left":
            case "right":
                return prefix + add + "normal_upper";
            case "down":
                return prefix + add + "normal_upper";
            case "ok":
                return prefix + add + "normal_ok";
            case "home":
                return prefix + add + "normal_home";
            case "back":
                return prefix + add + "normal_back";
            case "volume_up":
                return prefix + add + "normal_voice_add";
            case "volume_down":
                return prefix + add + "normal_voice_subtract";
            case "channel_up":
            case "dry_up":
            case "motor_up":
                return prefix + add + "normal_channel_up";
            case "channel_down":
            case "dry_down":
            case "motor_down":
                return prefix + add + "normal_channel_down";
            case "number":
                return prefix + add + "normal_number";
            case "0":
                return prefix + add + "normal_number_0";
            case "1":
                return prefix + add + "normal_number_1";
            case "2":
                return prefix + add + "normal_number_2";
            case "3":
                return prefix + add + "normal_number_3";
            case "4":
                return prefix + add + "normal_number_4";
            case "5":
                return prefix + add + "normal_number_5";
            case "6":
                return prefix + add + "normal_number_6";
            case "7":
                return prefix + add + "normal_number_7";
            case "8":
                return prefix + add + "normal_number_8";
            case "9":
                return prefix + add + "normal_number_9";
            case "dot":
                return prefix + add + "normal_number_point";
            case "multimedia":
                return prefix + add + "normal_multimedia";
            case "position":
                return "icon_rm_humidifier_" + add + "normal_level";
            case "play":
                return prefix + add + "normal_play";
            case "pause":
            case "motor_pause":
            case "dry_pause":
                return prefix + add + "normal_pause";
            case "stop":
                return prefix + add + "normal_cease";
            case "previous":
                return prefix + add + "normal_previous";
            case "next":
                return prefix + add + "normal_next";
            case "fast_forward":
                return prefix + add + "normal_speed";
            case "fast_backward":
                return prefix + add + "normal_rewinddown";
            case "dim":
                return "icon_rm_light_" + add + "normal_light_minus";
            case "bright":
                return "icon_rm_light_" + add + "normal_light_add";
            case "wind_speed":
            case "windspeed":
                return "icon_rm_fan_" + add + "normal_fan_speed";
            case "timer":
                return "icon_rm_fan_" + add + "normal_time";
            case "automatic":
                return "icon_rm_air_" + add + "normal_auto";
            case "switch1_open":
            case "switch2_open":
            case "switch3_open":
            case "switch4_open":
                return "icon_rm_switch_" + add + "normal_open";
            case "switch1_close":
            case "switch2_close":
            case "switch3_close":
            case "switch4_close":
                return "icon_rm_switch_" + add + "normal_close";
            case "extend":
                return prefix + add + "normal_extend";
            case "lamp_on":
                return "icon_rm_coathanger_" + add + "normal_lamp_on";
            case "lamp_off":
                return "icon_rm_coathanger_" + add + "normal_lamp_off";
            case "drying":
                return "icon_rm_coathanger_" + add + "normal_drying";
            case "airdrying":
                return "icon_rm_coathanger_" + add + "normal_drying_on";
            case "sterilize":
                return "icon_rm_coathanger_" + add + "normal_sterilize";
            case "charge":
                return "icon_rm_fan_" + add + "normal_power";
            case "wind_type":
                return "icon_rm_fan_" + add + "normal_fan";
            case "temperature_increase":
                return "icon_rm_fan_" + add + "normal_fan_add";
            case "temperature_decrease":
                return "icon_rm_fan_" + add + "normal_fan_minus";
            case "oscillating":
                return "icon_rm_fan_" + add + "normal_shake";
            case "motor_forward":
                return "icon_rm_curtain_" + add + "normal_forward";
            case "motor_close":
                return "icon_rm_curtain_" + add + "normal_close";
            case "motor_open":
                return "icon_rm_curtain_" + add + "normal_open";
            case "motor_reverse":
                return "icon_rm_curtain_" + add + "normal_reverse";
            case "power":
                return prefix + add + "normal_power";
            case "sleep":
                return "icon_rm_air_" + add + "normal_sleep";
            case "tv_av":
                return prefix + add + "normal_xinhao";
            case "internet":
                return prefix + add + "normal_internet";
            case "\u4e2d\u6e29\u4fdd\u6e29":
                return "icon_rm_water_heater_" + add + "normal_insulation";
            case "\u9884\u7ea6\u6d17\u6d74":
                return "icon_rm_cameras_" + add + "normal_latency";
            default:
                break;
        }
        return prefix + add + "normal_extend";
    }

    /**
     * Maps a numeric sub-device type to its localized name; a type not listed comes back as its
     * decimal text, for example "12345".
     */
    public static String getRmSubTypeName(int deviceType) {
        switch (deviceType) {
            case 43919:
                return EAppUtils.getString(R.string.rmac_sub_ac);
            case 43951:
                return EAppUtils.getString(R.string.rmac_sub_temp_meter);
            case 44843:
                return EAppUtils.getString(R.string.rmac_sub_tv);
            case 44844:
                return EAppUtils.getString(R.string.rmac_sub_box);
            case 44845:
                return EAppUtils.getString(R.string.rmac_sub_projector);
            case 44846:
                return EAppUtils.getString(R.string.rmac_sub_fan);
            case 44847:
                return EAppUtils.getString(R.string.rmac_sub_dvd);
            case 44849:
                return EAppUtils.getString(R.string.rmac_sub_door);
            case 44850:
                return EAppUtils.getString(R.string.rm_ir_dev);
            case 45152:
                return EAppUtils.getString(R.string.rmac_sub_light);
            case 45153:
                return EAppUtils.getString(R.string.rmac_sub_curtain);
            case 45399:
                return EAppUtils.getString(R.string.device_type_tc_1);
            case 45401:
                return EAppUtils.getString(R.string.device_type_tc_2);
            case 45402:
                return EAppUtils.getString(R.string.device_type_tc_3);
            case 45534:
                return EAppUtils.getString(R.string.rm_433_dev);
            case 45610:
                return EAppUtils.getString(R.string.rmac_sub_volume);
            case 45657:
                return EAppUtils.getString(R.string.rmac_sub_znhz);
            case 45660:
                return EAppUtils.getString(R.string.rmac_sub_sound);
            case 45661:
                return EAppUtils.getString(R.string.rmac_sub_gf);
            case 45662:
                return EAppUtils.getString(R.string.rmac_sub_kqjhq);
            case 45663:
                return EAppUtils.getString(R.string.rmac_sub_rsq);
            case 45664:
                return EAppUtils.getString(R.string.rmac_sub_camera);
            case 45666:
                return EAppUtils.getString(R.string.rmac_sub_jsq);
            case 45667:
                return EAppUtils.getString(R.string.rmac_sub_sdjqr);
            case 45669:
                return EAppUtils.getString(R.string.rmac_sub_lyj);
        }
        return String.valueOf(deviceType);
    }

    /**
     * True for subtypes 45153, 45610 and 45534, and for any type the Fastcon helper counts as a
     * relay panel.
     */
    public static boolean is433(int type) {
        return type == 45153 || type == 45610 || type == 45534 || BLEFastconHelper.isRelayPanel(type);
    }

    /**
     * Resolved in three tiers. A hub answers for itself. Any other device gets true at once if the
     * current hub supports mixed scan. Otherwise the parent did parsed from the device is looked
     * up in storage. A device without a parsable parent or stored hub gives false.
     */
    public static boolean isSupportMixedScan(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        if (BLEFastconHelper.isRm(deviceInfo.getType())) {
            return deviceInfo.isSupportMixedScan();
        } else if (mRmDev != null && mRmDev.isSupportMixedScan()) {
            return true;
        } else {
            String did = deviceInfo.parseRmDid();
            if (did == null) {
                return false;
            }
            DeviceInfo rmDevInfo = StorageHelper.devQueryById(did);
            if(rmDevInfo == null) {
                return false;
            }
            return rmDevInfo.isSupportMixedScan();
        }
    }

    /**
     * With mixed scan every subtype needs a frequency scan except 44843, 44844 and 44850; without
     * it only is433 types do. So 45153 needs one either way, while 44843 needs one in neither
     * case.
     */
    public static boolean needsFreqScan(int subType, boolean mixedScan) {
        if (mixedScan) {
            return subType != 44843 &&
                    subType != 44844 &&
                    subType != 44850;
        }
        return is433(subType);
    }

    /**
     * Null devices never need a scan; otherwise the device's own type and its resolved mixed-scan
     * support decide.
     */
    public static boolean needsFreqScan(DeviceInfo deviceInfo) {
        if(deviceInfo == null) {
            return false;
        }
        return needsFreqScan(deviceInfo.getType(), isSupportMixedScan(deviceInfo));
    }

    /**
     * Returns 1 for a frequency above 56 and 0 otherwise: 433 gives 1, while 38 and 56 give 0.
     */
    public static int getStudyStartType(int freq) {
        return isRfFreq(freq) ? 1 : 0;
    }

    /**
     * The limit is strict, so 56 itself counts as not RF.
     */
    public static boolean isRfFreq(int freq) {
        return freq > 56;
    }

    /**
     * Groups sub-device types into the category codes of RmSubBrandType; several motor subtypes
     * share MOTOR, and any type not listed falls back to OTHERS.
     */
    public static int getBrandSubType(int subType) {
        switch (subType) {
            case 44843:
                return RmSubBrandType.TV;
            case 44844:
                return RmSubBrandType.TV_BOX;
            case 43919:
                return RmSubBrandType.AC;
            case 45610:
            case 45153:
            case 45994:
            case 45995:
                return RmSubBrandType.MOTOR;
            case 45152:
                return RmSubBrandType.LAMP;
            case 44849:
                return RmSubBrandType.DOOR;
            case 44848:
                return RmSubBrandType.LOCK;
            case 44846:
                return RmSubBrandType.FAN;
            case 45657:
                return RmSubBrandType.SMART_BOX;
            case 45667:
                return RmSubBrandType.SWEEP_ROBOT;
            case 44845:
                return RmSubBrandType.PROJECTOR;
            case 45660:
                return RmSubBrandType.SOUND;
            case 45661:
                return RmSubBrandType.AMP;
            case 45666:
                return RmSubBrandType.HUMIDIFIER;
            case 45668:
                return RmSubBrandType.DE_HUMIDIFIER;
            case 45669:
                return RmSubBrandType.DRY;
            case 44847:
                return RmSubBrandType.DVD;
            case 45663:
                return RmSubBrandType.HEATER;
            case 45662:
                return RmSubBrandType.AIR;
            case 45664:
                return RmSubBrandType.SLR;
            default:
        }
        return RmSubBrandType.OTHERS;
    }

}
