package com.fenrofen.sdk;

public interface MusicVolumeCallback {
}
