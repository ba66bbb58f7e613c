package com.fenrofen.sdk;

public class WatchPlateFailureListener {
    public WatchPlateFailureListener(ForwardingStringCallback2 forwardingStringCallback2) {}
}
