package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ICheckAppVersionCallback {
    String onError(int i, String str);
    Bitmap onSuccess(VersionInfo versionInfo);
}
