package com.fenrofen.sdk.callback;

public interface IControlMusicCallback {
    String onFailed(int i, String str);
    int onSuccess(String str);
}
