package com.fenrofen.sdk.callback;

public interface IGetTokenCallback {
    void onError(int errorCode, String errorMsg);
    void onSuccess(String token, int network, int cameraConn);
}
