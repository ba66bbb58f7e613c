/*
 * Callback pair reporting a device data request's outcome: an error code and message, or raw
 * bytes.
 */
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceDataListener {
    public void onFailed(int errorCode, String errorMessage);

    public void onSuccess(byte[] data);
}
