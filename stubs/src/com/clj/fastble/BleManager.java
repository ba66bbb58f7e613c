// Stand-in for the FastBle library (not served): scan, connect, notify, write and MTU over Android's
// own BluetoothLeScanner / BluetoothGatt (Robolectric's Bluetooth shadows on the host). Results are
// delivered on the main thread, as the library does.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"MissingPermission", "deprecation"})
public class BleManager {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private long connectOverTime = 10000;
    private int reConnectCount;
    private boolean log;

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback leScanCallback;
    private BleScanCallback scanCallback;
    private final LinkedHashMap<String, BleDevice> found = new LinkedHashMap<>();
    private final Runnable scanTimeout = this::cancelScan;
    private final Map<String, Link> links = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        BluetoothManager bm = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bm != null ? bm.getAdapter() : null;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleManager setConnectOverTime(long ms) {
        connectOverTime = ms <= 0 ? 100 : ms;
        return this;
    }

    public BleManager setReConnectCount(int count) {
        reConnectCount = Math.max(0, count);
        return this;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) adapter.enable();
    }

    public void disableBluetooth() {
        if (adapter != null && adapter.isEnabled()) adapter.disable();
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public void scan(BleScanCallback callback) {
        if (callback == null) throw new IllegalArgumentException("BleScanCallback can not be Null!");
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        found.clear();
        scanCallback = callback;
        scanState = BleScanState.STATE_SCANNING;
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult r) {
                main.post(() -> onFound(this, r));
            }

            @Override
            public void onScanFailed(int errorCode) {
                main.post(() -> {
                    if (leScanCallback == this) cancelScan();
                });
            }
        };
        scanner.startScan(leScanCallback);
        callback.onScanStarted(true);
        if (scanRule.getScanTimeOut() > 0) main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void onFound(ScanCallback from, ScanResult r) {
        if (from != leScanCallback || scanState != BleScanState.STATE_SCANNING) return;
        BleDevice d = new BleDevice(r.getDevice(), r.getRssi(), r.getScanRecord() == null ? null : r.getScanRecord().getBytes());
        if (!found.containsKey(d.getMac())) {
            found.put(d.getMac(), d);
            if (log) Log.i("FastBle", "found " + d);
            scanCallback.onScanning(d);
        }
    }

    public void cancelScan() {
        if (scanState != BleScanState.STATE_SCANNING) return;
        main.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(leScanCallback);
        leScanCallback = null;
        scanState = BleScanState.STATE_IDLE;
        BleScanCallback cb = scanCallback;
        scanCallback = null;
        cb.onScanFinished(new ArrayList<>(found.values()));
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (callback == null) throw new IllegalArgumentException("BleGattCallback can not be Null!");
        if (!isBlueEnable() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onConnectFail(null, new OtherException(isBlueEnable() ? "bad mac " + mac : "Bluetooth not enable!"));
            return null;
        }
        Link old = links.remove(mac);
        if (old != null) old.close();
        Link link = new Link(new BleDevice(adapter.getRemoteDevice(mac), 0, null), callback);
        links.put(mac, link);
        callback.onStartConnect();
        link.start();
        return link.gatt;
    }

    public boolean isConnected(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link != null && link.connected;
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Link link = connected(device);
        if (link == null) {
            callback.onSetMTUFailure(new OtherException("This device not connect!"));
        } else if (mtu > 512 || mtu < 23) {
            callback.onSetMTUFailure(new OtherException("requiredMtu should be between 23 and 512"));
        } else {
            link.mtuCallback = callback;
            if (!link.gatt.requestMtu(mtu)) {
                link.mtuCallback = null;
                callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
            }
        }
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Link link = connected(device);
        BluetoothGattCharacteristic ch = link == null ? null : link.find(serviceUuid, notifyUuid);
        if (ch == null) {
            callback.onNotifyFailure(new OtherException(link == null ? "This device not connect!" : "this characteristic not support notify!"));
            return;
        }
        BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
        if (!link.gatt.setCharacteristicNotification(ch, true) || cccd == null) {
            callback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
            return;
        }
        link.notify.put(ch.getUuid(), callback);
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(cccd)) {
            link.notify.remove(ch.getUuid());
            callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail"));
        }
    }

    /** Writes data in one go (the split flag's chunking is not used by the app). */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split, BleWriteCallback callback) {
        Link link = connected(device);
        BluetoothGattCharacteristic ch = link == null ? null : link.find(serviceUuid, writeUuid);
        if (data == null) {
            callback.onWriteFailure(new OtherException("data is Null!"));
        } else if (ch == null) {
            callback.onWriteFailure(new OtherException(link == null ? "This device not connect!" : "this characteristic not support write!"));
        } else {
            link.write.put(ch.getUuid(), callback);
            link.written.put(ch.getUuid(), data.clone());
            ch.setValue(data);
            if (!link.gatt.writeCharacteristic(ch)) {
                link.write.remove(ch.getUuid());
                callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
            }
        }
    }

    public void destroy() {
        cancelScan();
        for (Link link : new ArrayList<>(links.values())) link.close();
        links.clear();
    }

    private Link connected(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link != null && link.connected ? link : null;
    }

    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notify = new HashMap<>();
        final Map<UUID, BleWriteCallback> write = new HashMap<>();
        final Map<UUID, byte[]> written = new HashMap<>();
        BleMtuChangedCallback mtuCallback;
        BluetoothGatt gatt;
        int retriesLeft = reConnectCount;
        boolean connected, closed;
        final Runnable timeout = () -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void start() {
            main.postDelayed(timeout, connectOverTime);
            BluetoothDevice d = device.getDevice();
            gatt = d.connectGatt(context, scanRule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) fail(new OtherException("connectGatt returned null"));
        }

        BluetoothGattCharacteristic find(String service, String characteristic) {
            BluetoothGattService s = gatt.getService(UUID.fromString(service));
            return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
        }

        void fail(BleException e) {
            main.removeCallbacks(timeout);
            if (connected || closed) return;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            if (retriesLeft-- > 0) {
                if (log) Log.i("FastBle", "reconnect " + device.getMac() + ", left " + retriesLeft);
                start();
            } else {
                closed = true;
                if (links.get(device.getMac()) == this) links.remove(device.getMac());
                callback.onConnectFail(device, e);
            }
        }

        void close() {
            closed = true;
            main.removeCallbacks(timeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (closed || g != gatt) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!connected && !g.discoverServices()) fail(new OtherException("discoverServices fail"));
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        closed = true;
                        if (links.get(device.getMac()) == this) links.remove(device.getMac());
                        g.close();
                        callback.onDisConnected(false, device, g, status); // the app never disconnects on its own
                    } else {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (closed || g != gatt || connected) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    main.removeCallbacks(timeout);
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                } else {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            byte[] value = ch.getValue() == null ? new byte[0] : ch.getValue().clone();
            UUID id = ch.getUuid();
            main.post(() -> {
                BleNotifyCallback cb = notify.get(id);
                if (cb != null) cb.onCharacteristicChanged(value);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (!CCCD.equals(d.getUuid())) return;
            UUID id = d.getCharacteristic().getUuid();
            main.post(() -> {
                BleNotifyCallback cb = notify.get(id);
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onNotifySuccess();
                } else {
                    notify.remove(id);
                    cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            UUID id = ch.getUuid();
            main.post(() -> {
                BleWriteCallback cb = write.remove(id);
                byte[] data = written.remove(id);
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onWriteSuccess(1, 1, data);
                else cb.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status));
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> {
                BleMtuChangedCallback cb = mtuCallback;
                mtuCallback = null;
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onMtuChanged(mtu);
                else cb.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status));
            });
        }
    }
}
