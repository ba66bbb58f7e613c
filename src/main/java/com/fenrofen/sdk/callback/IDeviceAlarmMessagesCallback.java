package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import java.util.ArrayList;

public interface IDeviceAlarmMessagesCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<DeviceAlarmMessage> arrayList, CameraInfo cameraInfo);
}
