package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.UserInfo;

public interface IResetPasswordCallback {
    String onError(int i, String str);
    Bitmap onSuccess(Object obj);
    Bitmap onSuccess(UserInfo userInfo);
}
