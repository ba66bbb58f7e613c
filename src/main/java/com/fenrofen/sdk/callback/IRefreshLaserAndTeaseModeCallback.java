/*
 * Reports online status and battery level as ints, or an error code and message.
 */
package com.fenrofen.sdk.callback;

/**
 * 配对视频设备激光和逗宠模式
 */
public interface IRefreshLaserAndTeaseModeCallback {
    void onSuccess(int onlineStatus, int batteryLevel);

    void onFailed(int error, String err);
}
