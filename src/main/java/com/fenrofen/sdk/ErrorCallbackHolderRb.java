package com.fenrofen.sdk;

public class ErrorCallbackHolderRb {
    public int callback;
}
