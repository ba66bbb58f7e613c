package com.fenrofen.sdk;

public class FeedPlanFailureForwarder {
    public FeedPlanFailureForwarder(FeedPlanCallback feedPlanCallback) {}
}
