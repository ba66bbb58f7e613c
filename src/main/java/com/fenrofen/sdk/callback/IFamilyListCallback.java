package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IFamilyListCallback {
    String onError(int i, String str);
    Bitmap onSuccess(Object obj);
}
