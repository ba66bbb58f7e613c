package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.UserInfo;

public interface IRegisterCallback {
    void onError(int i, String str);
    void onSuccess(UserInfo userInfo);
}
