package com.fenrofen.sdk;

import android.graphics.Bitmap;

public class RgbLightCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(String str) { return null; }
}
