package com.fenrofen.sdk;

public class SpeakVolumeFailureForwarder {
    public SpeakVolumeFailureForwarder(SpeakVolumeCallback speakVolumeCallback) {}
}
