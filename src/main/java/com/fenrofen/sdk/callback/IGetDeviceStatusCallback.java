/*
 * Reports a device status as an int, or an error code and message.
 */
package com.fenrofen.sdk.callback;

public interface IGetDeviceStatusCallback {
    void onSuccess(int status);

    void onFailed(int error, String err);
}
