package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.UserInfo;

public class IRegisterCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(UserInfo userInfo) { return null; }
}
