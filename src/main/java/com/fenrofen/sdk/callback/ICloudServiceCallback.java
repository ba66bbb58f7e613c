package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CloudServiceInfo;

public interface ICloudServiceCallback {
    void onError(int i, String str);
    void onSuccess(CloudServiceInfo cloudServiceInfo);
}
