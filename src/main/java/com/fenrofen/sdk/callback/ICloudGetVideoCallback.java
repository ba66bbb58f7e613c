package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ICloudGetVideoCallback {
    void onError(int i, String str);
    void onSuccess(String videoInfo, String startTime, String endTime);
}
