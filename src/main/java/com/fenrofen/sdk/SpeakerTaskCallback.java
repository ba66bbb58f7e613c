package com.fenrofen.sdk;

public class SpeakerTaskCallback {
    public SpeakerTaskCallback(SetMicrophoneStatusCallback setMicrophoneStatusCallback) {}
}
