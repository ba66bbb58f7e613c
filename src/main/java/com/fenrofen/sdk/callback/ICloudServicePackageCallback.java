package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CloudServicePackage;
import java.util.List;

public interface ICloudServicePackageCallback {
    void onError(int i, String str);
    void onSuccess(List<CloudServicePackage> list);
}
