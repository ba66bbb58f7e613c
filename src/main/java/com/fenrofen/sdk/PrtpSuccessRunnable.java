package com.fenrofen.sdk;

public class PrtpSuccessRunnable {
    public PrtpSuccessRunnable(PrtpMainThreadListener prtpMainThreadListener, String str) {}
}
