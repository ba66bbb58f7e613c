package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ICloudServiceCallback {
    String onError(int i, String str);
    Bitmap onSuccess(CloudServiceInfo cloudServiceInfo);
}
