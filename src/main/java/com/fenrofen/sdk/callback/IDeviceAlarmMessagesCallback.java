package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CameraInfo;
import java.util.ArrayList;

public interface IDeviceAlarmMessagesCallback {
    String onError(int i, String str);
    Bitmap onSuccess(ArrayList<DeviceAlarmMessage> arrayList, CameraInfo cameraInfo);
}
