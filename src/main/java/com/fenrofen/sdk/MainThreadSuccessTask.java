package com.fenrofen.sdk;

public class MainThreadSuccessTask {
    public MainThreadSuccessTask(MainThreadListenerAdapter mainThreadListenerAdapter, String str) {}
}
