package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IDealSystemCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(long j) { return null; }
}
