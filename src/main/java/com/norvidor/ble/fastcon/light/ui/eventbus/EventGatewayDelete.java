package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

/**
 * Carries the gateway that was deleted.
 */
public class EventGatewayDelete {
    public DeviceInfo mDevInfo;

    public EventGatewayDelete(DeviceInfo devInfo) {
        this.mDevInfo = devInfo;
    }
}
