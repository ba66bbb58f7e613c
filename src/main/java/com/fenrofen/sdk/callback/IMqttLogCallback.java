package com.fenrofen.sdk.callback;

public interface IMqttLogCallback {
    void connectFailed(String str, String str1, int i);
    void connectSuccess(String str, int i);
    void connectionLost(String str, int i);
    void startConnect(String str, String str1, int i);
}
