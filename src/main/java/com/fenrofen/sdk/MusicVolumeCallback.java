package com.fenrofen.sdk;

public class MusicVolumeCallback {
}
