package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IOnlineHelpCallback {
    void onError(int i, String str);
    void onSuccess(String url, String type);
}
