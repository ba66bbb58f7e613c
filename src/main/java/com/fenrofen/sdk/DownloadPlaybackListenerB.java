package com.fenrofen.sdk;

public class DownloadPlaybackListenerB {
    public int callback;
    public String listener;
}
