package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface INVRAddCallback {
    void onError(int i, String str);
    void onSuccess(NvrAddInfo nvrAddInfo);
}
