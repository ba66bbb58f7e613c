package com.fenrofen.sdk;

public class ResultDispatcher {
    public String listener;
}
