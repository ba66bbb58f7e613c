package com.fenrofen.sdk.ble;

import java.util.Set;

/**
 * Filters scan results through DeviceNetConfigBle before they reach the user's scan callback.
 */
public final class NetConfigScanCallback implements DeviceScanCallback {
    public final DeviceNetConfigBle netConfig;

    public NetConfigScanCallback(DeviceNetConfigBle netConfig) {
        this.netConfig = netConfig;
    }

    @Override
    public final void finish(Set deviceSet) {
        // filter drops the devices whose advertisement shows an owner or no Bluetooth adding, and always returns true.
        if (netConfig.filter(deviceSet)) {
            if (netConfig.mDeviceScanCallback != null) {
                netConfig.mDeviceScanCallback.finish(deviceSet);
            }
        }
    }

    @Override
    public final void onScanStarted(boolean success) {
        if (netConfig.mDeviceScanCallback != null) {
            netConfig.mDeviceScanCallback.onScanStarted(success);
        }
    }

    @Override
    public final void scanning(FenrofenBleDevice device) {
        // A device is passed on unless its advertisement shows an owner or no Bluetooth adding.
        if (netConfig.filter(device)) {
            if (netConfig.mDeviceScanCallback != null) {
                netConfig.mDeviceScanCallback.scanning(device);
            }
        }
    }

    @Override
    public final void scanningAll(FenrofenBleDevice device) {
        if (netConfig.mDeviceScanCallback != null) {
            netConfig.mDeviceScanCallback.scanningAll(device);
        }
    }
}
