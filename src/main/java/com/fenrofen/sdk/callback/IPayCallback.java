package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IPayCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(OrderInfo orderInfo) { return null; }
}
