package com.fenrofen.sdk.listener;

public interface FenrofenDeviceTalkVolumeListener {
    void onFailed(String msg);
    void onTalkVolume(int vol);
}
