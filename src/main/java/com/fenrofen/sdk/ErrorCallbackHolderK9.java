package com.fenrofen.sdk;

public class ErrorCallbackHolderK9 {
    public int callback;
}
