package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IValidateCallback {
    void onError(int i, String str);
    void onSuccess(int i);
}
