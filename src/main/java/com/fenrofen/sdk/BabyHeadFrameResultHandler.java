package com.fenrofen.sdk;

public class BabyHeadFrameResultHandler {
    public BabyHeadFrameResultHandler(BabyHeadFrameCallback babyHeadFrameCallback) {}
}
