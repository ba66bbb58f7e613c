package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;

public class PauseMusicCallback {
    public PauseMusicCallback(String str, IControlMusicCallback iControlMusicCallback) {}
}
