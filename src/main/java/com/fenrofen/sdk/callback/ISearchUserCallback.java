package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ISearchUserCallback {
    String onError(int i, String str);
    Bitmap onSuccess(ShareUserInfo shareUserInfo);
}
