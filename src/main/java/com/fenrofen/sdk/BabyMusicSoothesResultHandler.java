package com.fenrofen.sdk;

public class BabyMusicSoothesResultHandler {
    public BabyMusicSoothesResultHandler(BabyMusicSoothesCallback babyMusicSoothesCallback) {}
}
