package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;

public class PlayNextMusicCallback {
    public PlayNextMusicCallback(String str, IControlMusicCallback iControlMusicCallback) {}
}
