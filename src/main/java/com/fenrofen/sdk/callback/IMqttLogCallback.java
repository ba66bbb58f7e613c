package com.fenrofen.sdk.callback;

public interface IMqttLogCallback {
    void connectFailed(String error, String message, int i);
    void connectSuccess(String str, int i);
    void connectionLost(String str, int i);
    void startConnect(String clientId, String token, int i);
}
