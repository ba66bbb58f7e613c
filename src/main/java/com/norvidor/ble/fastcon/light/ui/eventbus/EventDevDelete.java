package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the devices that were deleted.
 */
public class EventDevDelete {
    public List<DeviceInfo> devList;

    public EventDevDelete(DeviceInfo dev) {
        devList = new ArrayList<>();
        if (dev != null) {
            devList.add(dev);
        }
    }

    public EventDevDelete(List<DeviceInfo> devList) {
        this.devList = devList;
    }
}
