package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

/**
 * Device data changed. mDevInfo is the changed device, or null when several changed.
 * needUpload asks for a cloud upload of the family data, needUpdatePush for a push-rule refresh.
 */
public class EventDevChange {
    public DeviceInfo mDevInfo;
    public boolean needUpload = true;
    public boolean needUpdatePush = true;

    public EventDevChange(DeviceInfo devInfo) {
        this.mDevInfo = devInfo;
    }

    public EventDevChange(DeviceInfo devInfo, boolean needUpload) {
        this.mDevInfo = devInfo;
        this.needUpload = needUpload;
    }

    public EventDevChange(DeviceInfo devInfo, boolean needUpload, boolean needUpdatePush) {
        this.mDevInfo = devInfo;
        this.needUpload = needUpload;
        this.needUpdatePush = needUpdatePush;
    }
}
