package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;

public class PlayPreviousMusicCallback {
    public PlayPreviousMusicCallback(String str, IControlMusicCallback iControlMusicCallback) {}
}
