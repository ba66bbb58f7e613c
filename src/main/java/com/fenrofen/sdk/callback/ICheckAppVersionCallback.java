package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class ICheckAppVersionCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(VersionInfo versionInfo) { return null; }
}
