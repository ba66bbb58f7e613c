package com.fenrofen.sdk.listener;

public interface FenrofenDeviceVideoSeekListener {
    void onVideoSeek();
}
