package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IDealSystemCallback {
    void onError(int i, String str);
    void onSuccess(long j);
}
