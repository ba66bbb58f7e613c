package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class ICloudServiceCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(CloudServiceInfo cloudServiceInfo) { return null; }
}
