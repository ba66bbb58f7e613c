package com.fenrofen.sdk;

public class SpeakerOutputListener {
}
