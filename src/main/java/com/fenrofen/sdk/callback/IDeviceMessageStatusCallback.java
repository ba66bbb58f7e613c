package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceMessageStatus;
import java.util.List;

public interface IDeviceMessageStatusCallback {
    void onError(String str, String str1);
    void onSuccess(List<DeviceMessageStatus> list);
}
