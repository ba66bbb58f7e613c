package com.fenrofen.sdk;

public class RemainGrainNotifyTaskCallback {
    public RemainGrainNotifyTaskCallback(SetRemainGrainDetectNotifyCallback setRemainGrainDetectNotifyCallback) {}
}
