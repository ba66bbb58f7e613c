package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IAllDeviceServiceCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(AllDeviceServiceInfo allDeviceServiceInfo) { return null; }
}
