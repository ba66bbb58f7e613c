package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IOnlineHelpCallback {
    String onError(int i, String str);
    Bitmap onSuccess(String str, String str1);
}
