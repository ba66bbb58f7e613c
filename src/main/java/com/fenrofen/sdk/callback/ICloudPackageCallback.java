package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class ICloudPackageCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(CloudPackageInfo cloudPackageInfo) { return null; }
}
