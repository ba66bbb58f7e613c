package com.fenrofen.sdk;

public class PtzPropertyParser {
    public PtzPropertyParser(String str, IPtzPropertyCallback iPtzPropertyCallback) {}
}
