/*
 * Empty marker type shared by BLE data listeners such as the dp upload listener.
 */
package com.fenrofen.sdk.ble.callback;

public interface FenrofenBleCommonDataListener {
}
