package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IPushStatusCallback {
    String onError(int i, String str);
    Bitmap onSuccess(int i);
}
