package com.fenrofen.sdk;

public class BabyMusicSoothesCallback {
}
