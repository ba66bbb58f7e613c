package com.fenrofen.sdk;

public class BabyHeadFrameCallback {
}
