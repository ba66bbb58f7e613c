package com.fenrofen.sdk;

public interface PtzMultipleCallback {
}
