package com.fenrofen.sdk;

public class SleepDetEnableFailureAdapter {
    public SleepDetEnableFailureAdapter(SleepRemindCallback sleepRemindCallback) {}
}
