package com.fenrofen.sdk;

public class AntiflickerResultHandler {
    public AntiflickerResultHandler(AntiflickerCallback antiflickerCallback) {}
}
