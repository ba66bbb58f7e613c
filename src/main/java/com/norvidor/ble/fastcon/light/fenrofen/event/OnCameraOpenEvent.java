/*
 * Holds one DeviceInfo, set by the constructor and kept in a public, mutable field.
 */
package com.norvidor.ble.fastcon.light.fenrofen.event;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

/**
 * 摄像头打开事件通知事件
 */
public class OnCameraOpenEvent {
    public DeviceInfo deviceInfo;

    public OnCameraOpenEvent(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
