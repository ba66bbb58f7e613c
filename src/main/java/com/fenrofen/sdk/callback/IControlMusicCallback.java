package com.fenrofen.sdk.callback;

public class IControlMusicCallback {
    public String onFailed(int i, String str) { return null; }
    public int onSuccess(String str) { return 0; }
}
