package com.fenrofen.sdk;

public interface TimeSirenCallback {
}
