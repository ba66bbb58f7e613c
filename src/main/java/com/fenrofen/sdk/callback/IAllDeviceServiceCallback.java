package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.AllDeviceServiceInfo;

public interface IAllDeviceServiceCallback {
    void onError(int i, String str);
    void onSuccess(AllDeviceServiceInfo allDeviceServiceInfo);
}
