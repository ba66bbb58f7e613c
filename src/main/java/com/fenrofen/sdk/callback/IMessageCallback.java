package com.fenrofen.sdk.callback;

public interface IMessageCallback {
    void messageArrived(String message);
}
