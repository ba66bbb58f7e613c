package com.fenrofen.sdk;

public class OnvifIpErrorForwarder {
    public OnvifIpErrorForwarder(OnvifIpConfigCallback onvifIpConfigCallback) {}
}
