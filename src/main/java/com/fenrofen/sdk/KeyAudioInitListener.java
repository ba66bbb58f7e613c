package com.fenrofen.sdk;

public class KeyAudioInitListener {
}
