package com.fenrofen.sdk;

public class PtzStopCallback {
}
