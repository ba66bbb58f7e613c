package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IShareForDevCallback {
    void onError(int i, String str);
    void onSuccess(String userIds, String deviceId);
}
