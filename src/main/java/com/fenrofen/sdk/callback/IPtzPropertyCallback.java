package com.fenrofen.sdk.callback;

public interface IPtzPropertyCallback {
    String onError(int i, String str);
    String onSuccess(PtzDTO ptzDTO);
}
