package com.fenrofen.sdk;

public class PirDetectionErrorListener {
    public PirDetectionErrorListener(PirDetectionCallback pirDetectionCallback) {}
}
