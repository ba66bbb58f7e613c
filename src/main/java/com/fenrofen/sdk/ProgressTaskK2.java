package com.fenrofen.sdk;

public class ProgressTaskK2 {
    public int callback;
}
