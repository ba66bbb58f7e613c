package com.fenrofen.sdk;

public class ErrorCallbackHolderC6 {
    public int callback;
}
