package com.fenrofen.sdk;

public class PartnerAudioInitListener {
}
