package com.fenrofen.sdk.callback;

public interface IRedirectCallback {
    void onError(int resultCode, String errorMessage);
    void onSuccess();
}
