package com.fenrofen.sdk;

public class FollowBabyFailureForwarder {
    public FollowBabyFailureForwarder(FollowBabyCallback followBabyCallback) {}
}
