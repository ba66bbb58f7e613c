package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CloudPackageInfo;

public interface ICloudPackageCallback {
    void onError(int i, String str);
    void onSuccess(CloudPackageInfo cloudPackageInfo);
}
