package com.fenrofen.sdk.callback;

public interface IGetMusicVolumeCallback {
    void onFailed(int i, String str);
    void onSuccess(int i);
}
