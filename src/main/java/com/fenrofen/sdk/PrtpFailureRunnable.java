package com.fenrofen.sdk;

public class PrtpFailureRunnable {
    public PrtpFailureRunnable(PrtpMainThreadListener prtpMainThreadListener, String str) {}
}
