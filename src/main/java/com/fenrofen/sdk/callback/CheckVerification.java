package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class CheckVerification {
    public String onError(int i, String str) { return null; }
    public Bitmap onSuccess(String str) { return null; }
}
