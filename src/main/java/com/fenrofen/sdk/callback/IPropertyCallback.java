package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.IotPropertyInfo;

public interface IPropertyCallback {
    void onError(int i, String str);
    void onSuccess(IotPropertyInfo iotPropertyInfo);
}
