package com.fenrofen.sdk;

public class ParamsRequestCallback {
    public int callback;
}
