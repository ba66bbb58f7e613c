package com.fenrofen.sdk;

public class SdcardFormatListener {
    public SdcardFormatListener(ConnectListener2 connectListener2) {}
}
