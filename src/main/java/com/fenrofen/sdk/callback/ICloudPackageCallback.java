package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ICloudPackageCallback {
    String onError(int i, String str);
    Bitmap onSuccess(CloudPackageInfo cloudPackageInfo);
}
