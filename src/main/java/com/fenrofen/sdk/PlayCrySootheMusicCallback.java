package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;

public class PlayCrySootheMusicCallback {
    public PlayCrySootheMusicCallback(String str, IControlMusicCallback iControlMusicCallback) {}
}
