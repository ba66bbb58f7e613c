package com.fenrofen.sdk;

public class PtzMultipleCallback {
}
