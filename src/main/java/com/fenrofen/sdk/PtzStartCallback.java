package com.fenrofen.sdk;

public class PtzStartCallback {
}
