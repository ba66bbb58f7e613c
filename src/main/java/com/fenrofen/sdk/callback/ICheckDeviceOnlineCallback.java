package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class ICheckDeviceOnlineCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(String str, boolean z) { return null; }
}
