package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IThitdLoginStatusCallback {
    String onError(int i, String str);
    Bitmap onSuccess(ThirdLoginStatus thirdLoginStatus);
}
