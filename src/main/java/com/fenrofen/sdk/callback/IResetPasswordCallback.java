package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.UserInfo;

public interface IResetPasswordCallback {
    void onError(int i, String str);
    void onSuccess(Object obj);
    void onSuccess(UserInfo userInfo);
}
