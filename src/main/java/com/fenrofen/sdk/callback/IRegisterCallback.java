package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.UserInfo;

public interface IRegisterCallback {
    String onError(int i, String str);
    Bitmap onSuccess(UserInfo userInfo);
}
