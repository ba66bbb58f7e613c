package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;

public class PlayMusicCallback {
    public PlayMusicCallback(String str, IControlMusicCallback iControlMusicCallback) {}
}
