package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.SDCardInfo;

public interface ISDCardInfoCallback {
    void onFailed(int error, String errorCode);
    void onSuccess(SDCardInfo cardInfo);
}
