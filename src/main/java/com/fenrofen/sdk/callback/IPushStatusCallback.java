package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IPushStatusCallback {
    void onError(int i, String str);
    void onSuccess(int i);
}
