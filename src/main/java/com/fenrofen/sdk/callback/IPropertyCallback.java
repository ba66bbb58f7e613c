package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IPropertyCallback {
    String onError(int i, String str);
    Bitmap onSuccess(IotPropertyInfo iotPropertyInfo);
}
