package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface CheckVerification {
    void onError(int code, String msg);
    void onSuccess(String str);
}
