package com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble.Logger;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.fundation.OtaSetting;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.fundation.StatusCode;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * A light in type 0919 OTA mode. Connection state is reported once its services are known. The image goes to
 * characteristic 0xFE01 of service 0xFE00 as [index u16 LE][data] packets written one at a time; the closing
 * packet [0xFFFF][crc32 u32 LE] is answered on notify characteristic 0xFE02 with one status byte (0 = ok).
 */
@SuppressLint("MissingPermission")
public class Device {
    private static final UUID SERVICE = UUID.fromString("0000fe00-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fe02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_DATA = 16, TIMEOUT_MS = 5000;

    public interface DeviceStateCallback {
        void onConnectionStateChange(Device device, int state);

        void onOtaStateChanged(Device device, StatusCode code);

        void onOtaProgressUpdate(int progress);
    }

    private final Context mContext;
    private DeviceStateCallback mCallback;
    private volatile BluetoothGatt mGatt;
    private volatile boolean mRunning;
    private final LinkedBlockingQueue<Integer> mWrites = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<byte[]> mNotifies = new LinkedBlockingQueue<>();

    public Device(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setDeviceStateCallback(DeviceStateCallback callback) {
        mCallback = callback;
    }

    public void connect(BluetoothDevice device) {
        device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public List<BluetoothGattService> getServices() {
        BluetoothGatt gatt = mGatt;
        return gatt == null ? Collections.<BluetoothGattService>emptyList() : gatt.getServices();
    }

    public void startOta(final OtaSetting setting) {
        if (mRunning || mGatt == null) return;
        mRunning = true;
        new Thread(() -> {
            StatusCode code = run(setting.getFirmwareData());
            mRunning = false;
            if (mCallback != null) mCallback.onOtaStateChanged(this, code);
        }, "Ota0919").start();
    }

    /** Ends a running session; disconnect also drops the link. */
    public void stopOta(boolean disconnect) {
        mRunning = false;
        BluetoothGatt gatt = mGatt;
        if (disconnect && gatt != null) gatt.disconnect();
    }

    private StatusCode run(byte[] fw) {
        BluetoothGatt gatt = mGatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(WRITE);
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY);
        if (write == null || notify == null || fw == null) return StatusCode.FAILED;
        mWrites.clear();
        mNotifies.clear();
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
        if (cccd != null) {
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(cccd) || !awaitWrite()) return StatusCode.FAILED;
        }
        int packets = (fw.length + PACKET_DATA - 1) / PACKET_DATA;
        int last = -1;
        for (int i = 0; i < packets; i++) {
            if (!mRunning) return StatusCode.STOPPED;
            int len = Math.min(PACKET_DATA, fw.length - i * PACKET_DATA);
            byte[] p = new byte[2 + len];
            p[0] = (byte) i;
            p[1] = (byte) (i >> 8);
            System.arraycopy(fw, i * PACKET_DATA, p, 2, len);
            if (!writePacket(gatt, write, p)) return StatusCode.FAILED;
            int percent = (i + 1) * 100 / packets;
            if (percent != last && mCallback != null) mCallback.onOtaProgressUpdate(last = percent);
        }
        CRC32 crc = new CRC32();
        crc.update(fw);
        long c = crc.getValue();
        if (!writePacket(gatt, write, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) c, (byte) (c >> 8), (byte) (c >> 16), (byte) (c >> 24)}))
            return StatusCode.FAILED;
        try {
            byte[] answer = mNotifies.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return answer != null && answer.length > 0 && answer[0] == 0 ? StatusCode.SUCCESS : StatusCode.FAILED;
        } catch (InterruptedException e) {
            return StatusCode.STOPPED;
        }
    }

    private boolean writePacket(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
        ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        ch.setValue(value);
        return gatt.writeCharacteristic(ch) && awaitWrite();
    }

    private boolean awaitWrite() {
        try {
            Integer status = mWrites.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return status != null && status == BluetoothGatt.GATT_SUCCESS;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.i(Logger.BLE_TAG, "0919 state " + newState + ", status " + status);
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                mGatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                mRunning = false;
                mGatt = null;
                gatt.close();
                if (mCallback != null) mCallback.onConnectionStateChange(Device.this, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (mCallback != null) mCallback.onConnectionStateChange(Device.this, BluetoothGatt.STATE_CONNECTED);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mWrites.offer(status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mWrites.offer(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (NOTIFY.equals(characteristic.getUuid()) && characteristic.getValue() != null) mNotifies.offer(characteristic.getValue());
        }
    };
}
