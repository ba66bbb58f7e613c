package com.fenrofen.sdk;

public class PPStrongsServerRequest {
    public PPStrongsServerRequest(AntiflickerResultHandler antiflickerResultHandler) {}
    public PPStrongsServerRequest(AovComplementaryResultHandler aovComplementaryResultHandler) {}
    public PPStrongsServerRequest(AovModeResultHandler aovModeResultHandler) {}
    public String execute(Void[] voids) { return null; }
}
