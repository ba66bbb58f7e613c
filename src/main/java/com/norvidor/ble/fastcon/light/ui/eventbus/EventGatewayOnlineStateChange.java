package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

/**
 * A gateway's online state as last queried.
 */
public class EventGatewayOnlineStateChange {
    public DeviceInfo mDevInfo;
    public int state;

    public EventGatewayOnlineStateChange(DeviceInfo devInfo, int state) {
        this.mDevInfo = devInfo;
        this.state = state;
    }
}
