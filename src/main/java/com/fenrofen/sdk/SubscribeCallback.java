package com.fenrofen.sdk;

public class SubscribeCallback {
}
