package com.fenrofen.sdk;

public interface ErrorCallback {
    void onFailure(String error);
}
