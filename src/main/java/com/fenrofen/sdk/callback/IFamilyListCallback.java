package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IFamilyListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(Object obj) { return null; }
}
