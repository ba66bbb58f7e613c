/*
 * Keeps one device's connection state in memory: the scanned BLE device, token, connection flag,
 * MTU size, mode and last fragment index.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.data.BleDevice;

//设备的当前连接状态,只存在内存
public final class BleConnectParam {
    //当前设备
    public BleDevice bleDevice;
    public String token;
    public boolean connected;
    public int mtuSize = 20;
    public int mode;

    //最近一段的序号,初始-1
    public int lastIndex = -1;

    public FenrofenBleDevice fenrofenDevice;
}
