package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IOnlineHelpCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(String str, String str1) { return null; }
}
