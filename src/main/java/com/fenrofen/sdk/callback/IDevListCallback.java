package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenDevice;

public interface IDevListCallback {
    void onError(int errorCode, String errorMsg);
    void onSuccess(FenrofenDevice device);
}
