package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IShareForDevCallback {
    String onError(int i, String str);
    Bitmap onSuccess(String str, String str1);
}
