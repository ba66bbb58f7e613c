package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IAdvertMark {
    String onError(int i, String str);
    Bitmap onSuccess(String str);
}
