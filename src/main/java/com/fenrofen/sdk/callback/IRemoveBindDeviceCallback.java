package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IRemoveBindDeviceCallback {
    String onError(int i, String str);
    Bitmap onSuccess(String[] strings);
}
