package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IValidateCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(int i) { return null; }
}
