package com.fenrofen.sdk;

public class DesiccantFailureForwarder {
    public DesiccantFailureForwarder(DesiccantSettingCallback desiccantSettingCallback) {}
}
