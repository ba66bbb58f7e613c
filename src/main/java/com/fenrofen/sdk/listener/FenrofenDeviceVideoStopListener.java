package com.fenrofen.sdk.listener;

public interface FenrofenDeviceVideoStopListener {
    void onVideoClosed(int code);
}
