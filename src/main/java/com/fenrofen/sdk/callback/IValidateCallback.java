package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IValidateCallback {
    String onError(int i, String str);
    Bitmap onSuccess(int i);
}
