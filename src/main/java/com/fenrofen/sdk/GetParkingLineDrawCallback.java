package com.fenrofen.sdk;

public class GetParkingLineDrawCallback {
    public int callback;
}
