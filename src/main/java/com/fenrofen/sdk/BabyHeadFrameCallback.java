package com.fenrofen.sdk;

public interface BabyHeadFrameCallback {
}
