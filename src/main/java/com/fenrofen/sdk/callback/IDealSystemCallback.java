package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IDealSystemCallback {
    String onError(int i, String str);
    Bitmap onSuccess(long j);
}
