package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;

public class PauseCrySootheMusicCallback {
    public PauseCrySootheMusicCallback(String str, IControlMusicCallback iControlMusicCallback) {}
}
