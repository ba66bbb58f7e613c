package com.fenrofen.sdk;

public class AlarmCallbackHolder {
    public int callback;
}
