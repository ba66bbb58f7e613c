package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.List;

public interface ICloudDeviceIdListCallback {
    void onError(int i, String str);
    void onSuccess(List list);
}
