package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface INVRAddCallback {
    String onError(int i, String str);
    Bitmap onSuccess(NvrAddInfo nvrAddInfo);
}
