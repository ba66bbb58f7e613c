package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ThirdLoginStatus;

public interface IThitdLoginStatusCallback {
    void onError(int i, String str);
    void onSuccess(ThirdLoginStatus thirdLoginStatus);
}
