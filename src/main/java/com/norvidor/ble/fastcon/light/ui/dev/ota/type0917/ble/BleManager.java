package com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.UUID;

/**
 * GATT link to a light in OTA (type 0917) mode: OTA service 0xFF00 with the write characteristic 0xFF01 and the
 * notify characteristic 0xFF02, whose notifications go to the DataListener (BleOTA).
 */
public class BleManager extends no.nordicsemi.android.ble.BleManager {
    static final UUID OTA_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    static final UUID OTA_WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    static final UUID OTA_NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic mWrite, mNotify;
    private int mMtu = 23;
    private String mDeviceMac;
    private DataListener mListener;

    public interface DataListener {
        void onData(byte[] value);
    }

    public BleManager(Context context) {
        super(context);
    }

    /** ATT MTU the packets are sized for (payload per write = mtu - 3). */
    public void setMTU(int mtu) {
        mMtu = mtu;
    }

    public int getMTU() {
        return mMtu;
    }

    public void setDeviceMac(String mac) {
        mDeviceMac = mac;
    }

    public String getDeviceMac() {
        return mDeviceMac;
    }

    void setDataListener(DataListener listener) {
        mListener = listener;
    }

    /** Queues one write with response; false if the OTA characteristic is not there. */
    boolean send(byte[] data, Runnable onFail) {
        BluetoothGattCharacteristic write = mWrite;
        if (write == null || !isConnected()) return false;
        writeCharacteristic(write, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                .fail((device, status) -> onFail.run())
                .enqueue();
        return true;
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(OTA_SERVICE);
        if (service == null) return false;
        mWrite = service.getCharacteristic(OTA_WRITE);
        mNotify = service.getCharacteristic(OTA_NOTIFY);
        return mWrite != null && mNotify != null;
    }

    @Override
    protected void initialize() {
        setNotificationCallback(mNotify).with((device, data) -> {
            DataListener l = mListener;
            if (l != null && data.getValue() != null) l.onData(data.getValue());
        });
        enableNotifications(mNotify).enqueue();
    }

    @Override
    protected void onServicesInvalidated() {
        mWrite = null;
        mNotify = null;
    }
}
