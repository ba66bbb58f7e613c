package com.fenrofen.sdk;

public class VideoPasswordRequest {
    public int callback;
}
