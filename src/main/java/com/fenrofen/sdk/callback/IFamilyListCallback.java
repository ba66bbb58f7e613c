package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IFamilyListCallback {
    void onError(int i, String str);
    void onSuccess(Object obj);
}
