package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IThitdLoginStatusCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ThirdLoginStatus thirdLoginStatus) { return null; }
}
