package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IRemoveBindDeviceCallback {
    void onError(int i, String str);
    void onSuccess(String[] strings);
}
