package com.fenrofen.sdk.callback;

public interface IControlMusicCallback {
    void onFailed(int i, String str);
    void onSuccess(String str);
}
