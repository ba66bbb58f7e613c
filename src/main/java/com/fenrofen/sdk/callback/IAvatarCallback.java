package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IAvatarCallback {
    void onError(int i, String str);
    void onSuccess(String str);
}
