package com.fenrofen.sdk;

public interface SubscribeCallback {
}
