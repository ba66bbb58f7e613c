package com.fenrofen.sdk.callback;

public class IMqttLogCallback {
    public void connectFailed(String str, String str1, int i) {}
    public void connectSuccess(String str, int i) {}
    public void connectionLost(String str, int i) {}
    public String startConnect(String str, String str1, int i) { return null; }
}
