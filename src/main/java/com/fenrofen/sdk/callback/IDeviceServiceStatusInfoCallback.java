/*
 * Reports per-service status entries and whether cloud service may be disabled, or an error code
 * and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceServiceStatusInfo;

import java.util.List;

public interface IDeviceServiceStatusInfoCallback {
    void onSuccess(List<DeviceServiceStatusInfo> serviceStatusInfoList, boolean canDisableCloudService);

    void onError(int errorCode, String err);
}
