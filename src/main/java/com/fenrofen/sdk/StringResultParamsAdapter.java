package com.fenrofen.sdk;

public class StringResultParamsAdapter {
    public StringResultParamsAdapter(PtzLinkageCallback ptzLinkageCallback) {}
}
