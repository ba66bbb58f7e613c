package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ShareUserInfo;

public interface ISearchUserCallback {
    void onError(int i, String str);
    void onSuccess(ShareUserInfo shareUserInfo);
}
