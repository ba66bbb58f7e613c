package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class INVRAddCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(NvrAddInfo nvrAddInfo) { return null; }
}
