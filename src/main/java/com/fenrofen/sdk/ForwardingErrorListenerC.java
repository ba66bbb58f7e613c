package com.fenrofen.sdk;

public class ForwardingErrorListenerC {
    public ForwardingErrorListenerC(RoiInfoStringCallback roiInfoStringCallback) {}
}
