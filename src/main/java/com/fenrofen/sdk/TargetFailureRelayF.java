package com.fenrofen.sdk;

public class TargetFailureRelayF {
    public TargetFailureRelayF(UserFeedPlanCallback userFeedPlanCallback) {}
}
