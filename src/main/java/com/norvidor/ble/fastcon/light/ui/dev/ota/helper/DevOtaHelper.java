/*
 * Runs firmware over-the-air updates for Bluetooth LE devices in the background and reports
 * progress as numbered steps through a SimpleCallback. One of three AsyncTask variants is chosen
 * by the device's hw code. Each variant asks BLEFastconHelper to trigger OTA on the device, scans
 * for a name built from the last four characters of its did, connects, pushes firmware and reports
 * steps until a flag ends its polling loop. The firmware comes from ota.zip in a per-hw-code cache
 * folder. One static task reference is shared: startOtaUpdate stops any running task before
 * creating a new one, and each task clears the reference when it finishes.
 */
package com.norvidor.ble.fastcon.light.ui.dev.ota.helper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble.BleManager;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble.BleOTA;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble.Logger;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.event.BleMessageEvent;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.scanner.ExtendedBluetoothDevice;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.util.FileHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.util.ZipHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.ble.Device;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.fundation.OtaSetting;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.fundation.StatusCode;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0920.FotaManager;
import com.norvidor.ble.fastcon.light.util.BLFileUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevOtaHelper {

    /**
     * The one task currently running, or null. startOtaUpdate replaces it, stopOtaUpdate clears
     * it, and so does each task's onPostExecute on the main thread.
     */
    private static BaseUpdateTask mUpdateTask;

    /**
     * Builds the per-hw-code OTA folder and creates it if absent, so callers can write into the
     * returned path straight away. For hw code 6 the result is <cache>/dev_ota/6.
     */
    public static String getOtaFilePath(String hwCode) {
        // The external cache is used only when external storage reports the mounted state and the
        // app has an external cache dir; otherwise the internal cache dir is used.
        String cachePath = "mounted".equals(Environment.getExternalStorageState()) && EAppUtils.getApp().getExternalCacheDir() != null
                ? EAppUtils.getApp().getExternalCacheDir().getAbsolutePath() : EAppUtils.getApp().getCacheDir().getAbsolutePath();
        String path = String.format(Locale.ENGLISH, "%s/dev_ota/%s", cachePath, hwCode);
        BLFileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * Folder the zip is extracted into, for example <cache>/dev_ota/6/dev_ota_unzip; readFirmware
     * deletes it before each extraction.
     */
    public static String getOtaUnzipFilePath(String hwCode) {
        return getOtaFilePath(hwCode) + "/dev_ota_unzip";
    }

    /**
     * Location of the update package that every task variant reads, for example
     * <cache>/dev_ota/6/ota.zip.
     */
    public static String getOtaZipFilePath(String hwCode) {
        return getOtaFilePath(hwCode) + "/ota.zip";
    }

    /**
     * Progress report handed to the caller's SimpleCallback. The step counts up from 0 for reached
     * stages, and STATE_INIT as the step marks a stop or failure of the whole update.
     */
    public static class OtaStepStatus{

        /**
         * Used both as the step value in stop reports and as the result code of percentage
         * progress reports; the tasks build later steps as STATE_SUCC + n, with n up to 5.
         */
        public static final int STATE_INIT  = -1;
        public static final int STATE_SUCC  = 0;
        public static final int STATE_FAIL  = 1;


        public int step;

        /**
         * Carries a code: 0 where a stage is reported as reached, 1 on failure paths, and -1
         * together with a text such as 37% for progress.
         */
        public BaseResult result;

        public OtaStepStatus(int step, BaseResult result) {
            this.step = step;
            this.result = result;
        }

    }

    /**
     * Cancels any FotaManager session and stops the current task; stopRunning makes that task
     * report a STATE_INIT step with code 1 to its own callback before its loop ends.
     */
    public static void stopOtaUpdate() {
        FotaManager.cancelSession();
        if(mUpdateTask != null) {
            mUpdateTask.stopRunning();
            mUpdateTask = null;
        }
    }

    /**
     * Only one update runs at a time: the previous task is stopped and dropped first, then a task
     * type is chosen from the hw code and run on the application's shared executor.
     */
    public static void startOtaUpdate(DeviceInfo deviceInfo, SimpleCallback<OtaStepStatus> stepCallback) {
        FotaManager.cancelSession();
        stopOtaUpdate();
        // Code 6 uses the BleManager/BleOTA flow, 7 the Device flow and 8 the raw GATT flow with
        // FotaManager.
        switch (deviceInfo.getHwCode()) {
            case 6:
                mUpdateTask = new UpdateTask0917(deviceInfo, stepCallback);
                break;
            case 7:
                mUpdateTask = new UpdateTask0919(deviceInfo, stepCallback);
                break;
            case 8:
                mUpdateTask = new UpdateTask0920(deviceInfo, stepCallback);
                break;
            default:
                break;
        }
        // Only hw codes 6, 7 and 8 assign a task; any other code leaves mUpdateTask null after the
        // stop above, so nothing is started.
        if (mUpdateTask != null) {
            mUpdateTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
        }
    }

    /**
     * Shared state and helpers for the three variants: a scan session with a ten-second timeout,
     * the runningFlag that keeps each doInBackground polling, device matching by name and signal
     * strength, and firmware loading from the zip.
     */
    private static abstract class BaseUpdateTask extends AsyncTask<Void, Void, BaseResult> {
        protected BluetoothAdapter bleAdapter;
        protected ScanCallback scanCallback;
        protected SimpleCallback<OtaStepStatus> stepCallback;
        protected DeviceInfo deviceInfo;
        /**
         * Whole .bin image filled by readFirmware; stays null until that succeeds.
         */
        protected byte[] firmwareData;

        protected Timer scanTimeoutTimer;
        /**
         * Guards stopScan so that stopping twice, or stopping without a started scan, does not
         * call the scanner.
         */
        protected boolean mIsScanning = false;

        /**
         * Each variant's doInBackground spins on this flag in 100 ms sleeps; setting it to false
         * from any callback ends the task and runs its cleanup.
         */
        protected boolean runningFlag = true;

        /**
         * Reports a STATE_INIT step with code 1 and ends the polling loop; subclasses extend it to
         * tear down their own connection.
         */
        protected void stopRunning() {
            stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_INIT, new BaseResult(1, null)));
            runningFlag = false;
        }

        /**
         * Starts an unfiltered scan and arms the timeout. scanCallback must be assigned before
         * this call, since the same object is later passed to stopScan.
         */
        protected void startScan() {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            // A report delay of 1000 ms makes results arrive in batches about once a second
            // through onBatchScanResults, which is where each variant does its matching;
            // onScanResult stays idle.
            ScanSettings settings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(1000)
                    .setUseHardwareBatchingIfSupported(false)
                    .build();
            // No filters, so every advertiser is reported and findDevice does the name matching.
            List<ScanFilter> filters = new ArrayList<>();
            scanner.startScan(filters, settings, scanCallback);
            mIsScanning = true;
            startTimer();
        }

        /**
         * Stops the scanner only when a scan was started and not yet stopped, so the match
         * handler, the timeout and the cleanup path can all call it.
         */
        protected void stopScan() {
            if(mIsScanning) {
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                scanner.stopScan(scanCallback);
                mIsScanning = false;
            }
        }

        /**
         * Replaces any earlier timer so that only one timeout is pending.
         */
        protected void startTimer() {
            if(null != scanTimeoutTimer){
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
            scanTimeoutTimer = new Timer();
            // Fires once after 10 s on the Timer's own thread. If no match has stopped the scan by
            // then, it stops scanning, reports step 0 with code 1 and ends the task.
            scanTimeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(mIsScanning) {
                        stopScan();
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(1, null)));
                        stopRunning();
                    }
                }
            }, 10 * 1000);
        }

        /**
         * Called once a device is matched, so the timeout cannot end a task that has already found
         * its target.
         */
        protected void stopTimer() {
            if(null != scanTimeoutTimer){
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
        }

        @SuppressLint("NewApi")
        protected ExtendedBluetoothDevice findDevice(ScanResult device, String filterName) {
            String name = device.getDevice().getName();
            // To match, the advertised name must exist and contain filterName, and the RSSI must
            // be above -90 dBm, so a reading of exactly -90 is rejected. For filter MESH_A1B2, a
            // device named MESH_A1B2 at -70 matches.
            if (name != null && device.getRssi() > -90 && filterName != null && name.contains(filterName)) {
                return new ExtendedBluetoothDevice(device);
            } else {
                return null;
            }
        }

        /**
         * Sleeps in 100 ms slices so a stop request cuts the wait short. The count uses integer
         * division, so 1000 gives 10 slices, 550 gives 5 and anything under 100 gives none.
         */
        protected void mSleep(int mSecond) {
            int sleepCount = mSecond / 100;
            for(int i = 0; i < sleepCount && runningFlag; i++) {
                SystemClock.sleep(100);
            }
        }

        /**
         * Unpacks ota.zip into a fresh unzip folder and keeps the bytes of the first file ending
         * in .bin that the listing returns. Returns false and logs when no such file exists or any
         * step throws, leaving firmwareData as it was.
         */
        protected boolean readFirmware() {
            String zipFilePath = DevOtaHelper.getOtaZipFilePath(String.valueOf(deviceInfo.getHwCode()));
            String firmwarePath = DevOtaHelper.getOtaUnzipFilePath(String.valueOf(deviceInfo.getHwCode()));
            try {
                File firmwareFolder = new File(firmwarePath);
                // Old contents are removed first so that files from an earlier package cannot be
                // picked up.
                if (firmwareFolder.exists()) {
                    FileHelper.deleteRecursive(firmwareFolder);
                }
                ZipHelper.UnZipFolder(zipFilePath, firmwarePath);
                // opening new InputStream
                for(File file : BLFileUtils.listFilesInDir(firmwarePath)) {
                    if(file.getName().endsWith(".bin")) {
                        Logger.w(Logger.BLE_TAG, "readFirmware: " + file.getName());
                        InputStream inputStream = new FileInputStream(file);
                        // The buffer size comes from available(), and the file is read with a
                        // single read call.
                        byte[] update = new byte[inputStream.available()];
                        inputStream.read(update);
                        inputStream.close();
                        firmwareData = update;
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ELogUtils.e(Logger.BLE_TAG, "open firmware fail: " + firmwarePath);
            return false;
        }
    }

    /**
     * Update flow driven by BleManager and BleOTA, with results delivered as BleMessageEvent on
     * EventBus. It triggers OTA mode, waits a second, scans for either the mesh name or the OTA
     * name, connects, opens the zip once the link is ready and starts BleOTA when the file-open
     * event arrives. The task ends on the completion event, a stop event, a failed connection or
     * the scan timeout.
     */
    @SuppressLint("StaticFieldLeak")
    private static class  UpdateTask0917 extends BaseUpdateTask {

        protected BleManager bleManager;
        private BleOTA bleOTA;
        /**
         * True when the device was found under the OTA name rather than the mesh name; passed to
         * bleOTA.start once the file is open.
         */
        private boolean skipJump;
        public UpdateTask0917(DeviceInfo deviceInfo, SimpleCallback<OtaStepStatus> stepCallback) {
            super();
            skipJump = false;
            this.deviceInfo = deviceInfo;
            this.stepCallback = stepCallback;
        }

        /**
         * Registers on the main thread before doInBackground, so no BleMessageEvent from this run
         * is missed; the isRegistered check avoids EventBus's error on a second registration.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        protected BaseResult doInBackground(Void... voids) {
            BluetoothManager manager = (BluetoothManager) EAppUtils.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                // 获取蓝牙适配器
                bleAdapter = manager.getAdapter();
                if (bleAdapter.isEnabled()) {
                    bleManager = new BleManager(EAppUtils.getApp());
                    // 设置连接监听
                    bleManager.setConnectionObserver(new ConnectionObserver() {

                        @Override
                        public void onDeviceConnecting(BluetoothDevice device) {
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onDeviceConnecting");
                        }

                        @Override
                        public void onDeviceConnected(BluetoothDevice device) {
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onDeviceConnected");
                            // A completed connection counts as step 0 reached.
                            stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(0, null)));
                        }

                        @Override
                        public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onDeviceFailedToConnect");
                            // A connection that still fails after its retries ends the task with
                            // step 0 and code 1.
                            stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(1, null)));
                            stopRunning();
                        }

                        @Override
                        public void onDeviceReady(BluetoothDevice device) {
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onDeviceReady");
                            // Fixes the MTU at 23 and records the MAC before opening the zip; the
                            // resulting file-open event, type 5, is what starts the transfer.
                            bleManager.setMTU(23);
                            bleManager.setDeviceMac(device.getAddress());
                            // 打开OTA升级文件
                            bleOTA.fileOpen(EAppUtils.getApp(), DevOtaHelper.getOtaZipFilePath(String.valueOf(deviceInfo.getHwCode())));
                        }

                        @Override
                        public void onDeviceDisconnecting(BluetoothDevice device) {
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onDeviceDisconnecting -> " + device.getName());
                        }

                        @Override
                        public void onDeviceDisconnected(BluetoothDevice device, int reason) {
                            String remoteDeviceName = device.getName();
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onDeviceDisconnected -> " + remoteDeviceName);
                            //升级失败，尝试重新连接(设备名没有OTA标识)
                            String meshName = "MESH_" + deviceInfo.did.substring(deviceInfo.did.length() - 4).toUpperCase();
                            // Reconnects only while BleOTA reports no running thread and the peer
                            // still advertises the mesh name, giving the device three more
                            // attempts 100 ms apart.
                            if(!bleOTA.getThreadFlag() && meshName.equals(remoteDeviceName)) {
                                Logger.w(Logger.BLE_TAG, getClass().getName() + " : retry connect -> " + remoteDeviceName);
                                bleManager.connect(device).retry(3, 100).useAutoConnect(false).enqueue();
                            }
                        }

                        public void onDeviceConnectionUpdated(int interval, int latency, int timeout) {

                        }
                    });
                    // bleOTA and bleManager are only built when the Bluetooth service exists and
                    // the adapter is enabled. Otherwise the task reports a failed step 0 below.
                    bleOTA = new BleOTA(EAppUtils.getApp(), bleManager, bleAdapter, deviceInfo.getHwCode());
                }
            }
            // Unregisters here because this early return skips the teardown that follows the
            // polling loop.
            if (bleManager == null) {
                EventBus.getDefault().unregister(this);
                stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(1, null)));
                return null;
            }
            // This variant sends the trigger only once; if it fails, the task reports step 0 with
            // code 1 and returns without scanning.
            if(!BLEFastconHelper.getInstance().controlTrigOta(deviceInfo.addr, deviceInfo.safeVersion(), deviceInfo.getType(), false, false)) {
                stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(1, null)));
                return null;
            }

            // Gives the device a second to react to the trigger before scanning; the wait is cut
            // short if the task is stopped.
            mSleep(1000);
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    // Both names derive from the last four characters of did: for a did ending in
                    // a1b2, the mesh name is MESH_A1B2.
                    String meshName = "MESH_" + deviceInfo.did.substring(deviceInfo.did.length() - 4).toUpperCase();

                    byte[] bytes = EConvertUtils.hexStr2Bytes(deviceInfo.did.substring(deviceInfo.did.length() - 4));
                    // The OTA name adds one to the second byte, with byte wraparound and no carry:
                    // A1B2 becomes OTA_A1B3, while A1FF becomes OTA_A100.
                    bytes[1] += 1;
                    String otaName = "OTA_" + EConvertUtils.bytes2HexStr(bytes).toUpperCase();

                    // For each result the mesh name is checked before the OTA name. The first hit
                    // connects, stops scanning and disarms the timeout, so later results in the
                    // batch are ignored.
                    for(ScanResult result : results) {
                        // 筛选设备
                        ExtendedBluetoothDevice device = findDevice(result, meshName);
                        if(null != device){
                            skipJump = false;
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onBatchScanResults : " + meshName);
                            bleManager.connect(device.device).retry(3, 100).useAutoConnect(false).enqueue();
                            stopScan();
                            stopTimer();
                            break;
                        } else {
                            device = findDevice(result, otaName);
                            if(null != device) {
                                skipJump = true;
                                Logger.i(Logger.BLE_TAG, getClass().getName() + " : onBatchScanResults : " + otaName);
                                bleManager.connect(device.device).retry(3, 100).useAutoConnect(false).enqueue();
                                stopScan();
                                stopTimer();
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
            // Blocks this worker thread until runningFlag clears; meanwhile all progress happens
            // in the BLE and EventBus callbacks.
            startScan();
            while (runningFlag) {
                SystemClock.sleep(100);
            }
            // Teardown order: stop receiving events, drop the link if it is still up, close the
            // manager, stop BleOTA, then clear the timer and the scan in case the task ended while
            // scanning.
            EventBus.getDefault().unregister(this);
            Logger.w(Logger.BLE_TAG,"升级任务终止");
            if(bleManager.isConnected()) {
                bleManager.disconnect().enqueue();
            }
            bleManager.close();
            bleOTA.stop();
            stopTimer();
            stopScan();
            return null;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBleMessageEvent(BleMessageEvent event) {
            // Maps event types to steps: 13 to step 1, 12 to step 2, 11 and 7 to step 3 (7 with a
            // percentage), 10 to step 4 and 4 to step 5. Type 2 stops the task, 8 is only logged,
            // and anything else is ignored.
            switch (event.type) {
                case 2:
                    // 停止升级
                    stopRunning();
                    break;
                // File-open event: the transfer starts here rather than in onDeviceReady, so it
                // begins only after BleOTA has the zip open.
                case 5:
                    Logger.i(Logger.BLE_TAG, "onBleMessageEvent: OTA文件打开成功");
                    bleOTA.start(skipJump);
                    break;
                // Progress arrives as a number and is reported as a percentage text with -1 as the
                // result code; 37 becomes 37%.
                case 7:
                    Logger.i(Logger.BLE_TAG, "ota progress : " + event.number);
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 3, new BaseResult(OtaStepStatus.STATE_INIT, String.format(Locale.ENGLISH,"%d%%", event.number))));
                    break;
                case 8:
                    Logger.e(Logger.BLE_TAG, "onBleMessageEvent: 等待重启");
                    break;
                // Completion reports the final step and ends the loop directly, without
                // stopRunning, so no STATE_INIT stop report follows.
                case 4:
                    Logger.i(Logger.BLE_TAG, "onBleMessageEvent: 升级完成");
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 5, new BaseResult(0, null)));
                    runningFlag = false;
                    break;
                case 12: {
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 2, new BaseResult(0, null)));
                    break;
                }
                case 13: {
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 1, new BaseResult(0, null)));
                    break;
                }
                case 10: {
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 4, new BaseResult(0, null)));
                    break;
                }
                case 11: {
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 3, new BaseResult(0, null)));
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Runs on the main thread after doInBackground returns and frees the static slot for the
         * next update.
         */
        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            mUpdateTask = null;
        }
    }

    /**
     * Update flow built on the Device class. It triggers OTA mode three times and scans for the
     * OTA name. On the first connection it loads the firmware from the zip and hands it to
     * Device.startOta. Device's state callback then reports progress, success or an early
     * disconnect.
     */
    @SuppressLint("StaticFieldLeak")
    private static class UpdateTask0919 extends BaseUpdateTask {

        private Device mDevice;

        /**
         * Ensures the firmware is loaded and the upload started only once, even if a connected
         * state is reported again.
         */
        private boolean isConnected = false;
        /**
         * Set on success so that the disconnect after a finished update is not reported as a
         * failure.
         */
        private boolean isSucceed = false;

        public UpdateTask0919(DeviceInfo deviceInfo, SimpleCallback<OtaStepStatus> stepCallback) {
            super();
            this.deviceInfo = deviceInfo;
            this.stepCallback = stepCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseResult doInBackground(Void... voids) {
            // Sends the trigger three times, 500 ms apart, and any failed send aborts with step 0
            // and code 1. If the task is stopped, the sleeps end early, but the remaining sends
            // still run.
            for (int i = 0; i < 3; i++) {
                if(!BLEFastconHelper.getInstance().controlTrigOta(deviceInfo.addr, deviceInfo.safeVersion(), deviceInfo.getType(), false, false)) {
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(1, null)));
                    return null;
                }
                mSleep(500);
            }
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    // Unlike the 0917 flow, the OTA name here uses the last four characters of did
                    // unchanged: a did ending in a1b2 gives OTA_A1B2.
                    String otaName = "OTA_" + deviceInfo.did.substring(deviceInfo.did.length() - 4).toUpperCase();

                    for(ScanResult result : results) {
                        ExtendedBluetoothDevice device = findDevice(result, otaName);
                        if(null != device){
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onBatchScanResults : " + otaName);
                            // A new Device is built for each match, and mDevice is set before
                            // connecting, so stopRunning can reach it from then on.
                            mDevice = new Device(EAppUtils.getApp());
                            mDevice.setDeviceStateCallback(mDeviceStateCallback);
                            mDevice.connect(device.device);
                            stopScan();
                            stopTimer();
                            break;
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
            startScan();
            // Waits for success, a stop or the timeout. Afterwards Device's OTA is stopped again,
            // which repeats the stop that stopRunning already made on stop paths.
            while (runningFlag) {
                SystemClock.sleep(100);
            }
            if(mDevice != null) {
                mDevice.stopOta(true);
            }
            Logger.w(Logger.BLE_TAG,"升级任务终止");
            stopTimer();
            stopScan();
            return null;
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            mUpdateTask = null;
        }

        /**
         * Besides the base report and flag, stops Device's OTA at once instead of waiting for the
         * loop to exit.
         */
        @Override
        protected void stopRunning() {
            super.stopRunning();
            if(mDevice != null) {
                mDevice.stopOta(true);
            }
        }

        /**
         * Bridges Device events to steps: connection is step 0, loaded firmware step 1, progress
         * step 3, 100 percent adds step 4, and success is step 5.
         */
        public Device.DeviceStateCallback mDeviceStateCallback = new Device.DeviceStateCallback() {
            @Override
            public void onConnectionStateChange(Device device, int state) {
                Logger.i(Logger.BLE_TAG, "onConnectionStateChange : " + state);
                if(!isConnected && state == BluetoothGatt.STATE_CONNECTED) {
                    isConnected = true;
                    // Firmware is read only after the link is up; a failed read reports step 1
                    // with code 1 and stops the task.
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(0, null)));
                    //连接成功后开始升级
                    if(readFirmware()) {
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 1, new BaseResult(0, null)));
                        OtaSetting otaSetting = new OtaSetting();
                        // Services are only logged here; startOta receives nothing but the
                        // firmware bytes.
                        final List<BluetoothGattService> services = mDevice.getServices();
                        if(services != null) {
                            for(BluetoothGattService service : services) {
                                Logger.i(Logger.BLE_TAG, "services.uuid : " + service.getUuid());
                            }
                        }
                        otaSetting.setFirmwareData(firmwareData);
                        mDevice.startOta(otaSetting);
                    } else {
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 1, new BaseResult(1, null)));
                        stopRunning();
                    }
                } else {
                    // Any disconnect before success counts as a failure, whether it comes before
                    // or during the transfer.
                    if(!isSucceed && state == BluetoothGatt.STATE_DISCONNECTED) {
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_INIT, new BaseResult(1, null)));
                        stopRunning();
                    }
                }
            }

            @Override
            public void onOtaStateChanged(Device device, StatusCode code) {
                Logger.i(Logger.BLE_TAG, "onOtaStateChanged : " + code);
                // Other status codes are only logged; the task keeps waiting until success, a
                // disconnect or a stop.
                if (code == StatusCode.SUCCESS) {
                    isSucceed = true;
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 5, new BaseResult(0, null)));
                    runningFlag = false;
                }
            }

            @Override
            public void onOtaProgressUpdate(int progress) {
                stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 3, new BaseResult(OtaStepStatus.STATE_INIT, String.format(Locale.ENGLISH,"%d%%", progress))));
                // At 100 or more, the transfer is treated as complete and step 4 is reported right
                // after the 100% progress report.
                if(progress >= 100) {
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 4, new BaseResult(0, null)));
                }
            }
        };
    }

    /**
     * Update flow using a plain GATT connection, with FotaManager doing the transfer. The firmware
     * is read first, OTA mode is triggered three times, and the OTA-named device is found and
     * connected. The MTU is then negotiated and services discovered, and the image is sent on a
     * separate thread. Meanwhile this class routes reads, writes, notifications and descriptor
     * writes into FotaManager.
     */
    @SuppressLint("StaticFieldLeak")
    private static class UpdateTask0920 extends BaseUpdateTask {

        private static final int MTU_DEFAULT = 23;
        /**
         * MTU asked for on each connection; the value the peer actually grants replaces it in
         * onMtuChanged.
         */
        private static final int MTU_REQUESTED = 512;
        /**
         * Counts retries after the first request, so at most three requests are made before
         * falling back to MTU_DEFAULT.
         */
        private static final int MTU_MAX_RETRY = 2;

        /**
         * MTU passed to FotaManager.sendImageData; reset to MTU_REQUESTED on each new connection.
         */
        private int mMtu = MTU_REQUESTED;
        /**
         * Retries used on the current connection, compared against MTU_MAX_RETRY.
         */
        private int mMtuRetryCount = 0;

        /**
         * Set once connected so that stopRunning can disconnect; the disconnect callback then
         * closes it.
         */
        protected BluetoothGatt mGatt;

        public UpdateTask0920(DeviceInfo deviceInfo, SimpleCallback<OtaStepStatus> stepCallback) {
            super();
            this.deviceInfo = deviceInfo;
            this.stepCallback = stepCallback;
        }

        /**
         * 请求 MTU，带失败重试
         */
        private void requestMtu(BluetoothGatt gatt) {
            // A false return means the request was not queued, so no onMtuChanged will follow and
            // failure handling runs right away.
            boolean success = gatt.requestMtu(MTU_REQUESTED);
            if (!success) {
                ELogUtils.e(Logger.BLE_TAG, "requestMtu 入队失败");
                handleMtuFailed(gatt);
            }
        }

        /**
         * MTU 设置失败处理：重试或降级到默认值
         */
        private void handleMtuFailed(BluetoothGatt gatt) {
            // Trace: the first failure sets the count to 1 and retries, and the second sets it to
            // 2 and retries. The third finds 2 not below 2 and falls back to 23, still discovering
            // services so the update goes on.
            if (mMtuRetryCount < MTU_MAX_RETRY) {
                mMtuRetryCount++;
                ELogUtils.d(Logger.BLE_TAG, "MTU设置失败，重试第" + mMtuRetryCount + "次");
                requestMtu(gatt);
            } else {
                ELogUtils.w(Logger.BLE_TAG, "MTU设置失败，使用默认MTU: " + MTU_DEFAULT);
                mMtu = MTU_DEFAULT;
                // 仍然尝试发现服务，使用默认 MTU
                gatt.discoverServices();
            }
        }

        private BluetoothGattCallback mGattCallBack = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                ELogUtils.d(Logger.BLE_TAG, "onConnectionStateChange: " + gatt.getDevice().getName() + ", newState: " + newState);
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    // A connection that completes after the task was stopped is dropped at once.
                    if (!runningFlag) {
                        ELogUtils.d(Logger.BLE_TAG, "device disconnect because runningFlag: " + gatt.getDevice().getName());
                        gatt.disconnect();
                        return;
                    }
                    mGatt = gatt;
                    ELogUtils.d(Logger.BLE_TAG, "device connected: " + gatt.getDevice().getName());
                    // MTU state is reset for each connection so that retries from an earlier link
                    // are not counted.
                    mMtu = MTU_REQUESTED;
                    mMtuRetryCount = 0;
                    requestMtu(gatt);

                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    ELogUtils.d(Logger.BLE_TAG, "device disconnected: " + gatt.getDevice().getName());
                    // An unexpected disconnect ends the task through stopRunning. When the task
                    // has already stopped, runningFlag is false and no second stop report is made.
                    // The GATT object is closed either way.
                    if (runningFlag) {
                        stopRunning();
                    }
                    gatt.close();
                } else {
                    ELogUtils.d(Logger.BLE_TAG, "Connection newState: " + newState);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                byte[] readData = characteristic.getValue();
                String read16Data = EConvertUtils.bytes2HexStr(readData);
                ELogUtils.d(Logger.BLE_TAG, "读取数据: status=" + status + ", uuid=" + characteristic.getUuid() + ", data=" + read16Data);
                // Only reads of characteristic 7001 and notifications from 7000 go to FotaManager;
                // writes and descriptor writes are forwarded whatever their characteristic.
                if ("00007001-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(characteristic.getUuid().toString())) {
                    FotaManager.onRead(readData, status);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                ELogUtils.d(Logger.BLE_TAG, "写入数据: status=" + status + ", data=" + EConvertUtils.bytes2HexStr(characteristic.getValue()));
                // Every write completion is passed on with its status, success or not, so
                // FotaManager learns the outcome of each write.
                FotaManager.onWrite(status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                byte[] readData = characteristic.getValue();
                String read16Data = EConvertUtils.bytes2HexStr(readData);
                ELogUtils.d(Logger.BLE_TAG, "收到数据: uuid=" + characteristic.getUuid() + ", data=" + read16Data);
                if ("00007000-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(characteristic.getUuid().toString())) {
                    FotaManager.onNotify(readData);
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                ELogUtils.d(Logger.BLE_TAG, "MTU改变: " + mtu + ", status: " + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The granted MTU, which can be lower than 512, is kept for the transfer;
                    // discovery starts only once the MTU step has finished, on either path.
                    mMtu = mtu;
                    gatt.discoverServices();
                } else {
                    handleMtuFailed(gatt);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                ELogUtils.d(Logger.BLE_TAG, "onServicesDiscovered");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    try {
                        // The transfer runs on its own thread so that this callback returns and
                        // the GATT callbacks that feed FotaManager keep arriving. A failed
                        // discovery status starts nothing and leaves the task waiting for a stop
                        // or a disconnect.
                        new Thread(() -> FotaManager.sendImageData(gatt, mMtu, firmwareData, mProgressCallback)).start();
                    } catch (Exception e) {
                        ELogUtils.e(Logger.BLE_TAG, e.getMessage());
                        e.printStackTrace();
                        stopRunning();
                    }
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                ELogUtils.d(Logger.BLE_TAG, "onDescriptorWrite: " + status + ", uuid=" + descriptor.getUuid());
                FotaManager.onDescWrite(status);
            }
        };

        /**
         * Translates FotaManager progress codes into steps. 0, 1 and 2 map to steps 0 to 2, and
         * 101 maps to step 4. 102 maps to step 5 and ends the task, while -1 reports a STATE_INIT
         * failure and also ends it. Every other value is shown as a step 3 percentage; 37 gives
         * 37%.
         */
        private FotaManager.ProgressCallback mProgressCallback = new FotaManager.ProgressCallback() {
            @Override
            public void onOtaProgressUpdate(int progress) {
                Logger.i(Logger.BLE_TAG, "onOtaProgressUpdate : " + progress);
                // Because 0, 1 and 2 are stage codes, those values are never shown as percentages.
                switch (progress) {
                    case 0:
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(0, null)));
                        break;
                    case 1:
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 1, new BaseResult(0, null)));
                        break;
                    case 2:
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 2, new BaseResult(0, null)));
                        break;
                    case 101: //传输完成
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 4, new BaseResult(0, null)));
                        break;
                    case 102: //升级成功
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 5, new BaseResult(0, null)));
                        runningFlag = false;
                        break;
                    // Success and failure end the loop by clearing runningFlag directly, so
                    // neither path goes through stopRunning or its extra STATE_INIT report.
                    case -1: // Failed
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_INIT, new BaseResult(1, null)));
                        runningFlag = false;
                        break;
                    default:
                        stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 3, new BaseResult(OtaStepStatus.STATE_INIT, String.format(Locale.ENGLISH,"%d%%", progress))));
                        break;
                }
            }
        };

        /**
         * Firmware is read before triggering OTA, so a missing or broken package fails early with
         * step 1 and code 1, without putting the device into OTA mode.
         */
        @Override
        protected BaseResult doInBackground(Void... voids) {
            if(!readFirmware()) {
                stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC + 1, new BaseResult(1, null)));
                return null;
            }

            // Three trigger sends, 500 ms apart; the first failed send aborts with step 0 and code
            // 1.
            for (int i = 0; i < 3; i++) {
                if(!BLEFastconHelper.getInstance().controlTrigOta(deviceInfo.addr, deviceInfo.safeVersion(), deviceInfo.getType(), false, false)) {
                    stepCallback.onCallback(new OtaStepStatus(OtaStepStatus.STATE_SUCC, new BaseResult(1, null)));
                    return null;
                }
                mSleep(500);
            }
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    String otaName = "OTA_" + deviceInfo.did.substring(deviceInfo.did.length() - 4).toUpperCase();

                    for(ScanResult result : results) {
                        ExtendedBluetoothDevice device = findDevice(result, otaName);
                        if(null != device) {
                            Logger.i(Logger.BLE_TAG, getClass().getName() + " : onBatchScanResults : " + otaName);
                            // The connection starts from the scan callback, and the scan and
                            // timeout are stopped so only the first match connects.
                            doConnect(device.device);
                            stopScan();
                            stopTimer();
                            break;
                        }
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };

            startScan();
            while (runningFlag) {
                SystemClock.sleep(100);
            }
            Logger.w(Logger.BLE_TAG,"升级任务终止");
            stopTimer();
            stopScan();
            return null;
        }

        private void doConnect(final BluetoothDevice device) {
            ELogUtils.d(Logger.BLE_TAG, "doConnect: " + device.getName());
            // autoConnect false asks for a direct connection, and TRANSPORT_LE requests an LE link
            // on dual-mode devices. The BluetoothGatt is captured later, in the connected
            // callback.
            device.connectGatt(EAppUtils.getApp(), false, mGattCallBack, BluetoothDevice.TRANSPORT_LE);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            mUpdateTask = null;
        }

        /**
         * Order: the FotaManager session is cancelled first, then the base report and flag are
         * set, then the link is dropped; its disconnect callback closes the GATT.
         */
        @Override
        protected void stopRunning() {
            FotaManager.cancelSession();
            super.stopRunning();
            if(mGatt != null) {
                mGatt.disconnect();
            }
        }
    }

}
