package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IPayCallback {
    String onError(int i, String str);
    Bitmap onSuccess(OrderInfo orderInfo);
}
