package com.fenrofen.sdk;

public class HumanDetDayFailureAdapter {
    public HumanDetDayFailureAdapter(HumanDetDayEnableCallback humanDetDayEnableCallback) {}
}
