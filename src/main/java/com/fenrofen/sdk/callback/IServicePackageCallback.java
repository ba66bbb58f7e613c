package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IServicePackageCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ServicePackageInfo servicePackageInfo) { return null; }
}
