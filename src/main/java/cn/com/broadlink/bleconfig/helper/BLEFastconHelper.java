package cn.com.broadlink.bleconfig.helper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.bleconfig.bean.BLEConfigCallbackInfo;
import cn.com.broadlink.bleconfig.bean.BLEConfigInfo;
import cn.com.broadlink.bleconfig.bean.BLEConfigInfoV2;
import cn.com.broadlink.bleconfig.interfaces.OnBLEConfigCallback;
import cn.com.broadlink.bleconfig.jni.BLEUtil;
import cn.com.broadlink.bleconfig.util.EAlertUtils;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Wi-Fi configuration of gateways over BLE: the settings are cut into frames by the config library, each frame is
 * wrapped as an RF payload and advertised in turn (manufacturer data, company id 0xFFF0) until the timeout; the
 * devices' answers are read from the scan and parsed by the library into {@link BLEConfigCallbackInfo}.
 */
public class BLEFastconHelper {
    private static final String TAG = "BLEConfig";
    private static final int COMPANY_ID = 0xFFF0;
    /** Answer layout from parse_ble_broadcast: type LE(2), state, error, MAC(6), token. */
    private static final int ANSWER_HEAD = 10;

    private static volatile BLEFastconHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnBLEConfigCallback mCallback;
    private int mSendIntervalInMs = 200;
    private boolean mSending;
    private byte[][] mFrames;
    private boolean mV2;
    private int mFrameIndex;
    private int mSendCount;
    private int mMaxSendCount;
    private long mDeadline;
    private BluetoothLeAdvertiser mAdvertiser;
    private AdvertiseCallback mAdvCallback;
    private ScanCallback mScanCallback;
    private final Runnable mSendRunnable = this::sendNext;
    private final Runnable mCloseRunnable = this::stopBleReceiveService;

    public static BLEFastconHelper getInstance() {
        if (sInstance == null) {
            synchronized (BLEFastconHelper.class) {
                if (sInstance == null) {
                    sInstance = new BLEFastconHelper();
                }
            }
        }
        return sInstance;
    }

    private static boolean granted(String perm) {
        return EAppUtils.getApp() == null
                || EAppUtils.getApp().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the BLE permissions are held; otherwise optionally tells the user. */
    public boolean checkPerm(boolean showDialog) {
        boolean ok = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? granted(Manifest.permission.BLUETOOTH_ADVERTISE) && granted(Manifest.permission.BLUETOOTH_SCAN)
                : granted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!ok && showDialog && EAppUtils.getTopActivity() != null) {
            EAlertUtils.showSimpleDialog("Bluetooth permission is required", null);
        }
        return ok;
    }

    public int getSendIntervalInMs() {
        return mSendIntervalInMs;
    }

    public void setSendIntervalInMs(int intervalInMs) {
        mSendIntervalInMs = Math.max(20, intervalInMs);
    }

    public OnBLEConfigCallback getOnBLEConfigCallback() {
        return mCallback;
    }

    public void setOnBLEConfigCallback(OnBLEConfigCallback callback) {
        mCallback = callback;
    }

    public boolean isDeviceConfigSending() {
        return mSending;
    }

    private static byte[] utf8(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public int startDeviceConfigWithInfo(BLEConfigInfo info, long timeoutSeconds, OnBLEConfigCallback callback) {
        if (info == null) {
            return -1;
        }
        byte[][] frames = BLEUtil.get_config_payload(utf8(info.getSsid()), utf8(info.getPassword()), utf8(info.getHost()),
                utf8(info.getFamilyKey()), utf8(info.getDevInfo()), new byte[0]);
        return start(frames, true, timeoutSeconds, 0, callback);
    }

    public int startDeviceConfigWithInfoLegacy(BLEConfigInfo info, long timeoutSeconds, OnBLEConfigCallback callback) {
        if (info == null) {
            return -1;
        }
        byte[][] frames = BLEUtil.get_config_payload(utf8(info.getSsid()), utf8(info.getPassword()), utf8(info.getHost()),
                utf8(info.getFamilyKey()), utf8(info.getDevInfo()), new byte[0]);
        return start(frames, false, timeoutSeconds, 0, callback);
    }

    public int startDeviceConfigWithInfoV2(BLEConfigInfoV2 info, long timeoutSeconds, OnBLEConfigCallback callback) {
        return startDeviceConfigWithInfoV2(info, timeoutSeconds, 0, callback);
    }

    /** sendCount 0 sends until the timeout; otherwise the frame set is sent sendCount times. */
    public int startDeviceConfigWithInfoV2(BLEConfigInfoV2 info, long timeoutSeconds, int sendCount, OnBLEConfigCallback callback) {
        if (info == null) {
            return -1;
        }
        JSONObject json = new JSONObject();
        json.put("ssid", info.getSsid());
        json.put("pwd", info.getPassword());
        json.put("hostId", info.getHostId());
        json.put("host", info.getHost());
        json.put("familyKey", info.getFamilyKey());
        json.put("devInfo", info.getDevInfo());
        byte[][] frames = BLEUtil.get_config_payload_v2(json.toJSONString().getBytes(StandardCharsets.UTF_8));
        return start(frames, true, timeoutSeconds, sendCount, callback);
    }

    private synchronized int start(byte[][] frames, boolean v2, long timeoutSeconds, int sendCount, OnBLEConfigCallback callback) {
        if (frames == null || frames.length == 0) {
            return -2;
        }
        stopSendCmd();
        if (callback != null) {
            mCallback = callback;
        }
        mFrames = frames;
        mV2 = v2;
        mFrameIndex = 0;
        mSendCount = 0;
        mMaxSendCount = sendCount;
        mDeadline = System.currentTimeMillis() + timeoutSeconds * 1000;
        mSending = true;
        startBleReceiveService();
        mHandler.post(mSendRunnable);
        return 0;
    }

    private synchronized void sendNext() {
        if (!mSending) {
            return;
        }
        if (System.currentTimeMillis() >= mDeadline || (mMaxSendCount > 0 && mSendCount >= mMaxSendCount)) {
            stopSendCmd();
            if (mCallback != null) {
                mCallback.onTimeout();
            }
            return;
        }
        byte[] frame = mFrames[mFrameIndex];
        byte[] out = new byte[frame.length + 2];
        if (mV2) {
            BLEUtil.get_rf_payload_v2(mSendCount, frame, frame.length, out);
        } else {
            BLEUtil.get_rf_payload(mSendCount, frame, frame.length, out);
        }
        advertise(out);
        if (++mFrameIndex >= mFrames.length) {
            mFrameIndex = 0;
            mSendCount++;
        }
        mHandler.postDelayed(mSendRunnable, mSendIntervalInMs);
    }

    private void advertise(byte[] data) {
        stopAdvertising();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeAdvertiser advertiser = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            return;
        }
        AdvertiseCallback callback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                ELogUtils.w(TAG, "advertise failed: " + errorCode);
            }
        };
        advertiser.startAdvertising(new AdvertiseSettings.Builder()
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH).setConnectable(false).build(),
                new AdvertiseData.Builder().addManufacturerData(COMPANY_ID, data).build(), callback);
        mAdvertiser = advertiser;
        mAdvCallback = callback;
    }

    private void stopAdvertising() {
        if (mAdvertiser != null && mAdvCallback != null) {
            try {
                mAdvertiser.stopAdvertising(mAdvCallback);
            } catch (RuntimeException e) {
                ELogUtils.w(TAG, "stop advertise: " + e.getMessage());
            }
        }
        mAdvCallback = null;
    }

    public synchronized int stopSendCmd() {
        mHandler.removeCallbacks(mSendRunnable);
        mSending = false;
        stopAdvertising();
        return 0;
    }

    public int stopDeviceConfig() {
        boolean wasSending = mSending;
        stopSendCmd();
        if (wasSending && mCallback != null) {
            mCallback.onStopped();
        }
        return 0;
    }

    public synchronized boolean startBleReceiveService() {
        mHandler.removeCallbacks(mCloseRunnable);
        if (mScanCallback != null) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onScan(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult r : results) {
                    onScan(r);
                }
            }
        };
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        return true;
    }

    public synchronized boolean stopBleReceiveService() {
        mHandler.removeCallbacks(mCloseRunnable);
        if (mScanCallback == null) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
        mScanCallback = null;
        return true;
    }

    public void startCloseBLETimer() {
        mHandler.removeCallbacks(mCloseRunnable);
        mHandler.postDelayed(mCloseRunnable, 3000);
    }

    private void onScan(ScanResult result) {
        ScanRecord record = result == null ? null : result.getScanRecord();
        byte[] src = record == null ? null : record.getManufacturerSpecificData(COMPANY_ID);
        if (src == null) {
            return;
        }
        byte[] data = new byte[64];
        int len = BLEUtil.parse_ble_broadcast(src, src.length, data, mCallback);
        if (len < ANSWER_HEAD || mCallback == null) {
            return;
        }
        StringBuilder mac = new StringBuilder();
        for (int i = 4; i < 10; i++) {
            mac.append(String.format("%02x", data[i] & 0xFF));
        }
        StringBuilder token = new StringBuilder();
        for (byte b : Arrays.copyOfRange(data, ANSWER_HEAD, len)) {
            token.append(String.format("%02x", b & 0xFF));
        }
        mCallback.onConfigResult(new BLEConfigCallbackInfo((data[0] & 0xFF) | (data[1] & 0xFF) << 8, mac.toString(),
                data[2] & 0xFF, data[3], token.length() == 0 ? null : token.toString()));
    }
}
