/*
 * Callback for BLE device scans: start outcome, each device found, and the final set.
 */
package com.fenrofen.sdk.ble;

import java.util.Set;

public interface DeviceScanCallback {

    void onScanStarted(boolean success);

    void scanning(FenrofenBleDevice bleDevice);

    void finish(Set<FenrofenBleDevice> devices);

    default void scanningAll(FenrofenBleDevice bleDevice) {

    }
}
