package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceMessageStatus;
import java.util.List;

public interface IDeviceMessageStatusCallback {
    void onError(int i, String str);
    void onSuccess(List<DeviceMessageStatus> list);
}
