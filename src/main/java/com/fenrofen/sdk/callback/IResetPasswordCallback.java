package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.UserInfo;

public class IResetPasswordCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(Object obj) { return null; }
    public Bitmap onSuccess(UserInfo userInfo) { return null; }
}
