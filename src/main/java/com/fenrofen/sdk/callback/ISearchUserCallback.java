package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class ISearchUserCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ShareUserInfo shareUserInfo) { return null; }
}
