package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IRemoveBindDeviceCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(String[] strings) { return null; }
}
