package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CameraInfo;
import java.util.ArrayList;

public class IDeviceAlarmMessagesCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<DeviceAlarmMessage> arrayList, CameraInfo cameraInfo) { return null; }
}
