package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IAvatarCallback {
    String onError(int i, String str);
    Bitmap onSuccess(String str);
}
