package com.fenrofen.sdk;

public interface BabyMusicSoothesCallback {
}
