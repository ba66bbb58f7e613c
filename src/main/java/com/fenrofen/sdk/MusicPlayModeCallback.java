package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;

public class MusicPlayModeCallback {
    public MusicPlayModeCallback(IControlMusicCallback iControlMusicCallback) {}
}
