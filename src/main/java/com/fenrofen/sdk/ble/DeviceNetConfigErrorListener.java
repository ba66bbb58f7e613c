/*
 * Receives a network-config error code and its message.
 */
package com.fenrofen.sdk.ble;

public interface DeviceNetConfigErrorListener {
    void onError(int code, String msg);
}
