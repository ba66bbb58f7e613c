/*
 * Maps FastBle connection events onto FenrofenBleCommon. Failures and disconnects are passed
 * straight through, and a successful connect stores the device and then starts the token step.
 */
package com.fenrofen.sdk.ble;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.fenrofen.sdk.utils.Logger;

/**
 * GATT 连接回调适配器 <br>
 * 处理 BLE 连接状态变化和连接设备注册 <br>
 */
public final class GattCallbackAdapter extends BleGattCallback {

    public final FenrofenBleCommon common;

    public GattCallbackAdapter(FenrofenBleCommon common) {
        this.common = common;
    }

    @Override
    public void onStartConnect() {
        Logger.i("ble-log", "onStartConnect");
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        common.connectFail(exception.getDescription());
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        // The device must be stored before getDeviceToken, because TokenResultCallback returns
        // early while mState.bleDevice is null.
        common.mState.bleDevice = bleDevice;
        common.getDeviceToken();
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        // Active and passive disconnects take the same path.
        common.disconnect();
    }
}
