package com.fenrofen.sdk.callback;

public interface IGetMusicVolumeCallback {
    String onFailed(int i, String str);
    int onSuccess(int i);
}
