package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class DownloadPlaybackListenerB {
    public ISetDeviceParamsCallback callback;
    public String listener;
}
