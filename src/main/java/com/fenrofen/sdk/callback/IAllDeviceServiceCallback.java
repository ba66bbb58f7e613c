package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IAllDeviceServiceCallback {
    String onError(int i, String str);
    Bitmap onSuccess(AllDeviceServiceInfo allDeviceServiceInfo);
}
