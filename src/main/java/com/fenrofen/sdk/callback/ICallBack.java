package com.fenrofen.sdk.callback;

/** Base of the SDK's result callbacks: failures arrive here. */
public interface ICallBack {
    void onError(int code, String msg);
}
