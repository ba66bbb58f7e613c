package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IPushStatusCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(int i) { return null; }
}
