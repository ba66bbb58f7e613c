package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IPropertyCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(IotPropertyInfo iotPropertyInfo) { return null; }
}
