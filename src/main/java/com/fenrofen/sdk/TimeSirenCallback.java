package com.fenrofen.sdk;

public class TimeSirenCallback {
}
