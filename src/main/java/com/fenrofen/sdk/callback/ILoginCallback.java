package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.UserInfo;

public interface ILoginCallback {
    void onError(int code, String message);
    void onSuccess(UserInfo userInfo);
}
