package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public class PlayerListenerAdapter2 {
    public PlayerListenerAdapter2(FenrofenDeviceListener fenrofenDeviceListener) {}
}
