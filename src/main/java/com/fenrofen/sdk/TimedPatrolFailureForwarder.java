package com.fenrofen.sdk;

public class TimedPatrolFailureForwarder {
    public TimedPatrolFailureForwarder(PatrolTimeCallback patrolTimeCallback) {}
}
