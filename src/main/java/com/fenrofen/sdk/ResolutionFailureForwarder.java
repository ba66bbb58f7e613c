package com.fenrofen.sdk;

public class ResolutionFailureForwarder {
    public ResolutionFailureForwarder(CmdRequestHolder cmdRequestHolder) {}
}
